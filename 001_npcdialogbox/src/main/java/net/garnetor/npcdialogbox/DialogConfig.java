package net.garnetor.npcdialogbox;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;

public class DialogConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    /** Logs every received message and the regex result. Useful while tuning the pattern. */
    public boolean debug = true;

    /**
     * Regex matched against the whole (stripped) message.
     *
     *  - OPTIONAL channel prefix:  "(?:\S+\s*\|\s*)?"  a word followed by "|".
     *  - Speaker:  "(?<npc>[^\s:|»]+)" = a word without spaces, ":", "|" or "»".
     *  - Then ":" and the spoken text up to the end of the line.
     *
     * Groups: "npc", "text".
     */
    public String pattern = "^(?:\\S+\\s*\\|\\s*)?(?<npc>[^\\s:|»]+)\\s*:\\s*(?<text>.+)$";

    /** Show the speaker's name above the dialog box. */
    public boolean showName = true;

    public int charsPerTick = 1;
    public float scale = 2.0f;
    public int wrapWidth = 210;
    public int linesPerPage = 2;

    /** Window (ms) within which a new message from the SAME speaker is accumulated into the open box. */
    public long mergeWindowMs = 8000L;

    /** Cached compiled pattern, recompiled when {@code pattern} changes. */
    private static transient Pattern compiled;

    public Pattern compiledPattern() {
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
                DialogConfig cfg = GSON.fromJson(json, DialogConfig.class);
                if (cfg != null) {
                    cfg.save();
                    return cfg;
                }
            }
        } catch (Exception e) {
            NpcDialogBoxClient.LOGGER.warn("Failed to read config, using defaults", e);
            return new DialogConfig();
        }
        DialogConfig cfg = new DialogConfig();
        cfg.save();
        return cfg;
    }

    public void save() {
        try {
            Files.writeString(path(), GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException e) {
            NpcDialogBoxClient.LOGGER.warn("Failed to write config", e);
        }
    }
}
