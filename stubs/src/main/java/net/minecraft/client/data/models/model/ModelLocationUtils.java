// Stand-in for Minecraft's ModelLocationUtils (not the real class): the model id of a block ("ns:block/path") or item ("ns:item/path").
package net.minecraft.client.data.models.model;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ModelLocationUtils {
    private ModelLocationUtils() {}

    public static Identifier getModelLocation(Block block) { return prefixed(BuiltInRegistries.BLOCK.getKey(block), "block/", ""); }
    public static Identifier getModelLocation(Block block, String suffix) { return prefixed(BuiltInRegistries.BLOCK.getKey(block), "block/", suffix); }
    public static Identifier getModelLocation(Item item) { return prefixed(BuiltInRegistries.ITEM.getKey(item), "item/", ""); }

    static Identifier prefixed(Identifier id, String prefix, String suffix) { return Identifier.fromNamespaceAndPath(id.getNamespace(), prefix + id.getPath() + suffix); }
}
