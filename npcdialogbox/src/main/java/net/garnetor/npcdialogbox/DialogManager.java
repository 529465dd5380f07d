package net.garnetor.npcdialogbox;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Decides whether to OPEN a new dialog box or APPEND a page to the one already
 * open.
 *
 *   - Same speaker + (window not expired)  -> appendPage, same box
 *   - Otherwise                            -> new screen (old one is replaced)
 *
 * Note: the window slides: it is refreshed by every merged message.
 */
public final class DialogManager {

    private DialogManager() {}

    public static void openOrAppend(String npc, String text) {
        class_310 client = class_310.method_1551();
        // Runs on the client main thread.
        client.execute(() -> {
            try {
                DialogConfig cfg = NpcDialogBoxClient.CONFIG;
                long now = System.currentTimeMillis();

                class_437 current = client.field_1755;
                if (current instanceof NpcDialogScreen open) {
                    boolean sameSpeaker = open.matchesSpeaker(npc);
                    boolean inWindow = (now - open.lastUpdateMs()) <= cfg.mergeWindowMs;
                    if (sameSpeaker && inWindow) {
                        open.appendPage(text);
                        NpcDialogBoxClient.LOGGER.info("[NpcDialogBox] appended page to open screen");
                        return;
                    }
                }

                NpcDialogBoxClient.LOGGER.info("[NpcDialogBox] opening NpcDialogScreen (npc='{}')", npc);
                client.method_1507(new NpcDialogScreen(npc, text));
                NpcDialogBoxClient.LOGGER.info("[NpcDialogBox] setScreen done, currentScreen={}",
                        client.field_1755 == null ? "null" : client.field_1755.getClass().getSimpleName());
            } catch (Throwable t) {
                NpcDialogBoxClient.LOGGER.error("[NpcDialogBox] failed to open dialog screen", t);
            }
        });
    }
}
