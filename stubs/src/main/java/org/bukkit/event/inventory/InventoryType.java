// Stand-in for the Bukkit API: kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, DISPENSER, DROPPER, FURNACE, WORKBENCH, CRAFTING, ENCHANTING, BREWING, PLAYER, CREATIVE,
    MERCHANT, ENDER_CHEST, ANVIL, BEACON, HOPPER, SHULKER_BOX, BARREL
}
