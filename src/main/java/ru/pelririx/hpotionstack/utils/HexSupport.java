/*
 * Prepares config text for chat, as ActionExecutor does for messages. A code letter outside the
 * listed set, or a hex run shorter than six digits, stays as plain text.
 */
package ru.pelririx.hpotionstack.utils;

import java.util.regex.Pattern;

public class HexSupport {
    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");

    // &#RRGGBB -> §x§R§R§G§G§B§B, затем &-коды цветов и форматирования -> §
    public static String format(String text) {
        return HEX.matcher(text)
                .replaceAll(m -> "§x" + m.group(1).replaceAll(".", "§$0"))
                .replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
