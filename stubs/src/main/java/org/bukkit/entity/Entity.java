// Stand-in for the Bukkit API: something in the one world of the stand-in server.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;

public class Entity {
    protected final Server server;
    private final int id;
    private final Location location;
    private boolean dead;

    public Entity(Server server, Location location) {
        this.server = server;
        this.location = location;
        this.id = server.spawn(this);
    }

    public int getEntityId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Compares centre points only, where Bukkit expands the entity's bounding box by x, y and z.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return server.getEntities().stream().filter(e -> e != this
            && Math.abs(e.location.getX() - location.getX()) <= x
            && Math.abs(e.location.getY() - location.getY()) <= y
            && Math.abs(e.location.getZ() - location.getZ()) <= z).toList();
    }

    public boolean isValid() {
        return !dead;
    }

    public boolean isDead() {
        return dead;
    }

    public void remove() {
        dead = true;
        server.getEntities().remove(this);
    }
}
