package net.garnetor.npcdialogbox;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

/**
 * Dialog screen: one OR MORE PAGES of the same NPC, advanced
 * with SPACE/Enter/click.
 *   - If the current page isn't finished typing yet, the first press JUMPS
 *     to the end of the page.
 *   - After the last page, the box closes.
 *
 * Further pages come via appendPage(); a different speaker gets a new screen
 * (see DialogManager).
 */
public class NpcDialogScreen extends class_437 {

    private static final class_2960 BACKGROUND_TEXTURE =
            class_2960.method_60655("npcdialogbox", "textures/gui/dialog_box.png");

    private static final class_2960 ARROW_TEXTURE =
            class_2960.method_60655("npcdialogbox", "textures/gui/arrow_down.png");


    private static final int BOX_W = 230;
    private static final int BOX_H = 42;
    private static final int ARROW_W = 10;
    private static final int ARROW_H = 6;
    private static final int LINE_SPACING = 5;

    private static final int TEXT_COLOR = 0x383838;        // dark, readable
    private static final int NAME_COLOR = 0xFFE860;        // gold

    /** Ticks after opening during which advancing past a finished page is ignored. */
    private static final int OPEN_LOCK_TICKS = 8;

    private final String npc;
    private final List<String> pages = new ArrayList<>();
    private int currentPage = 0;

    private int tickCounter = 0;
    private int textIndex = 0;          // characters typed so far on the current page
    private int screenOpenTicks = 0;    // how long this screen has been open (for open-lock)

    /** Time of the last msg merge into the box (refreshes the sliding merge window). */
    private long lastUpdateMs;

    private String fullText = "";
    private String displayedText = "";

    public NpcDialogScreen(String npc, String firstPage) {
        super(class_2561.method_43470("NPC Dialog"));
        this.npc = npc == null ? "" : npc;
        this.lastUpdateMs = System.currentTimeMillis();
        this.appendPage(firstPage);
        if (!pages.isEmpty()) fullText = pages.get(0);
    }

    /** Whether {@code other} is this box's speaker (case-insensitive). */
    public boolean matchesSpeaker(String other) {
        return npc.equalsIgnoreCase(other == null ? "" : other);
    }

    public long lastUpdateMs() { return lastUpdateMs; }

    /**
     * Appends one or more pages to the open dialog. "[p]" => new page,
     * "[n]" => line break. Each page is then wrapped to the configured width.
     */
    public void appendPage(String raw) {
        this.lastUpdateMs = System.currentTimeMillis();
        if (raw == null) return;
        DialogConfig cfg = NpcDialogBoxClient.CONFIG;
        int wrap = cfg.wrapWidth;
        int perPage = Math.max(1, cfg.linesPerPage);
        for (String chunk : raw.split("\\[p\\]")) {
            String page = chunk.replace("[n]", "\n").strip();
            if (page.isEmpty()) continue;
            // Auto-page: split into pages by the lines per page, after wrapping.
            pages.addAll(fitToPages(page, wrap, perPage));
        }
    }

    // ----------------------------- Pagination -----------------------------

    /**
     * Splits text into pages: wraps at {@code wrapWidth} (pixels) and puts
     * {@code perPage} lines per page. "\n" is respected as a hard line break.
     */
    private static List<String> fitToPages(String text, int wrapWidth, int perPage) {
        class_327 font = class_310.method_1551().field_1772;
        List<String> visual = new ArrayList<>();
        for (String hard : text.split("\n", -1)) {
            if (hard.isEmpty()) { visual.add(""); continue; }
            for (class_5348 part : font.method_27527().method_27498(hard, wrapWidth, class_2583.field_24360)) {
                visual.add(part.getString());
            }
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < visual.size(); i += perPage) {
            out.add(String.join("\n", visual.subList(i, Math.min(i + perPage, visual.size()))));
        }
        if (out.isEmpty()) out.add(text);
        return out;
    }

    // ----------------------------- Input/Close -----------------------------

    /** The screen doesn't pause the game. */
    @Override
    public boolean method_25421() { return false; }

    // ----------------------------- Ticking -----------------------------

