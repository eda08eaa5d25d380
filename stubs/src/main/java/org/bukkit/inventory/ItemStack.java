// Stand-in for the Bukkit API: an amount of one material, with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

/**
 * Equality is identity only; Bukkit's equals compares type, amount and meta.
 */
public class ItemStack {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    // A copy, as in Bukkit: changes reach the item only through setItemMeta.
    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        return type.name().endsWith("POTION") ? new PotionMeta() : new ItemMeta();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
    }

    // The console's form: MATERIAL[:POTIONTYPE]:AMOUNT
    @Override
    public String toString() {
        String base = meta instanceof PotionMeta potion && potion.getBasePotionType() != null
            ? ":" + potion.getBasePotionType() : "";
        return type + base + ":" + amount;
    }
}
