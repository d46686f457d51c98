// Stand-in for Minecraft's DoubleTag (not the real record): one NBT double.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }

    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public DoubleTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(value); }
    @Override public Number box() { return value; }
    /**
     * toString gives Java text such as 1.5; Minecraft's SNBT text adds a d suffix, as in 1.5d.
     */
    @Override public String toString() { return String.valueOf(value); }
}
