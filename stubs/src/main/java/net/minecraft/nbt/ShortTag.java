// Stand-in for Minecraft's ShortTag (not the real record): one NBT short.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ShortTag(short value) implements NumericTag {
    public static ShortTag valueOf(short v) { return new ShortTag(v); }

    @Override public byte getId() { return TAG_SHORT; }
    @Override public ShortTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(value); }
    @Override public Number box() { return value; }
    /**
     * toString gives Java text such as 5; Minecraft's SNBT text adds an s suffix, as in 5s.
     */
    @Override public String toString() { return String.valueOf(value); }
}
