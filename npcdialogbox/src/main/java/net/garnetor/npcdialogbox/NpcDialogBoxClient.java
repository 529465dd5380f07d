/*
 * Client entry point that loads the config and sends every dialogue source into
 * DialogManager.openOrAppend. Server packets carrying DialogPayload are the main route. When
 * chatFallback is true at startup, game and chat messages are also matched against the configured
 * regex and hidden once they become dialogue. The /npcdialogtest command only stores its text in a
 * volatile field, and the end-of-tick handler consumes it, so the box opens during the tick rather
 * than inside command execution.
 */
package net.garnetor.npcdialogbox;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.regex.Matcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NpcDialogBoxClient implements ClientModInitializer {
    public static final String MOD_ID = "npcdialogbox";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Assigned once in onInitializeClient before any handler is registered; the handlers still
     * guard against null.
     */
    public static DialogConfig CONFIG;

    /** Deferred /npcdialogtest text (set by the command, opened on the client tick). */
    private static volatile String pendingTestOpen = null;

    @Override
    public void onInitializeClient() {
        // Must run before the registrations below, because chatFallback is read only once here.
        // Changing it in the file later has no effect until the client restarts.
        CONFIG = DialogConfig.load();
        LOGGER.info("[NpcDialogBox] loaded. enabled={}, debug={}, chatFallback={}, pattern={}",
                CONFIG.enabled, CONFIG.debug, CONFIG.chatFallback, CONFIG.pattern);

        // ---- PRIMARY PATH: dialogue delivered via network packet ----
        PayloadTypeRegistry.playS2C().register(DialogPayload.ID, DialogPayload.CODEC);
        // Packets are logged before the enabled check, so debug output appears even while the
        // popup is switched off. Null fields become empty strings and both values are trimmed.
        ClientPlayNetworking.registerGlobalReceiver(DialogPayload.ID, (payload, context) -> {
            if (CONFIG != null && CONFIG.debug) {
                LOGGER.info("[NpcDialogBox][NET] npc='{}' text='{}'", payload.npc(), payload.text());
            }
            if (CONFIG == null || !CONFIG.enabled) return;
            // We already have the NPC name; use it directly (no regex needed).
            DialogManager.openOrAppend(
                    payload.npc() == null ? "" : payload.npc().strip(),
                    payload.text() == null ? "" : payload.text().strip());
        });

        // ---- OPTIONAL DIAGNOSTIC FALLBACK: regex the chat (off by default) ----
        if (CONFIG.chatFallback) {
            LOGGER.info("[NpcDialogBox] chatFallback ON — regex chat scraping is active");
            // Returning false from ALLOW_GAME cancels the message, so a game message turned into
            // dialogue never reaches the chat window.
            ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
                if (CONFIG != null && CONFIG.debug && !overlay) {
                    LOGGER.info("[NpcDialogBox][GAME] raw='{}'", message.getString());
                }
                // Never eat actionbar/overlay messages.
                if (overlay) return true;
                return !tryHandle(message);
            });
            // Sender and signature are ignored; only the rendered text is matched, with the same
            // cancel-on-success rule.
            ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
                if (CONFIG != null && CONFIG.debug) {
                    LOGGER.info("[NpcDialogBox][CHAT] raw='{}'", message.getString());
                }
                return !tryHandle(message);
            });
        }

        // ---- TEST TOOL: /npcdialogtest <text> ----
        // Just sets a pending string. Actual opening happens on END_CLIENT_TICK.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> dispatcher.register(ClientCommandManager.literal("npcdialogtest")
                .then(ClientCommandManager.argument("text", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            // greedyString takes the whole rest of the command line, spaces
                            // included.
                            pendingTestOpen = StringArgumentType.getString(ctx, "text");
                            return 1;
                        }))));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Copying the field to a local and then clearing it makes each command open the box
            // only once, under the fixed NPC name "Test".
            String t = pendingTestOpen;
            if (t != null) {
                pendingTestOpen = null;
                LOGGER.info("[NpcDialogBox] /npcdialogtest -> opening box");
                DialogManager.openOrAppend("Test", t);
            }
        });
    }

    /**
     * Returns true only when the message was turned into dialogue, which the callers invert to
     * cancel it. Every rejection, and any exception such as one from an invalid pattern, returns
     * false, so the message is shown normally.
     */
    private static boolean tryHandle(class_2561 message) {
        try {
            if (CONFIG == null || !CONFIG.enabled || message == null) return false;
            String raw = message.getString();
            if (raw == null || raw.isEmpty()) return false;

            // matches() requires the whole stripped line to fit the regex. With the default
            // pattern, "Guide: Hello there" gives npc "Guide" and text "Hello there".
            Matcher m = CONFIG.compiledPattern().matcher(raw.strip());
            if (!m.matches()) {
                if (CONFIG.debug)
                    LOGGER.info("[NpcDialogBox]   -> NO match for '{}'", raw.strip());
                return false;
            }

            String npc = safeGroup(m, "npc");
            String text = safeGroup(m, "text");
            if (text == null || text.isBlank()) return false;

            // A null npc is rejected only when the whitelist is non-empty.
            if (!CONFIG.npcAllowed(npc)) {
                if (CONFIG.debug)
                    LOGGER.info("[NpcDialogBox]   -> npc '{}' not in whitelist, ignored", npc);
                return false;
            }

            if (CONFIG.debug)
                LOGGER.info("[NpcDialogBox]   -> MATCH npc='{}' text='{}'", npc, text);
            DialogManager.openOrAppend(npc == null ? "" : npc.strip(), text.strip());
            return true;
        } catch (Exception e) {
            LOGGER.warn("[NpcDialogBox] error handling message", e);
            return false;
        }
    }

    /**
     * A user pattern lacking a named group makes m.group throw IllegalArgumentException; that is
     * turned into null here. Without an npc group, lines still open dialogue with an empty name if
     * the whitelist is empty.
     */
    private static String safeGroup(Matcher m, String name) {
        try {
            return m.group(name);
        } catch (IllegalArgumentException noSuchGroup) {
            return null;
        }
    }
}
