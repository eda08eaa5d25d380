/*
 * Loads config.yml into public fields and per-potion settings that the command handler and
 * listeners read directly. init can be called again and again: each call overwrites the fields,
 * replaces the three potion entries and rebuilds the allowed inventory set, so holders of this
 * object see reloaded values. Messages get {prefix} substituted and pass through HexSupport.format
 * at load time, leaving only per-use placeholders such as {player} and {type}.
 */
package ru.pelririx.hpotionstack.config;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.plugin.java.JavaPlugin;

import ru.pelririx.hpotionstack.utils.HexSupport;

public class Config {
    
    public final JavaPlugin plugin;

    // Настройки
    public String settings_prefix;
    public String settings_unknown;
    /**
     * These Booleans are boxed but filled from getBoolean, so after init they are never null and a
     * missing key reads as false.
     */
    public Boolean settings_debug;
    public Boolean settings_enable_inventory;
    public Boolean settings_enable_itemSpawn;
    public List<String> actions_onStackInventory;
    public List<String> actions_noPermsInventory;

    public String messages_noPerms;
    public String messages_configReloaded;
    public String messages_help;
    public String messages_offline;
    public String messages_inventory;
    
    private final Map<Material, PotionSettings> potionSettings = new HashMap<>();
    private Set<InventoryType> allowedInventoryTypes;
    
    public Config(JavaPlugin plugin) {
        this.plugin = plugin;
    }
    
    public void init() {
        // saveDefaultConfig writes the bundled file only when it is absent, so edits survive. The
        // file is then read from disk directly rather than through getConfig's cached copy, which
        // keeps a reload current.
        plugin.saveDefaultConfig();
        YamlConfiguration c = YamlConfiguration.loadConfiguration(
            new File(plugin.getDataFolder(), "config.yml")
        );
        
        settings_prefix = c.getString("settings.prefix");
        settings_unknown = c.getString("settings.unknown");
        settings_debug = c.getBoolean("settings.debug");
        settings_enable_inventory = c.getBoolean("settings.enable.inventory");
        settings_enable_itemSpawn = c.getBoolean("settings.enable.itemSpawn");

        actions_onStackInventory = c.getStringList("actions.onStackInventory");
        actions_noPermsInventory = c.getStringList("actions.noPermsInventory");

        // Each message key and settings.prefix must be present: getString returns null for a
        // missing key, and init would throw here before the remaining fields are set.
        messages_noPerms = HexSupport.format(c.getString("messages.noPerms").replace("{prefix}", settings_prefix));
        messages_configReloaded = HexSupport.format(c.getString("messages.configReloaded").replace("{prefix}", settings_prefix));
        messages_help = HexSupport.format(c.getString("messages.help").replace("{prefix}", settings_prefix));
        messages_offline = HexSupport.format(c.getString("messages.offline").replace("{prefix}", settings_prefix));
        messages_inventory = HexSupport.format(c.getString("messages.inventory").replace("{prefix}", settings_prefix));

        loadPotionSettings(c, "potion", Material.POTION);
        loadPotionSettings(c, "splashPotion", Material.SPLASH_POTION);
        loadPotionSettings(c, "lingeringPotion", Material.LINGERING_POTION);
        
        loadAllowedInventoryTypes(c);
    }
    
    /**
     * These defaults matter only when getPotionSettings finds no entry; loadPotionSettings
     * overwrites every field, and missing keys read as false or 0.
     */
    public static class PotionSettings {
        public boolean inventoryEnabled = true;
        public int inventoryMaxStack = 64;
        public boolean itemSpawnEnabled = true;
        public int itemSpawnMaxStack = 64;
        /**
         * Delay in server ticks, passed straight to runTaskLater; 3 ticks is 0.15 s at 20 ticks
         * per second.
         */
        public int itemSpawnDelay = 3;
    }
    
    private void loadPotionSettings(YamlConfiguration c, String path, Material material) {
        var settings = new PotionSettings();
        
        settings.inventoryEnabled = c.getBoolean("settings.stackSettings." + path + ".inventory.enable");
        settings.inventoryMaxStack = c.getInt("settings.stackSettings." + path + ".inventory.maxStack");
        settings.itemSpawnEnabled = c.getBoolean("settings.stackSettings." + path + ".itemSpawn.enable");
        settings.itemSpawnMaxStack = c.getInt("settings.stackSettings." + path + ".itemSpawn.maxStack");
        settings.itemSpawnDelay = c.getInt("settings.stackSettings." + path + ".itemSpawn.delay");

        // put replaces the previous entry on reload, so the map keeps one entry for each of the
        // three potion materials.
        potionSettings.put(material, settings);
    }

    public boolean isInventoryTypeAllowed(InventoryType type) {
        // The null branch applies only before init; after init the set always exists.
        if(allowedInventoryTypes == null) return true;
        return allowedInventoryTypes.contains(type);
    }
    
    public PotionSettings getPotionSettings(Material material) {
        // The fallback builds fresh defaults (both enabled, stack 64, delay 3). The listeners call
        // this only with potion materials, which always have an entry after init.
        return potionSettings.getOrDefault(material, new PotionSettings());
    }
    
    private void loadAllowedInventoryTypes(YamlConfiguration c) {
        allowedInventoryTypes = new HashSet<>();
        List<String> typeNames = c.getStringList("settings.inventories");

        //Allow all inv types if empty
        if (typeNames.isEmpty()) {
            allowedInventoryTypes.addAll(Arrays.asList(InventoryType.values()));
            return;
        }
        
        for (String typeName : typeNames) {
            try {
                // An empty entry counts as PLAYER; other names match case-insensitively, e.g.
                // "chest" becomes CHEST.
                if (typeName.equalsIgnoreCase("PLAYER") || typeName.isEmpty()) {
                    allowedInventoryTypes.add(InventoryType.PLAYER);
                } else {
                    InventoryType type = InventoryType.valueOf(typeName.toUpperCase());
                    allowedInventoryTypes.add(type);
                }
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Неизвестный тип инвентаря: " + typeName);
            }
        }
    }
}
