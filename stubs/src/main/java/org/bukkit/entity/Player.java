// Stand-in for the Bukkit API: an online player; what it receives is printed to the console.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final GameMode gameMode;
    private final Set<String> permissions;
    private Inventory openInventory = new Inventory(InventoryType.CRAFTING);
    private ItemStack itemOnCursor;

    public Player(Server server, String name, GameMode gameMode, Set<String> permissions) {
        super(server, new Location(0, 0, 0));
        this.name = name;
        this.gameMode = gameMode;
        this.permissions = permissions;
    }

    @Override
    public String getName() {
        return name;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the names given at join count here. Bukkit would also grant permissions to
        // operators and apply defaults declared in plugin.yml.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] sound " + sound + " " + volume + " " + pitch + " at " + location);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    public ItemStack getItemOnCursor() {
        return itemOnCursor;
    }

    public void setItemOnCursor(ItemStack item) {
        itemOnCursor = item;
    }

    // No client is connected to the stand-in server, so there is nothing to resend.
    public void updateInventory() {
    }
}
