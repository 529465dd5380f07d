package net.garnetor.npcdialogbox;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.regex.Matcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * NPC dialog box client.
 *
 * When an incoming message matches the configured pattern, it is hidden from the
 * chat and shown in a dialog box at the bottom centre of the screen, typed out
 * character by character. Space, Enter or left click skip the typing and move on.
 * "/npcdialogtest <text>" opens a test box.
 */
public class NpcDialogBoxClient implements ClientModInitializer {

    public static final String MOD_ID = "npcdialogbox";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static DialogConfig CONFIG;

    /** Text queued by /npcdialogtest, opened on the next client tick. */
    private static volatile String pendingTestOpen = null;

    @Override
    public void onInitializeClient() {
        CONFIG = DialogConfig.load();
        LOGGER.info("[NpcDialogBox] loaded. enabled={}, debug={}, pattern={}", CONFIG.enabled, CONFIG.debug, CONFIG.pattern);

        // Game (system) messages; overlay (action bar) messages are passed through untouched.
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            if (CONFIG != null && CONFIG.debug && !overlay) {
                LOGGER.info("[NpcDialogBox][GAME] raw='{}'", message.getString());
            }
            if (overlay) return true;
            // tryHandle returns true (=> suppress in chat) on a dialog match.
            return !tryHandle(message);
        });

        // Player chat messages go through the same handler.
        ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
            if (CONFIG != null && CONFIG.debug) {
                LOGGER.info("[NpcDialogBox][CHAT] raw='{}'", message.getString());
            }
            return !tryHandle(message);
        });

        // "/npcdialogtest <text>": opens a box spoken by "Test".
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) ->
                dispatcher.register(ClientCommandManager.literal("npcdialogtest")
                        .then(ClientCommandManager.argument("text", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    pendingTestOpen = StringArgumentType.getString(ctx, "text");
                                    return 1;
                                }))));

        // A pending test dialog is opened at the end of the next client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            String pend = pendingTestOpen;
            if (pend != null) {
                pendingTestOpen = null;
                LOGGER.info("[NpcDialogBox] /npcdialogtest -> opening box");
                DialogManager.openOrAppend("Test", pend);
            }
        });
    }

    private static boolean tryHandle(class_2561 message) {
        try {
            if (CONFIG == null || !CONFIG.enabled || message == null) return false;
            String raw = message.getString();
            if (raw == null || raw.isEmpty()) return false;

            Matcher m = CONFIG.compiledPattern().matcher(raw.strip());
            if (!m.matches()) {
                if (CONFIG.debug) {
                    LOGGER.info("[NpcDialogBox]   -> NO match for '{}'", raw.strip());
                }
                return false;
            }

            String npc = safeGroup(m, "npc");
            String text = safeGroup(m, "text");
            if (text == null || text.isBlank()) return false;

            if (CONFIG.debug) {
                LOGGER.info("[NpcDialogBox]   -> MATCH npc='{}' text='{}'", npc, text);
            }

            DialogManager.openOrAppend(npc == null ? "" : npc.strip(), text.strip());
            return true;
        } catch (Exception e) {
            LOGGER.warn("[NpcDialogBox] error handling message", e);
            return false;
        }
    }

    private static String safeGroup(Matcher m, String name) {
        try {
            return m.group(name);
        } catch (IllegalArgumentException noSuchGroup) {
            return null;
        }
    }
}
