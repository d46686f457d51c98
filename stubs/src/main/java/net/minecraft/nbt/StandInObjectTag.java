// Stand-in only (no real counterpart): an NBT slot holding an object a stand-in codec keeps as itself; it cannot be written to bytes.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StandInObjectTag(Object value) implements Tag {
    @Override public byte getId() { return 99; }
    @Override public StandInObjectTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { throw new IOException("A kept object cannot be written as NBT bytes: " + value); }
    @Override public String toString() { return "<" + value + ">"; }
}
