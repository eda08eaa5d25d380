// Stand-in for the Bukkit API (1.20.2-1.20.4): a few base potion types, LONG_ and STRONG_ forms included.
package org.bukkit.potion;

public enum PotionType {
    WATER, AWKWARD, SWIFTNESS, LONG_SWIFTNESS, STRONG_SWIFTNESS, HEALING, STRONG_HEALING, POISON, LONG_POISON
}
