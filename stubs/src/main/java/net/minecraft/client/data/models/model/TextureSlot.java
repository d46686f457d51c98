// Stand-in for Minecraft's TextureSlot (not the real class): a named texture variable of a model template.
package net.minecraft.client.data.models.model;

/**
 * Slots here have no parent slot, unlike Minecraft's, where some slots name a parent to fall back
 * on.
 */
public record TextureSlot(String id) {
    public static final TextureSlot ALL = new TextureSlot("all");
    public static final TextureSlot TEXTURE = new TextureSlot("texture");
    public static final TextureSlot PARTICLE = new TextureSlot("particle");
    public static final TextureSlot END = new TextureSlot("end");
    public static final TextureSlot BOTTOM = new TextureSlot("bottom");
    public static final TextureSlot TOP = new TextureSlot("top");
    public static final TextureSlot SIDE = new TextureSlot("side");
    public static final TextureSlot CROSS = new TextureSlot("cross");
    public static final TextureSlot LAYER0 = new TextureSlot("layer0");
    public static final TextureSlot LAYER1 = new TextureSlot("layer1");
}
