// Stand-in for Minecraft's Utf8String (not the real class): VarInt-length-prefixed UTF-8 strings on a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public final class Utf8String {
    private Utf8String() {}

    public static String read(ByteBuf buf, int maxLength) {
        int len = VarInt.read(buf);
        // This checks only the byte bound. Minecraft also rejects a negative length and a decoded
        // string longer than maxLength characters.
        if (len > maxLength * 3) throw new RuntimeException("String too long: " + len + " > " + maxLength * 3);
        byte[] b = new byte[len];
        buf.readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public static void write(ByteBuf buf, CharSequence s, int maxLength) {
        if (s.length() > maxLength) throw new RuntimeException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] b = s.toString().getBytes(StandardCharsets.UTF_8);
        VarInt.write(buf, b.length);
        buf.writeBytes(b);
    }
}
