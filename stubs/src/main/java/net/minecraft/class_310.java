/* Stand-in for the game's client: its font, its open screen, its task queue and its tick. */
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    /** The window's size in scaled GUI pixels. */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 360;
    private static class_310 instance;

    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;

    /** A new game's client, the one method_1551 gives from then on; the thread making it is the client thread. */
    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Runs the task at once on the client thread, else on the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    public void method_1507(class_437 screen) {
        if (screen != null) screen.init(field_1772, WIDTH, HEIGHT);
        field_1755 = screen;
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
