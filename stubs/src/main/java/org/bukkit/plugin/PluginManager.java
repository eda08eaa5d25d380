// Stand-in for the Bukkit API: passes events to the @EventHandler methods of registered listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler annotation) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are scanned, while Bukkit also finds non-public handler methods
        // declared on the class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method, annotation));
            }
        }
    }

    public void unregisterAll(JavaPlugin plugin) {
        handlers.removeIf(h -> h.plugin == plugin);
    }

    // A handler that throws is reported, as Bukkit does, and the others still run.
    public void callEvent(Event event) {
        // ignoreCancelled is not checked here, while Bukkit skips such handlers for cancelled
        // events.
        List<Handler> ordered = handlers.stream()
            .filter(h -> h.method.getParameterTypes()[0].isInstance(event))
            .sorted(Comparator.comparing(h -> h.annotation.priority())).toList();
        for (Handler h : ordered) {
            try {
                h.method.invoke(h.listener, event);
            } catch (ReflectiveOperationException e) {
                h.plugin.getLogger().severe("Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
            }
        }
    }
}
