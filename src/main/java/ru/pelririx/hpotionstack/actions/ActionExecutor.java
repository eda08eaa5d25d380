/*
 * Runs configured action lines for a player, in list order. Each line is a bracketed type followed
 * by a value. A message line fills in {player} and {prefix} and goes through HexSupport. A sound
 * line plays a named Sound at the given location. Any other type, a line not in bracket form, or a
 * bad sound name or number is logged with the config's unknown-action text, and the loop goes on
 * to the next line.
 */
package ru.pelririx.hpotionstack.actions;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

import ru.pelririx.hpotionstack.Main;
import ru.pelririx.hpotionstack.config.Config;
import ru.pelririx.hpotionstack.utils.HexSupport;

public class ActionExecutor {
    // Строка действия: [тип] значение
    private static final Pattern ACTION = Pattern.compile("\\[(\\w+)]\\s*(.*)");

    private final Config config;
    private final Main plugin;

    public ActionExecutor(Config config, Main plugin) {
        this.config = config;
        this.plugin = plugin;
    }

    public void execute(Player player, List<String> actions, Location location) {
        for (String action : actions) {
            Matcher m = ACTION.matcher(action);
            // The type is lower-cased, so [MESSAGE] works. A line that does not match gets the
            // empty type, which reaches default, and m.group is then never read.
            String type = m.matches() ? m.group(1).toLowerCase() : "";
            try {
                switch (type) {
                    case "message" -> player.sendMessage(HexSupport.format(m.group(2)
                            .replace("{player}", player.getName())
                            .replace("{prefix}", config.settings_prefix)));
                    case "sound" -> {
                        // ЗВУК;громкость;тон, громкость и тон по умолчанию 1
                        String[] parts = m.group(2).split(";");
                        // Float.parseFloat throws NumberFormatException, which is an
                        // IllegalArgumentException, so a bad number lands in the same warning. For
                        // example, ENTITY_ITEM_PICKUP;0.5;2 plays at volume 0.5 and pitch 2.
                        float volume = parts.length > 1 ? Float.parseFloat(parts[1]) : 1;
                        float pitch = parts.length > 2 ? Float.parseFloat(parts[2]) : 1;
                        player.playSound(location, Sound.valueOf(parts[0]), volume, pitch);
                    }
                    default -> throw new IllegalArgumentException(type);
                }
            } catch (IllegalArgumentException e) {
                // Неизвестный тип или звук: предупреждаем и идём дальше
                plugin.getLogger().warning(config.settings_unknown.replace("{action}", action));
            }
        }
    }
}
