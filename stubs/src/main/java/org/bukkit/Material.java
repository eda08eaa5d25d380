// Stand-in for the Bukkit API: a few item materials.
package org.bukkit;

public enum Material {
    POTION, SPLASH_POTION, LINGERING_POTION, GLASS_BOTTLE, STONE
}
