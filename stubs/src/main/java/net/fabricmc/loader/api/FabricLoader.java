/* Stand-in for the Fabric loader: only the config directory. */
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config/ under the game directory (the working directory, or -Dstubs.gameDir), made when missing. */
    public Path getConfigDir() {
        try {
            return Files.createDirectories(Path.of(System.getProperty("stubs.gameDir", ""), "config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
