// Stand-in for Minecraft's LightCoordsUtil (not the real class): packs block and sky light into one int like the game.
package net.minecraft.util;

public final class LightCoordsUtil {
    public static final int FULL_BRIGHT = 0xF000F0;

    private LightCoordsUtil() {}

    public static int pack(int block, int sky) { return block << 4 | sky << 20; }
    public static int block(int packed) { return (packed >>> 4) & 0xF; }
    public static int sky(int packed) { return (packed >>> 20) & 0xF; }
}
