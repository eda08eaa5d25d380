// Stand-in for the Bukkit API: a player clicked a slot of the inventory they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final ClickType click;
    private final ItemStack currentItem;
    private boolean cancelled;

    /**
     * Takes the clicked item directly, with no view or slot number, whereas Bukkit reads it from
     * the open view at the clicked slot.
     */
    public InventoryClickEvent(Player whoClicked, ClickType click, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.click = click;
        this.currentItem = currentItem;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public ClickType getClick() {
        return click;
    }

    public Inventory getInventory() {
        return whoClicked.getOpenInventory();
    }

    public ItemStack getCursor() {
        return whoClicked.getItemOnCursor();
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
