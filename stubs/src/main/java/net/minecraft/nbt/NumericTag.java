// Stand-in for Minecraft's NumericTag (not the real interface): an NBT number.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();
}
