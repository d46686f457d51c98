// Stand-in for Minecraft's AtlasManager (not the real class): texture atlases by id, created on first request.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;

public class AtlasManager {
    private final Map<Identifier, TextureAtlas> atlases = new HashMap<>();

    public TextureAtlas getAtlasOrThrow(Identifier location) { return atlases.computeIfAbsent(location, TextureAtlas::new); }
}
