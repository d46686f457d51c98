// Stand-in for Minecraft's FriendlyByteBuf (not the real class): a Netty buffer (sharing the wrapped buffer's bytes and indexes) with Minecraft's read/write helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.IntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.Identifier;

/**
 * Minecraft's FriendlyByteBuf also reads and writes UUIDs, block positions, NBT and identifiers.
 * This stub offers only the VarInt, string, collection and primitive helpers.
 */
public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public ByteBuf source() { return buf; }

    public int readVarInt() { return VarInt.read(this); }
    public FriendlyByteBuf writeVarInt(int v) { VarInt.write(this, v); return this; }
    public String readUtf() { return readUtf(32767); }
    public String readUtf(int max) { return Utf8String.read(this, max); }
    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }
    public FriendlyByteBuf writeUtf(String s, int max) { Utf8String.write(this, s, max); return this; }

    public <T, C extends Collection<T>> C readCollection(IntFunction<C> factory, StreamDecoder<? super FriendlyByteBuf, T> reader) {
        int n = readVarInt();
        C c = factory.apply(n);
        for (int i = 0; i < n; i++) c.add(reader.decode(this));
        return c;
    }

    public <T> void writeCollection(Collection<T> c, StreamEncoder<? super FriendlyByteBuf, T> writer) {
        writeVarInt(c.size());
        for (T t : c) writer.encode(this, t);
    }


    @Override public FriendlyByteBuf writeBoolean(boolean v) { super.writeBoolean(v); return this; }
    @Override public FriendlyByteBuf writeByte(int v) { super.writeByte(v); return this; }
    @Override public FriendlyByteBuf writeShort(int v) { super.writeShort(v); return this; }
    @Override public FriendlyByteBuf writeInt(int v) { super.writeInt(v); return this; }
    @Override public FriendlyByteBuf writeLong(long v) { super.writeLong(v); return this; }
    @Override public FriendlyByteBuf writeFloat(float v) { super.writeFloat(v); return this; }
    @Override public FriendlyByteBuf writeDouble(double v) { super.writeDouble(v); return this; }
}
