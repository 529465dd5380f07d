/*
 * Stand-in for the game's launcher: loads each mod that a fabric.mod.json on the class path names,
 * as the game does, then plays the client from typed lines (see README.md), drawing the open
 * screen after each line.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Collections;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.lwjgl.glfw.GLFW;

public final class Game {
    private static final Map<String, Integer> KEYS = Map.of("space", GLFW.GLFW_KEY_SPACE, "enter", GLFW.GLFW_KEY_ENTER,
            "kp_enter", GLFW.GLFW_KEY_KP_ENTER, "escape", GLFW.GLFW_KEY_ESCAPE);

    private final PrintStream out;
    private final CommandDispatcher dispatcher = new CommandDispatcher();
    public final class_310 client;

    /** Starts a new game: no listeners or registrations left from an earlier one, a new client, every client entrypoint run. */
    public Game(PrintStream out) throws Exception {
        this.out = out;
        ClientCommandRegistrationCallback.EVENT.clear();
        ClientTickEvents.END_CLIENT_TICK.clear();
        ClientReceiveMessageEvents.ALLOW_GAME.clear();
        ClientReceiveMessageEvents.ALLOW_CHAT.clear();
        PayloadTypeRegistry.playS2C().codecs.clear();
        ClientPlayNetworking.HANDLERS.clear();
        client = new class_310();
        // Only client entrypoints are run, and each must be a plain class-name string, unlike the
        // Fabric loader, which first runs main entrypoints and also accepts entry objects with a
        // value and an adapter.
        for (URL mod : Collections.list(Game.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("client")) continue;
                for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                    ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance())
                            .onInitializeClient();
                }
            }
        }
        // As on joining a world.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!game.play(line)) break;
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** Plays one line, then draws the open screen, if any; false at "quit". */
    public boolean play(String line) {
        String[] words = line.strip().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "quit" -> {
                return false;
            }
            case "packet" -> {
                String[] fields = rest.split("\\|", 2);
                packet(fields[0], fields.length > 1 ? fields[1] : "");
            }
            case "game", "overlay" -> {
                if (ClientReceiveMessageEvents.ALLOW_GAME.invoker()
                        .allowReceiveGameMessage(class_2561.method_43470(rest), words[0].equals("overlay"))) {
                    out.println("[chat] " + rest);
                }
            }
            case "chat" -> {
                if (ClientReceiveMessageEvents.ALLOW_CHAT.invoker()
                        .allowReceiveChatMessage(class_2561.method_43470(rest), null, null, null, Instant.now())) {
                    out.println("[chat] " + rest);
                }
            }
            case "tick" -> {
                for (int n = rest.isEmpty() ? 1 : Integer.parseInt(rest); n > 0; n--) client.tick();
            }
            case "key" -> {
                Integer key = KEYS.get(rest);
                if (key == null) out.println("unknown key: " + rest);
                else if (screen != null) screen.method_25404(key, 0, 0);
            }
            case "click" -> {
                if (screen != null) {
                    screen.method_25402(screen.field_22789 / 2.0, screen.field_22790 / 2.0, rest.isEmpty() ? 0 : Integer.parseInt(rest));
                }
            }
            default -> {
                if (!line.startsWith("/")) {
                    out.println("unknown action: " + line);
                } else {
                    try {
                        dispatcher.execute(line.substring(1));
                    } catch (IllegalArgumentException e) {
                        out.println(e.getMessage());
                    }
                }
            }
        }
        // The screen is drawn with the mouse at 0,0 and a zero frame delta, where the game passes
        // the pointer position and partial tick.
        if (client.field_1755 != null) client.field_1755.method_25394(new class_332(out), 0, 0, 0f);
        return true;
    }

    /** The server sends npcdialogbox:open: written as a server writes it, read with the codec registered for it. */
    @SuppressWarnings("unchecked")
    private void packet(String npc, String text) {
        class_2960 id = class_2960.method_60655("npcdialogbox", "open");
        ByteBuf buf = Unpooled.buffer();
        class_9135.field_48554.encode(buf, npc);
        class_9135.field_48554.encode(buf, text);
        class_9139<? super ByteBuf, ? extends class_8710> codec = PayloadTypeRegistry.playS2C().codecs.get(id);
        var handler = (ClientPlayNetworking.PlayPayloadHandler<class_8710>) ClientPlayNetworking.HANDLERS.get(id);
        if (codec == null || handler == null) {
            out.println("no codec or handler for " + id);
        } else {
            // The handler gets null as its context, unlike the Fabric API, which passes one
            // holding the client and player.
            handler.receive(codec.decode(buf), null);
        }
    }
}
