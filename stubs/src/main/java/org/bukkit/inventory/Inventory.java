// Stand-in for the Bukkit API: an inventory (or the view of one), known by its type.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public record Inventory(InventoryType getType) {
}
