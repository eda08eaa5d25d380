// Stand-in for the Bukkit API: an RGB colour.
package org.bukkit;

public record Color(int asRGB) {
    /**
     * Bukkit rejects values over 0xFFFFFF; this does not.
     */
    public static Color fromRGB(int rgb) {
        return new Color(rgb);
    }
}
