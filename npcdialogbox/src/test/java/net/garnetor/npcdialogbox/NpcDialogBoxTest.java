package net.garnetor.npcdialogbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Each test starts the mod in a fresh game directory, as the game loads it, and plays it through the stand-ins. */
class NpcDialogBoxTest {
    /**
     * Takes the quoted string from each printed text line; MULTILINE lets ^ and $ match per line,
     * and the greedy group keeps any quotes inside the text.
     */
    private static final Pattern TEXT = Pattern.compile("^text \"(.*)\" \\S+$", Pattern.MULTILINE);

    /**
     * There is one directory per test, so a second start finds the settings file the first wrote
     * unless it writes another.
     */
    @TempDir
    Path gameDir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Game game;

    /** Starts a new game, with {@code config} as the settings file when it is not null. */
    private void start(String config) throws Exception {
        System.setProperty("stubs.gameDir", gameDir.toString());
        if (config != null) Files.writeString(Files.createDirectories(gameDir.resolve("config")).resolve("npcdialogbox.json"), config);
        game = new Game(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Plays one line and returns what it printed, the drawn screen included. */
    private String play(String line) {
        out.reset();
        game.play(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The texts that one line drew: the page's lines, then the speaker's name. */
    private List<String> texts(String line) {
        // For a page "Hello there" from speaker Guide, this gives ["Hello there", "Guide"].
        return TEXT.matcher(play(line)).results().map(m -> m.group(1)).toList();
    }

    private class_437 screen() {
        return game.client.field_1755;
    }

    private JsonObject settings() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/npcdialogbox.json"))).getAsJsonObject();
    }

    @Test
    void startRegistersReceiverCommandAndTickAndTheChatListenersOnlyWithChatFallback() throws Exception {
        start(null);
        assertTrue(Files.exists(gameDir.resolve("config/npcdialogbox.json")));
        assertTrue(play("packet Guide|Hi").contains("text \"Guide\""));
        play("key escape");
        assertFalse(play("/npcdialogtest Hello").contains("Unknown"));
        assertTrue(play("tick").contains("text \"Test\""));
        play("key escape");
        assertTrue(play("chat Guide: Hi there").contains("[chat]"));
        assertNull(screen());

        start("{\"chatFallback\": true}");
        assertFalse(play("chat Guide: Hi there").contains("[chat]"));
    }

    @Test
    void settingsAreWrittenWholeFilledResetWhenEmptyAndKeptWhenMalformed() throws Exception {
        start(null);
        JsonObject defaults = settings();
        assertEquals(Set.of("enabled", "debug", "chatFallback", "pattern", "npcNames", "showName", "charsPerTick",
                "scale", "wrapWidth", "linesPerPage", "mergeWindowMs"), defaults.keySet());

        start("{\"charsPerTick\": 5}");
        assertEquals(5, NpcDialogBoxClient.CONFIG.charsPerTick);
        // The file is written back with every default key plus the given value, so only
        // charsPerTick differs.
        defaults.addProperty("charsPerTick", 5);
        assertEquals(defaults, settings());

        // An empty file is rewritten with the defaults, while the malformed one below is left
        // untouched and the defaults are used.
        start("");
        assertEquals(1, settings().get("charsPerTick").getAsInt());

        start("{\"charsPerTick\": 5,}x");
        assertEquals(1, NpcDialogBoxClient.CONFIG.charsPerTick);
        assertEquals("{\"charsPerTick\": 5,}x", Files.readString(gameDir.resolve("config/npcdialogbox.json")));
    }

    @Test
    void packetOpensTheBoxWithItsSpeakerAndTextUnlessDisabled() throws Exception {
        start(null);
        // The blanks around the name show it is trimmed; at the default one character per tick,
        // the 11 characters of "Hello there" need 11 ticks.
        play("packet  Guide |Hello there");
        assertTrue(((NpcDialogScreen) screen()).matchesSpeaker("Guide"));
        assertEquals(List.of("Hello there", "Guide"), texts("tick 11"));

        start("{\"enabled\": false}");
        play("packet Guide|Hello there");
        assertNull(screen());
    }

    @Test
    void chatFallbackOpensMatchingMessagesAndLeavesTheRestInChat() throws Exception {
        start("{\"chatFallback\": true}");
        assertFalse(play("game Guide: Hi there").contains("[chat]"));
        assertTrue(((NpcDialogScreen) screen()).matchesSpeaker("Guide"));
        play("key escape");
        for (String kept : List.of("chat hello", "game", "overlay Guide: Hi there")) {
            assertTrue(play(kept).contains("[chat]"), kept);
            assertNull(screen(), kept);
        }

        // The whitelist entry matches after trimming and regardless of case; other names stay in
        // chat.
        start("{\"chatFallback\": true, \"npcNames\": [\" guide \"]}");
        assertTrue(play("chat Smith: Hi").contains("[chat]"));
        assertFalse(play("chat GUIDE: Hi").contains("[chat]"));

        start("{\"chatFallback\": true, \"pattern\": \"(?<npc>\"}");
        assertTrue(play("chat Guide: Hi").contains("[chat]"));
        assertNull(screen());
    }

    @Test
    void testCommandOpensTheWholeTextOnTheNextTick() throws Exception {
        start(null);
        play("/npcdialogtest Hello there, all");
        assertNull(screen());
        play("tick");
        assertTrue(((NpcDialogScreen) screen()).matchesSpeaker("Test"));
        assertEquals(List.of("Hello there, all", "Test"), texts("key space"));
    }

    @Test
    void pagesTypeOutThenTurnAndTheBoxClosesAfterTheLast() throws Exception {
        start("{\"charsPerTick\": 2, \"wrapWidth\": 60, \"linesPerPage\": 2}");
        play("packet Guide|one two three four five six[p]a[n]b");
        assertEquals(List.of("on", "Guide"), texts("tick"));
        // Space shows the rest of the page at once; a second press right after leaves it as it is.
        assertEquals(List.of("one two", "three four", "Guide"), texts("key space"));
        assertEquals(List.of("one two", "three four", "Guide"), texts("key space"));
        play("tick 7");
        assertEquals(List.of("", "Guide"), texts("key enter"));
        // Four ticks at 2 characters each type the 8 characters of "five six".
        assertEquals(List.of("five six", "Guide"), texts("tick 4"));
        play("key kp_enter");
        assertEquals(List.of("a", "b", "Guide"), texts("tick 2"));
        assertEquals(List.of("a", "b", "Guide"), texts("click 1"));
        play("click");
        assertNull(screen());
    }

    @Test
    void sameSpeakerWithinTheWindowAddsPagesAndRestartsIt() throws Exception {
        // Each same-speaker packet, in any case, within 500 ms of the one before joins the open
        // box: Third comes at least 600 ms after First, but each gap is 300 ms, so the window
        // restarts.
        start("{\"mergeWindowMs\": 500}");
        play("packet Guide|First");
        class_437 box = screen();
        Thread.sleep(300);
        play("packet GUIDE|Second");
        Thread.sleep(300);
        play("packet guide|Third");
        assertSame(box, screen());
        play("tick 10");
        play("key space");
        assertEquals(List.of("Second", "Guide"), texts("tick 10"));

        play("packet Smith|Other");
        assertNotSame(box, screen());
        box = screen();
        // 600 ms is past the 500 ms window, so even the same speaker opens a new box.
        Thread.sleep(600);
        play("packet Smith|Later");
        assertNotSame(box, screen());
    }

    @Test
    void chatRulesFollowEachStartsPatternAndAMissingNpcGroupPassesOnlyWithoutAWhitelist() throws Exception {
        start("{\"chatFallback\": true}");
        assertFalse(play("chat Guide: Hi").contains("[chat]"));

        // The pattern must match from the line's start, so "Guide: Hi" stays in chat; with no npc
        // group and no whitelist, "says Hi" opens a box that draws only the text.
        start("{\"chatFallback\": true, \"pattern\": \"says (?<text>.+)\", \"npcNames\": null}");
        assertTrue(play("chat Guide: Hi").contains("[chat]"));
        assertFalse(play("chat says Hi").contains("[chat]"));
        assertEquals(List.of("Hi"), texts("tick 2"), "no name drawn");

        start("{\"chatFallback\": true, \"pattern\": \"says (?<text>.+)\", \"npcNames\": [\"Guide\"]}");
        assertTrue(play("chat says Hi").contains("[chat]"));
    }

    @Test
    void boxDrawsAtScaleTwoWhenScaleIsNotPositiveAndTheArrowOnlyBeforeAnotherPage() throws Exception {
        start("{\"scale\": 0, \"showName\": false}");
        play("packet Guide|Hi[p]There");
        String typed = play("tick 2");
        assertTrue(typed.contains("texture npcdialogbox:textures/gui/dialog_box.png 90,236 460x84"), typed);
        // The arrow shows while another page follows and is gone once the last page is typed.
        assertTrue(typed.contains("texture npcdialogbox:textures/gui/arrow_down.png"), typed);
        assertFalse(typed.contains("Guide"), typed);
        play("tick 8");
        play("key space");
        assertFalse(play("tick 5").contains("arrow_down"));
    }
}
