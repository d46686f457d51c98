// Stand-in for Minecraft's TextureAtlasSprite (not the real class): a sprite named by id inside an atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureAtlasSprite {
    private final Identifier atlasLocation, name;

    public TextureAtlasSprite(Identifier atlasLocation, Identifier name) { this.atlasLocation = atlasLocation; this.name = name; }

    public Identifier atlasLocation() { return atlasLocation; }
    public Identifier name() { return name; }
    @Override public String toString() { return name.toString(); }
}
