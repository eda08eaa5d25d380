/*
 * Merges identical potions when a player clicks a held potion onto a matching potion in a slot,
 * replacing vanilla click handling up to a per-material stack limit. The checks reject creative
 * players, middle clicks, disallowed inventory types and non-matching items before anything
 * changes. Stacking mutates the cursor and slot ItemStacks in place and then resends the
 * inventory. Configured actions run after a stack, or instead of it when the stack permission is
 * missing.
 */
package ru.pelririx.hpotionstack.listeners;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

import ru.pelririx.hpotionstack.actions.ActionExecutor;
import ru.pelririx.hpotionstack.config.Config;
import ru.pelririx.hpotionstack.utils.PotionUtils;

public class InventoryListener implements Listener {
    private final Config config;
    private final ActionExecutor actionExecutor;
    
    public InventoryListener(Config config, ActionExecutor actionExecutor) {
        this.config = config;
        this.actionExecutor = actionExecutor;
    }
    
    /**
     * HIGHEST priority lets lower-priority plugins cancel the click first, and cancelled clicks
     * are skipped.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPotionClick(InventoryClickEvent event) {
        if(event.isCancelled()) return;
        if(!(event.getWhoClicked() instanceof Player)) return;
        
        final Player player = (Player) event.getWhoClicked();
        // Middle click and creative mode are left entirely to vanilla behaviour.
        if(event.getClick() == ClickType.MIDDLE) return;
        if (player.getGameMode() == GameMode.CREATIVE) return;
        final InventoryType inventoryType = event.getInventory().getType();
        if (!config.isInventoryTypeAllowed(inventoryType)) return;
        
        ItemStack cursor = event.getCursor();
        ItemStack current = event.getCurrentItem();
        
        // A click outside any slot has no current item.
        if (cursor == null || current == null) return;
        if (!PotionUtils.isPotion(cursor.getType()) || !PotionUtils.isPotion(current.getType())) return;
        if (cursor.getType() != current.getType()) return;
        if (!PotionUtils.similar(cursor, current)) return;

        Location pLoc = player.getLocation();
        final Material type = cursor.getType();
        final Config.PotionSettings settings = config.getPotionSettings(type);
        
        if (!settings.inventoryEnabled) return;
        // Without the permission, the click is left to vanilla but the noPermsInventory actions
        // still run.
        if (!player.hasPermission("hpotionstack.stack")) {
            actionExecutor.execute(player, config.actions_noPermsInventory, pLoc);
            return;
        }
        
        // Cancelling stops vanilla from also moving the items this handler changes;
        // updateInventory then resends the modified slots to the client.
        event.setCancelled(true);
        stack(player, cursor, current, settings.inventoryMaxStack);
        player.updateInventory();
        
        actionExecutor.execute(player, config.actions_onStackInventory, pLoc);
    }
    
    private void stack(Player player, ItemStack cursor, ItemStack current, int maxStack) {
        final Material type = cursor.getType();
        int cursorAmt = cursor.getAmount();
        int currentAmt = current.getAmount();

        // Puts half of the cursor, rounded down, into an empty slot along with the cursor's meta:
        // a cursor of 5 puts 2 in the slot and keeps 3.
        if (currentAmt == 0 && cursorAmt > 1) {
            int half = cursorAmt / 2;
            current.setAmount(half);
            current.setType(type);
            if (cursor.hasItemMeta()) {
                current.setItemMeta(cursor.getItemMeta());
            }
            cursor.setAmount(cursorAmt - half);
            return;
        }
        
        // With maxStack 16: cursor 5 and slot 14 give a total of 19, so canAdd is 2, the slot
        // becomes 16 and the cursor keeps 3. With a total of 10, the slot becomes 10 and the
        // cursor is emptied.
        final int total = cursorAmt + currentAmt;
        
        if (total <= maxStack) {
            current.setAmount(total);
            // The cursor is cleared through the player instead of being set to amount 0.
            player.setItemOnCursor(null);
        } else {
            final int canAdd = maxStack - currentAmt;
            current.setAmount(maxStack);
            cursor.setAmount(cursorAmt - canAdd);
        }
    }
}
