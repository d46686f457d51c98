// Stand-in for Minecraft's UUIDUtil (not the real class): UUID codecs (four ints, like the game) and conversions.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import java.util.UUID;
import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    public static final Codec<UUID> CODEC = Codec.standIn(u -> DataResult.success(uuidToIntArray(u)), t -> {
        if (t instanceof int[] a && a.length == 4) return DataResult.success(uuidFromIntArray(a));
        if (t instanceof java.util.List<?> l && l.size() == 4 && l.stream().allMatch(o -> o instanceof Number))
            return DataResult.success(uuidFromIntArray(l.stream().mapToInt(o -> ((Number) o).intValue()).toArray()));
        // Dashed UUID strings are also decoded here. Minecraft's CODEC accepts only the four-int
        // form and rejects strings.
        if (t instanceof String s) {
            try { return DataResult.success(UUID.fromString(s)); } catch (IllegalArgumentException e) { return DataResult.error(() -> "Invalid UUID " + s); }
        }
        return DataResult.error(() -> "Not a UUID: " + t);
    });
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.comapFlatMap(s -> {
        try { return DataResult.success(UUID.fromString(s)); } catch (IllegalArgumentException e) { return DataResult.error(() -> "Invalid UUID " + s); }
    }, UUID::toString);
    public static final Codec<UUID> AUTHLIB_CODEC = STRING_CODEC;
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of((b, u) -> {
        b.writeLong(u.getMostSignificantBits());
        b.writeLong(u.getLeastSignificantBits());
    }, b -> new UUID(b.readLong(), b.readLong()));

    private UUIDUtil() {}

    public static int[] uuidToIntArray(UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        return new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l};
    }

    public static UUID uuidFromIntArray(int[] a) {
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
}
