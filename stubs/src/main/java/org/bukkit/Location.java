// Stand-in for the Bukkit API: a point in the one world of the stand-in server.
package org.bukkit;

public record Location(double getX, double getY, double getZ) {
    @Override
    public String toString() {
        // Prints x y z, unlike Bukkit's Location.
        return getX + " " + getY + " " + getZ;
    }
}
