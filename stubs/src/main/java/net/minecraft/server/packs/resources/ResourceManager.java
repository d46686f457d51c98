// Stand-in for Minecraft's ResourceManager (not the real class; created by the client area): reads resource files from the class path under assets/<namespace>/<path>.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.Identifier;

public class ResourceManager {
    private final String root;

    public ResourceManager(String root) { this.root = root; }

    public InputStream open(Identifier id) throws IOException {
        String path = root + "/" + id.getNamespace() + "/" + id.getPath();
        InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new FileNotFoundException(path);
        return in;
    }

    public BufferedReader openAsReader(Identifier id) throws IOException {
        return new BufferedReader(new InputStreamReader(open(id), StandardCharsets.UTF_8));
    }
}
