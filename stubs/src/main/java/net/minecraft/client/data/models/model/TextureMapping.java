// Stand-in for Minecraft's TextureMapping (not the real class): texture slots to materials, with the vanilla shortcuts the mod uses.
package net.minecraft.client.data.models.model;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public class TextureMapping {
    private final Map<TextureSlot, Material> slots = new LinkedHashMap<>();

    public TextureMapping put(TextureSlot slot, Material material) { slots.put(slot, material); return this; }
    /**
     * Returns only a directly put material, whereas Minecraft's get falls back along a slot's
     * parent slots.
     */
    public Material get(TextureSlot slot) { return slots.get(slot); }
    public Map<TextureSlot, Material> slots() { return slots; }

    public static Material getBlockTexture(Block block) { return new Material(ModelLocationUtils.prefixed(BuiltInRegistries.BLOCK.getKey(block), "block/", "")); }
    public static Material getBlockTexture(Block block, String suffix) { return new Material(ModelLocationUtils.prefixed(BuiltInRegistries.BLOCK.getKey(block), "block/", suffix)); }

    public static TextureMapping cube(Material all) { return new TextureMapping().put(TextureSlot.ALL, all); }
    public static TextureMapping cube(Block block) { return cube(getBlockTexture(block)); }
    public static TextureMapping cross(Material cross) { return new TextureMapping().put(TextureSlot.CROSS, cross); }
    public static TextureMapping cross(Block block) { return cross(getBlockTexture(block)); }
    public static TextureMapping layer0(Material layer0) { return new TextureMapping().put(TextureSlot.LAYER0, layer0); }
    public static TextureMapping layered(Material layer0, Material layer1) { return layer0(layer0).put(TextureSlot.LAYER1, layer1); }

    public static TextureMapping cubeBottomTop(Block block) {
        return new TextureMapping().put(TextureSlot.SIDE, getBlockTexture(block, "_side"))
                .put(TextureSlot.TOP, getBlockTexture(block, "_top")).put(TextureSlot.BOTTOM, getBlockTexture(block, "_bottom"));
    }

    /**
     * Side uses the block's plain texture, whereas Minecraft's column(Block) takes the "_side"
     * texture for the side.
     */
    public static TextureMapping column(Block block) {
        return new TextureMapping().put(TextureSlot.SIDE, getBlockTexture(block)).put(TextureSlot.END, getBlockTexture(block, "_top"));
    }
}
