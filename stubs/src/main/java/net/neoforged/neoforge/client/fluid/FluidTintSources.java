// Stand-in for NeoForge's FluidTintSources (not the real class): builds fluid tint sources.
package net.neoforged.neoforge.client.fluid;

import net.minecraft.client.color.block.BlockTintSource;

public final class FluidTintSources {
    private FluidTintSources() {}

    public static BlockTintSource constant(int argb) { return () -> argb; }
}
