/*
 * When a potion item entity appears in the world, waits a configured number of ticks and then
 * merges it into one matching potion entity within 1.5 blocks. The merge happens only if the
 * combined amount fits the per-material item-spawn limit. On a merge the new entity is removed and
 * the other entity keeps the total.
 */
package ru.pelririx.hpotionstack.listeners;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

import ru.pelririx.hpotionstack.Main;
import ru.pelririx.hpotionstack.config.Config;
import ru.pelririx.hpotionstack.utils.PotionUtils;

public class ItemSpawnListener implements Listener {
    private final Config config;
    private final Main plugin;
    
    public ItemSpawnListener(Config config, Main plugin) {
        this.config = config;
        this.plugin = plugin;
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onItemSpawn(ItemSpawnEvent event) {
        // Получаем спавн предметов
        Item item = event.getEntity();
        final ItemStack stack = item.getItemStack();
        final Material type = stack.getType();
        
        // Проверяем является ли предмет зельем
        if (!PotionUtils.isPotion(type)) return;
        
        final Config.PotionSettings settings = config.getPotionSettings(type);
        
        if (!settings.itemSpawnEnabled) return;
        
        // Задержка в тиках берётся из настроек
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // The item may have been picked up, merged or removed during the delay.
            if (!item.isValid() || item.isDead()) return;
            
            // Ищем ближайшие сущности
            for(Entity entity : item.getNearbyEntities(1.5, 1.5, 1.5)) {
                if (!(entity instanceof Item)) continue;
                Item nearby = (Item) entity;
                // getNearbyEntities may include other dead entities; the equals check skips the
                // item itself.
                if (nearby.isDead() || !nearby.isValid() || nearby.equals(item)) continue;
                
                ItemStack nearbyStack = nearby.getItemStack();
                if (!PotionUtils.isPotion(nearbyStack.getType())) continue;
                if (nearbyStack.getType() != stack.getType()) continue;
                if (!PotionUtils.similar(nearbyStack, stack)) continue;
                
                // With a limit of 16: 3 + 10 = 13 merges, while 3 + 14 = 17 is skipped and the
                // next neighbour is tried.
                int totalAmount = stack.getAmount() + nearbyStack.getAmount();
                if (totalAmount <= settings.itemSpawnMaxStack) {
                    nearbyStack.setAmount(totalAmount);
                    nearby.setItemStack(nearbyStack);
                    // Only the first fitting neighbour receives the items, and the search stops
                    // there.
                    item.remove();
                    return;
                }
            }
        }, settings.itemSpawnDelay);
    }
}
