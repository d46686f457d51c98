// Stand-in for Minecraft's LongTag (not the real record): one NBT long.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long v) { return new LongTag(v); }

    @Override public byte getId() { return TAG_LONG; }
    @Override public LongTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(value); }
    @Override public Number box() { return value; }
    /**
     * toString gives Java text such as 5; Minecraft's SNBT text adds an L suffix, as in 5L.
     */
    @Override public String toString() { return String.valueOf(value); }
}
