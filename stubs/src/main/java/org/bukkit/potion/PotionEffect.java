// Stand-in for the Bukkit API: a custom effect of a potion.
package org.bukkit.potion;

public record PotionEffect(String type, int duration, int amplifier) {
}
