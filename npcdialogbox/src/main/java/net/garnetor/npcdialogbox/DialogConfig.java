/*
 * Holds the mod's user-editable settings, stored as pretty-printed JSON in npcdialogbox.json in
 * the Fabric config directory and read and written with Gson. load() parses that file and falls
 * back to defaults when it is missing, empty or unreadable. Unless unreadable, it rewrites it, so
 * the file always lists the current fields. The chat-fallback regex is compiled lazily and cached,
 * and npcAllowed applies the optional NPC name whitelist.
 */
package net.garnetor.npcdialogbox;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;

public class DialogConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Master on/off switch. */
    public boolean enabled = true;
    /** Extra diagnostic logging. */
    public boolean debug = true;
    /**
     * DIAGNOSTIC FALLBACK. When true, the client ALSO intercepts chat and
     * game messages and scrapes NPC dialogue with `pattern`.
     * The primary path is the network packet, so keep this OFF unless you
     * need to debug.
     */
    public boolean chatFallback = false;
    /** Regex for the chat-fallback path. Named groups: npc, text. */
    public String pattern = "^(?:\\S+\\s*\\|\\s*)?(?<npc>[^:|»\\[\\]]+?)\\s*:\\s*(?<text>.+)$";
    /**
     * If non-empty, only show the popup for these NPC names (exact match,
     * case-insensitive). Empty = show for all NPCs.
     */
    public List<String> npcNames = new ArrayList<>();

    /** Show the NPC name header. */
    public boolean showName = true;
    public int charsPerTick = 1;
    public float scale = 2.0f;
    /** Maximum text width of the page body. */
    public int wrapWidth = 210;

    /** How many text lines per page. */
    public int linesPerPage = 2;
    /** Merge window, in milliseconds. */
    public long mergeWindowMs = 8000;

    /** A missing or empty whitelist lets every NPC through. */
    public boolean npcAllowed(String npc) {
        // The null check matters because an explicit "npcNames": null in the JSON replaces the
        // initializer's empty list.
        if (npcNames == null || npcNames.isEmpty()) return true;
        if (npc == null) return false;
        // Both sides are stripped and compared ignoring case, so a list entry " guide " matches
        // "Guide"; null entries in the list are skipped.
        String n = npc.strip();
        for (String allowed : npcNames) {
            if (allowed != null && allowed.strip().equalsIgnoreCase(n)) return true;
        }
        return false;
    }

    private static transient Pattern compiled;

    public Pattern compiledPattern() {
        // Recompiles whenever the stored string differs from the cached pattern, so an edited
        // pattern takes effect on the next call. An invalid regex throws here, and tryHandle
        // catches that.
        if (compiled == null || !compiled.pattern().equals(pattern)) {
            compiled = Pattern.compile(pattern);
        }
        return compiled;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("npcdialogbox.json");
    }

    public static DialogConfig load() {
        Path p = path();
        try {
            if (Files.exists(p)) {
                String json = Files.readString(p, StandardCharsets.UTF_8);
                // fromJson yields null for empty content, which falls through to the defaults
                // below. Fields absent from the JSON keep their initializer values because the
                // no-arg constructor runs first.
                DialogConfig cfg = GSON.fromJson(json, DialogConfig.class);
                if (cfg != null) {
                    // Persist so new fields appear in the file for editing.
                    cfg.save();
                    return cfg;
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a read error only logs a warning; the defaults are used but not
            // saved, so the user's file is kept to be fixed.
            NpcDialogBoxClient.LOGGER.warn("Failed to read config, using defaults", e);
            return new DialogConfig();
        }
        DialogConfig cfg = new DialogConfig();
        cfg.save();
        return cfg;
    }

    public void save() {
        try {
            // A write failure is only logged, so callers never see it and keep using the in-memory
            // values.
            Files.writeString(path(), GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException e) {
            NpcDialogBoxClient.LOGGER.warn("Failed to write config", e);
        }
    }
}