    @Override
    public void method_25393() {
        super.method_25393();
        tickCounter++;
        screenOpenTicks++;

        int speed = Math.max(1, NpcDialogBoxClient.CONFIG.charsPerTick);
        if (textIndex < fullText.length()) {
            textIndex = Math.min(fullText.length(), textIndex + speed);
            displayedText = fullText.substring(0, textIndex);
        }
    }

    // ----------------------------- Rendering -----------------------------

    /** Log one-shot: at the first render attempt (diagnostics). */
    private boolean loggedFirstRender = false;

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        try {
            renderBox(context);
        } catch (Throwable t) {
            // A failed draw is only logged; the screen stays open.
            NpcDialogBoxClient.LOGGER.error("[NpcDialogBox] render error (box disabled)", t);
        }
    }

    private void renderBox(class_332 context) {
        class_327 font = this.field_22793;

        if (!loggedFirstRender) {
            loggedFirstRender = true;
            NpcDialogBoxClient.LOGGER.info("[NpcDialogBox] first render: size={}x{} pages={}",
                    this.field_22789, this.field_22790, pages.size());
        }
        DialogConfig cfg = NpcDialogBoxClient.CONFIG;
        float scale = cfg.scale <= 0 ? 2.0f : cfg.scale;
        int scaledW = (int) (BOX_W * scale);
        int scaledH = (int) (BOX_H * scale);
        int x = (this.field_22789 - scaledW) / 2;
        int y = this.field_22790 - scaledH - 40;

        // Background drawn at BOX_W x BOX_H, scaled uniformly via the matrix stack.
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0);
        context.method_51448().method_22905(scale, scale, scale);
        context.method_25290(
                BACKGROUND_TEXTURE,
                0,
                0,
                0, 0,
                BOX_W,
                BOX_H,
                BOX_W,
                BOX_H
        );

        // Typed-out text, wrapped to wrapWidth.
        int wrap = cfg.wrapWidth;
        List<class_5481> lines = font.method_1728(class_2561.method_43470(displayedText), wrap);

        int baseY = 8;
        int lineH = font.field_2000 + LINE_SPACING;
        for (int i = 0; i < lines.size(); i++) {
            context.method_51430(font, lines.get(i), 10, baseY + i * lineH, TEXT_COLOR, false);
        }

        // NPC name just above the top-left corner of the box.
        if (cfg.showName && !npc.isBlank()) {
            class_5250 nameText = class_2561.method_43470(npc);
            context.method_51439(font, nameText, 8, -font.field_2000 - 1, NAME_COLOR, true);
        }

        // Bobbing arrow at the end of the LAST line once the page is fully typed
        // and more pages remain.
        boolean moreToCome = currentPage < pages.size() - 1;
        if (moreToCome && textIndex >= fullText.length() && !lines.isEmpty()) {
            class_5481 last = lines.get(lines.size() - 1);
            int arrowX = 10 + font.method_30880(last) + 2;
            int arrowY = baseY + (lines.size() - 1) * lineH + 4;
            int offsetY = (int) (Math.sin(tickCounter * 0.6f) * 2);
            context.method_25290(
                    ARROW_TEXTURE, arrowX, arrowY + offsetY,
                    0, 0, ARROW_W, ARROW_H, ARROW_W, ARROW_H
            );
        }

        context.method_51448().method_22909();
    }

    // ----------------------------- Interaction -----------------------------

    /** If the page is still typing, jump to its end; otherwise move to the
     *  next page (or close if it was the last). */
    private void advance() {
        if (textIndex < fullText.length()) {
            textIndex = fullText.length();
            displayedText = fullText;
            return;
        }
        // Open-lock: ignore presses right after the screen opened.
        if (screenOpenTicks < OPEN_LOCK_TICKS) {
            return;
        }
        currentPage++;
        if (currentPage >= pages.size()) {
            this.method_25419();
        } else {
            // Move on to the next page.
            fullText = pages.get(currentPage);
            displayedText = "";
            textIndex = 0;
            tickCounter = 0;
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            advance();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Space, Enter or keypad Enter advance the dialog.
        if (keyCode == GLFW.GLFW_KEY_SPACE
                || keyCode == GLFW.GLFW_KEY_ENTER
                || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            advance();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
