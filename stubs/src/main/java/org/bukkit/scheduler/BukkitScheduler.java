// Stand-in for the Bukkit API: runs tasks once the server has passed their delay in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(long due, Runnable task) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + delay, task));
    }

    public void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(t -> t.due <= currentTick).toList();
        tasks.removeAll(due);
        due.forEach(t -> t.task.run());
    }
}
