// Stand-in for the Bukkit API (1.20.2-1.20.4): a potion's base type, custom effects and colour.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

public class PotionMeta extends ItemMeta {
    private PotionType basePotionType;
    private List<PotionEffect> customEffects = new ArrayList<>();
    private Color color;

    public PotionType getBasePotionType() {
        return basePotionType;
    }

    public void setBasePotionType(PotionType type) {
        basePotionType = type;
    }

    public PotionData getBasePotionData() {
        return basePotionType == null ? null : new PotionData(basePotionType);
    }

    public List<PotionEffect> getCustomEffects() {
        return List.copyOf(customEffects);
    }

    /**
     * With overwrite set, the old effect of that type is removed and the new one is added at the
     * end; Bukkit replaces it in place.
     */
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        if (!overwrite && customEffects.stream().anyMatch(e -> e.type().equals(effect.type()))) return false;
        customEffects.removeIf(e -> e.type().equals(effect.type()));
        return customEffects.add(effect);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public PotionMeta clone() {
        PotionMeta copy = (PotionMeta) super.clone();
        copy.customEffects = new ArrayList<>(customEffects);
        return copy;
    }
}
