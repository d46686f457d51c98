// Stand-in for Minecraft's CachedOutput (not the real class): where providers would write files; the stand-in keeps data in PackOutput instead.
package net.minecraft.data;

import com.google.common.hash.HashCode;
import java.io.IOException;
import java.nio.file.Path;

public interface CachedOutput {
    CachedOutput NO_CACHE = (path, data, hash) -> {};

    void writeIfNeeded(Path path, byte[] data, HashCode hash) throws IOException;
}
