// Stand-in for Minecraft's CraftingBookCategory (not the real class): recipe book tabs of crafting recipes, with their codecs.
package net.minecraft.world.item.crafting;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

public enum CraftingBookCategory implements StringRepresentable {
    BUILDING("building"), REDSTONE("redstone"), EQUIPMENT("equipment"), MISC("misc");

    public static final StringRepresentable.EnumCodec<CraftingBookCategory> CODEC = StringRepresentable.fromEnum(CraftingBookCategory::values);
    /**
     * An unknown id throws in this stub; Minecraft's codec falls back to the first category.
     */
    public static final StreamCodec<ByteBuf, CraftingBookCategory> STREAM_CODEC = ByteBufCodecs.idMapper(i -> values()[i], Enum::ordinal);
    private final String name;

    CraftingBookCategory(String name) { this.name = name; }
    @Override public String getSerializedName() { return name; }
}
