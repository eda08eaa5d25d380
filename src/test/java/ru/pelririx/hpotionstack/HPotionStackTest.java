package ru.pelririx.hpotionstack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HPotionStackTest {
    /**
     * Expected output after 10 swiftness potions are clicked onto 4: the cursor is empty, the slot
     * holds 14, and the event is cancelled because the plugin did the merge itself.
     */
    static final String STACKED = "cursor=- slot=POTION:SWIFTNESS:14 cancelled=true";
    /**
     * The same click when the plugin stays out: 10 remain on the cursor, 4 remain in the slot, and
     * the event is not cancelled.
     */
    static final String LEFT = "cursor=POTION:SWIFTNESS:10 slot=POTION:SWIFTNESS:4 cancelled=false";

    /**
     * JUnit gives each test a new empty folder, so config.yml is written afresh and one test's
     * edits never reach another.
     */
    @TempDir
    File dir;
    /**
     * Collects all printed text; run resets it first, so each call returns only the output of its
     * own lines.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        // Reads plugin.yml and classes from the build output folder, so the main code must be
        // compiled before the tests run.
        server.load(new File("target/classes"));
        // Steve gets hpotionstack.stack and Alex gets nothing; several tests rely on this split.
        run("join Steve SURVIVAL hpotionstack.stack", "join Alex SURVIVAL");
    }

    String run(String... lines) {
        out.reset();
        for (String line : lines) server.line(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    // Меняет config.yml и перезагружает плагин командой
    String reload(String from, String to) throws Exception {
        Path config = dir.toPath().resolve("plugins/HPotionStack/config.yml");
        // A plain text replace: if from is absent the file stays as it was and the reload still
        // runs, so only the later assertions show it.
        Files.writeString(config, Files.readString(config).replace(from, to));
        return run("hpotionstack reload");
    }

    @Test
    void enablesAndDisables() {
        assertTrue(new File(dir, "plugins/HPotionStack/config.yml").isFile());
        assertTrue(run("click Steve POTION:SWIFTNESS:10 POTION:SWIFTNESS:4").contains(STACKED));
        server.disable();
        assertTrue(run("click Steve POTION:SWIFTNESS:10 POTION:SWIFTNESS:4").contains(LEFT));
        // After disable, two potions dropped one block apart stay two items through 5 ticks,
        // whereas mergesOnTheGround shows such drops merging while enabled.
        assertTrue(run("drop 0 0 0 POTION:SWIFTNESS", "drop 1 0 0 POTION:SWIFTNESS", "tick 5", "items").lines().count() == 2);
    }

    @Test
    void command() {
        // The prefix as players receive it, already colour-formatted, with §r resetting before the
        // message text.
        String prefix = "§x§5§5§F§F§5§5[HPotionStack]§r ";
        assertEquals("[Alex] " + prefix + "§cУ вас нет прав.\n", run("as Alex hpotionstack reload"));
        assertEquals(prefix + "§e/hpotionstack reload §7| §e/hpotionstack inventory <игрок>\n", run("hpotionstack"));
        // A missing player name gives the plugin's own hint, then the plugin.yml usage, which
        // PluginCommand prints because onCommand returned false.
        assertTrue(run("hpotionstack inventory").endsWith("<игрок>\n/hpotionstack [reload|inventory <игрок>]\n"));
        assertTrue(run("hpotionstack inventory Bob").contains("Игрок не в сети"));
        assertTrue(run("hpotionstack inventory steve").contains("§eSteve §fоткрыт инвентарь §eCRAFTING"));
        assertTrue(run("open Steve CHEST", "hpotionstack inventory Steve").contains("§eCHEST"));
    }

    @Test
    void reloadAppliesTheChangedConfig() throws Exception {
        // Turning inventory stacking off and reloading leaves the next click untouched, so reload
        // must re-read the file.
        assertTrue(reload("inventory: true", "inventory: false").contains("§aКонфиг перезагружен."));
        assertTrue(run("click Steve POTION:SWIFTNESS:10 POTION:SWIFTNESS:4").contains(LEFT));
    }

    @Test
    void tabCompletion() {
        // Alex lacks permission and gets no suggestions. The console gets both subcommands,
        // filtered by prefix ignoring case ("RE" gives reload), and inventory completes online
        // player names ("a" gives Alex).
        assertEquals("[]\n", run("tab Alex hpotionstack "));
        assertEquals("[reload, inventory]\n[reload]\n", run("tab console hpotionstack ", "tab console hpotionstack RE"));
        assertEquals("[Alex]\n", run("tab console hpotionstack inventory a"));
    }

    @Test
    void stacksInInventory() {
        assertTrue(run("click Steve POTION:SWIFTNESS:10 POTION:SWIFTNESS:4").contains(STACKED));
        // The slot is capped at 16: 10 onto 12 makes 22, so the slot gets 16 and 6 stay on the
        // cursor.
        assertTrue(run("click Steve SPLASH_POTION:SWIFTNESS:10 SPLASH_POTION:SWIFTNESS:12")
            .contains("cursor=SPLASH_POTION:SWIFTNESS:6 slot=SPLASH_POTION:SWIFTNESS:16 cancelled=true"));
        // A slot stack of amount 0 takes one potion, so 3 and 0 become 2 and 1.
        assertTrue(run("click Steve POTION:SWIFTNESS:3 POTION:SWIFTNESS:0").contains("cursor=POTION:SWIFTNESS:2 slot=POTION:SWIFTNESS:1"));
        // A different base type or a different material is not merged, and the click is left
        // uncancelled.
        assertTrue(run("click Steve POTION:SWIFTNESS POTION:LONG_SWIFTNESS").contains("cancelled=false"));
        assertTrue(run("click Steve POTION:SWIFTNESS SPLASH_POTION:SWIFTNESS").contains("cancelled=false"));
    }

    @Test
    void potionsWithOtherEffectsOrColourStayApart() {
        // Potions merge only when custom effects and colour both match: the pair with both merges,
        // while each pair where one side lacks one stays apart.
        Consumer<PotionMeta> effect = m -> m.addCustomEffect(new PotionEffect("SPEED", 100, 1), true);
        Consumer<PotionMeta> colour = m -> m.setColor(Color.fromRGB(0xFF0000));
        assertTrue(click(potion(effect.andThen(colour)), potion(effect.andThen(colour))));
        assertFalse(click(potion(effect), potion(m -> { })));
        assertFalse(click(potion(colour), potion(m -> { })));
    }

    /**
     * Builds one swiftness potion and lets the caller change its meta. The setItemMeta call is
     * needed because getItemMeta hands out a copy.
     */
    ItemStack potion(Consumer<PotionMeta> change) {
        ItemStack stack = new ItemStack(Material.POTION, 1);
        PotionMeta meta = (PotionMeta) stack.getItemMeta();
        meta.setBasePotionType(PotionType.SWIFTNESS);
        change.accept(meta);
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * Fires a left click directly so the items can carry meta that the console item syntax cannot
     * express. It returns whether the plugin took the click over.
     */
    boolean click(ItemStack cursor, ItemStack slot) {
        Bukkit.getPlayer("Steve").setItemOnCursor(cursor);
        InventoryClickEvent event = new InventoryClickEvent(Bukkit.getPlayer("Steve"), ClickType.LEFT, slot);
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Test
    void clicksLeftToVanilla() throws Exception {
        // Without the permission, Alex gets a denial message and a villager sound, and the click
        // is left alone.
        assertEquals("[Alex] §x§5§5§F§F§5§5[HPotionStack]§r §cУ вас нет прав складывать зелья.\n"
            + "[Alex] sound ENTITY_VILLAGER_NO 1.0 1.0 at 0.0 0.0 0.0\n" + LEFT + "\n",
            run("click Alex POTION:SWIFTNESS:10 POTION:SWIFTNESS:4"));
        // A middle click, or a player in creative mode, is left to vanilla even with the
        // permission.
        assertTrue(run("click Steve POTION:SWIFTNESS:10 POTION:SWIFTNESS:4 MIDDLE").contains(LEFT));
        assertTrue(run("join Eve CREATIVE hpotionstack.stack", "click Eve POTION:SWIFTNESS:10 POTION:SWIFTNESS:4").contains(LEFT));
        // POCKET is not an InventoryType, so the reload warns about it. With the list set to
        // CHEST, a click in the default CRAFTING view no longer stacks, while one in an opened
        // CHEST does.
        assertTrue(reload("inventories: []", "inventories: [CHEST, POCKET]").contains("Неизвестный тип инвентаря: POCKET"));
        assertTrue(run("click Steve POTION:SWIFTNESS:10 POTION:SWIFTNESS:4").contains(LEFT));
        assertTrue(run("open Steve CHEST", "click Steve POTION:SWIFTNESS:10 POTION:SWIFTNESS:4").contains(STACKED));
    }

    @Test
    void mergesOnTheGround() {
        // Steve and Alex hold entity ids 1 and 2, so these drops get ids 3 to 8. Merging shows
        // only on the third tick: item 3 is removed and its 2 potions join item 4's 3, making 5.
        // Swiftness and healing at x 5 stay apart, and the pair totalling 17 at x 9 is not merged.
        run("drop 0 0 0 POTION:SWIFTNESS:2", "drop 1 1 1 POTION:SWIFTNESS:3", "drop 5 0 0 POTION:SWIFTNESS",
            "drop 5 0 1 POTION:HEALING", "drop 9 0 0 POTION:SWIFTNESS:9", "drop 9 0 1 POTION:SWIFTNESS:8", "tick 2");
        assertEquals(6, run("items").lines().count());
        assertEquals("""
            item 4 POTION:SWIFTNESS:5 at 1.0 1.0 1.0
            item 5 POTION:SWIFTNESS:1 at 5.0 0.0 0.0
            item 6 POTION:HEALING:1 at 5.0 0.0 1.0
            item 7 POTION:SWIFTNESS:9 at 9.0 0.0 0.0
            item 8 POTION:SWIFTNESS:8 at 9.0 0.0 1.0
            """, run("tick", "items"));
    }

    @Test
    void runsActions() throws Exception {
        // Inserts two lines at the head of onStackInventory: shout is an unknown type and NOPE is
        // an unknown sound. Each one gives a warning, and the configured message and sound after
        // them still run.
        reload("  onStackInventory:\n", "  onStackInventory:\n    - '[shout] hi'\n    - '[sound] NOPE'\n");
        assertEquals("[WARNING] [HPotionStack] Неизвестное действие: [shout] hi\n"
            + "[WARNING] [HPotionStack] Неизвестное действие: [sound] NOPE\n"
            + "[Steve] §x§5§5§F§F§5§5[HPotionStack]§r §aЗелья сложены, Steve!\n"
            + "[Steve] sound ENTITY_ITEM_PICKUP 0.5 2.0 at 0.0 0.0 0.0\n" + STACKED + "\n",
            run("click Steve POTION:SWIFTNESS:10 POTION:SWIFTNESS:4"));
    }
}
