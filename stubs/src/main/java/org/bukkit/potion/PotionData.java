// Stand-in for the Bukkit API: the legacy form of a potion's base type.
package org.bukkit.potion;

public class PotionData {
    private final PotionType type;

    public PotionData(PotionType type) {
        this.type = type;
    }

    public PotionType getType() {
        return type;
    }

    public boolean isExtended() {
        return type.name().startsWith("LONG_");
    }

    public boolean isUpgraded() {
        return type.name().startsWith("STRONG_");
    }
}
