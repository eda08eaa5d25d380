// Stand-in for a Minecraft server running Bukkit plugins: one world, players that join from the
// console, and a console that reads lines from standard input (see README.md for the lines).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File worldContainer;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private int lastEntityId;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public Server(File worldContainer, PrintStream out) {
        this.worldContainer = worldContainer;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        for (String arg : args) {
            try {
                server.load(new File(arg));
            } catch (Exception e) {
                server.print("Could not load " + arg + ": " + e);
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.line(line)) {
        }
        server.disable();
    }

    // Loads a plugin jar or class folder by its plugin.yml and enables it.
    @SuppressWarnings("unchecked")
    public void load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
            .getDeclaredConstructor().newInstance();
        plugin.init(this, name);
        ((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of()))
            .forEach((label, c) -> commands.put(label, new PluginCommand(c.getOrDefault("usage", "/<command>"))));
        plugins.add(plugin);
        plugin.getLogger().info("Enabling " + name);
        // Bukkit calls a plugin's onLoad before onEnable, but this load goes from init straight to
        // onEnable.
        plugin.onEnable();
    }

    /**
     * This only calls onDisable. Unlike Bukkit, it does not itself unregister the plugins'
     * listeners or cancel their scheduled tasks.
     */
    public void disable() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    // Runs one console line; false after stop.
    public boolean line(String line) {
        String[] w = line.split(" ", -1);
        try {
            switch (w[0]) {
                case "join" -> players.put(w[1].toLowerCase(), new Player(this, w[1], GameMode.valueOf(w[2]),
                    Set.copyOf(Arrays.asList(w).subList(3, w.length))));
                case "open" -> getPlayer(w[1]).openInventory(new Inventory(InventoryType.valueOf(w[2])));
                case "as" -> dispatch(getPlayer(w[1]), w[2], Arrays.copyOfRange(w, 3, w.length));
                case "tab" -> print(String.valueOf(commands.get(w[2].toLowerCase()).tabComplete(
                    w[1].equals("console") ? console : getPlayer(w[1]), w[2], Arrays.copyOfRange(w, 3, w.length))));
                case "click" -> {
                    Player player = getPlayer(w[1]);
                    player.setItemOnCursor(item(w[2]));
                    ItemStack slot = item(w[3]);
                    InventoryClickEvent event = new InventoryClickEvent(player,
                        w.length > 4 ? ClickType.valueOf(w[4]) : ClickType.LEFT, slot);
                    // An uncancelled click moves nothing here, while a Bukkit server would then
                    // carry out the vanilla click. Cursor and slot change only when a listener
                    // changes them.
                    pluginManager.callEvent(event);
                    print("cursor=" + text(player.getItemOnCursor()) + " slot=" + text(slot)
                        + " cancelled=" + event.isCancelled());
                }
                case "drop" -> pluginManager.callEvent(new ItemSpawnEvent(new Item(this, new Location(
                    Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])), item(w[4]))));
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) scheduler.tick();
                }
                case "items" -> entities.stream().filter(e -> e instanceof Item).forEach(e ->
                    print("item " + e.getEntityId() + " " + ((Item) e).getItemStack() + " at " + e.getLocation()));
                case "stop" -> {
                    return false;
                }
                case "" -> {
                }
                default -> dispatch(console, w[0], Arrays.copyOfRange(w, 1, w.length));
            }
        } catch (RuntimeException e) {
            print("Error in '" + line + "': " + e);
        }
        return true;
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + label);
        } else {
            command.execute(sender, label, args);
        }
    }

    // ITEM is MATERIAL[:POTIONTYPE][:AMOUNT], or - for nothing.
    private static ItemStack item(String text) {
        if (text.equals("-")) return null;
        String[] parts = text.split(":");
        ItemStack stack = new ItemStack(Material.valueOf(parts[0]), 1);
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].matches("\\d+")) {
                stack.setAmount(Integer.parseInt(parts[i]));
            } else {
                PotionMeta meta = (PotionMeta) stack.getItemMeta();
                meta.setBasePotionType(PotionType.valueOf(parts[i]));
                stack.setItemMeta(meta);
            }
        }
        return stack;
    }

    private static String text(ItemStack stack) {
        return stack == null ? "-" : stack.toString();
    }

    public void print(String line) {
        out.println(line);
    }

    public File getWorldContainer() {
        return worldContainer;
    }

    public int spawn(Entity entity) {
        entities.add(entity);
        return ++lastEntityId;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /**
     * Matches the whole name, ignoring case. Bukkit's getPlayer also accepts a unique name prefix,
     * which gives null here.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }
}
