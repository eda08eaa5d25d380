/*
 * Handles the /hpotionstack admin command and its tab completion, both gated by
 * hpotionstack.admin. "reload" re-reads the shared Config in place and then re-registers listeners
 * against it. "inventory <player>" reports the type of the target's currently open inventory view.
 */
package ru.pelririx.hpotionstack.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import ru.pelririx.hpotionstack.config.Config;
import ru.pelririx.hpotionstack.listeners.InitializeListener;

public class CommandHandler implements TabExecutor {
    private final Config config;
    private final InitializeListener initializeListener;
    
    public CommandHandler(Config config, InitializeListener initializeListener) {
        this.config = config;
        this.initializeListener = initializeListener;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        // The permission check comes first, so users without it get only the no-permission message
        // and never the help text.
        if (!sender.hasPermission("hpotionstack.admin")) {
            sender.sendMessage(config.messages_noPerms);
            return true;
        }
        
        if (args.length == 0) {
            sender.sendMessage(config.messages_help);
            return true;
        }
        
        // Обработка команд
        switch (args[0].toLowerCase()) {
            case "reload":
                // Config must be reloaded before reloadListeners, since registration reads the
                // freshly loaded enable and debug flags.
                config.init();
                initializeListener.reloadListeners();
                sender.sendMessage(config.messages_configReloaded);
                break;
            case "inventory":
                return handleInventoryCommand(sender, args);
            default:
                sender.sendMessage(config.messages_help);
                break;
        }
        return true;
    }
    
    // Реализация subCommand "inventory"
    private boolean handleInventoryCommand(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(config.messages_help);
            // Returning false makes Bukkit also send the command's usage text after the help
            // message.
            return false;
        }
        
        // Only online players are matched by name; no match gives null and the offline message.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            sender.sendMessage(config.messages_offline);
            return true;
        }

        sender.sendMessage(
            config.messages_inventory
                .replace("{player}", target.getName())
                .replace("{type}", String.valueOf(target.getOpenInventory().getType()))
        );
        return true;
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        final List<String> completions = new ArrayList<>();
        // Senders without the admin permission get an empty list, so no suggestions appear.
        if (!sender.hasPermission("hpotionstack.admin")) return completions;
        
        if (args.length == 1) { // Subcommands
            completions.add("reload");
            completions.add("inventory");
        }
        else if (args.length == 2 && args[0].equalsIgnoreCase("inventory")) { // Online players
            for (Player player : Bukkit.getOnlinePlayers()) {
                completions.add(player.getName());
            }
        }
        
        // During tab completion args always holds at least one element, possibly empty. Typing
        // "/hpotionstack re" gives ["re"] and leaves only "reload"; for three or more arguments
        // the list is already empty.
        String current = args[args.length - 1].toLowerCase(); // Filters the tab completes by the typed prefix
        completions.removeIf(s -> !s.toLowerCase().startsWith(current));
        return completions;
    }
}
