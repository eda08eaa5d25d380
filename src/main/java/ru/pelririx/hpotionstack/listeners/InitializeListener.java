/*
 * Registers the two optional event listeners according to the config's enable flags, and removes
 * them on reload or shutdown. Construction registers immediately, so the Config must already be
 * loaded. activeListeners records what was registered, while removal goes through HandlerList for
 * the whole plugin.
 */
package ru.pelririx.hpotionstack.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.HandlerList;

import ru.pelririx.hpotionstack.Main;
import ru.pelririx.hpotionstack.actions.ActionExecutor;
import ru.pelririx.hpotionstack.config.Config;

public class InitializeListener {
    private final Main plugin;
    private final Config config;
    private final ActionExecutor actionExecutor;
    /**
     * This list is only added to and cleared; unregistration does not consult it.
     */
    private final List<Object> activeListeners = new ArrayList<>();
    
    public InitializeListener(Main plugin, Config config, ActionExecutor actionExecutor) {
        this.plugin = plugin;
        this.config = config;
        this.actionExecutor = actionExecutor;
        
        registerListeners();
    }
    
    /**
     * Unregistering first keeps a reload from leaving two copies of a listener handling the same
     * event.
     */
    public void reloadListeners() {
        unregisterAllListeners();
        registerListeners();
    }
    
    private void unregisterAllListeners() {
        // unregisterAll(plugin) removes every handler registered under this plugin, not only those
        // in activeListeners.
        HandlerList.unregisterAll(plugin);
        activeListeners.clear();
    }
    
    public void cleanup() {
        unregisterAllListeners();
    }
    
    private void registerListeners() {
        // debug
        if (config.settings_debug) {
            plugin.getLogger().info("§6= §eРегистрация листенеров §6=");
        }
        

        // Всего
        int enabledCount = 0;
        // Листенер #1: Inventory
        if (config.settings_enable_inventory) {
            try {
                InventoryListener inventoryListener = new InventoryListener(config, actionExecutor);
                plugin.getServer().getPluginManager().registerEvents(inventoryListener, plugin);
                activeListeners.add(inventoryListener);
                enabledCount++;
                
                if (config.settings_debug) {
                    plugin.getLogger().info("§a[+] §fInventoryListener (§7#1§f)");
                }
            } catch (Exception e) {
                if (config.settings_debug) {
                    plugin.getLogger().severe("§c[!] Ошибка при регистрации InventoryListener: " + e.getMessage());
                }
            }
        } else if (config.settings_debug) {
            plugin.getLogger().info("§c[-] §fInventoryListener (§7#1§f)");
        }
        
        // Листенер #2: ItemSpawn
        if (config.settings_enable_itemSpawn) {
            try {
                ItemSpawnListener itemSpawnListener = new ItemSpawnListener(config, plugin);
                plugin.getServer().getPluginManager().registerEvents(itemSpawnListener, plugin);
                activeListeners.add(itemSpawnListener);
                enabledCount++;
                
                if (config.settings_debug) {
                    plugin.getLogger().info("§a[+] §fItemSpawnListener (§7#2§f)");
                }
            } catch (Exception e) {
                if (config.settings_debug) {
                    plugin.getLogger().severe("§c[!] Ошибка при регистрации ItemSpawnListener: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        
        // Всё зарегано
        if(config.settings_debug){
            // For example, inventory enabled and item spawn disabled gives 1/2.
            plugin.getLogger().info("§6= §eИтого §a" + enabledCount + "§e/§c2 §eлистенеров §6=");
        }
    }
}
