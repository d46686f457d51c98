// Stand-in for Minecraft's WorldCarver (not the real class): a carver type; carving itself is not simulated (no chunk generation).
package net.minecraft.world.level.levelgen.carver;

public class WorldCarver<C extends CarverConfiguration> {
    public static final WorldCarver<CarverConfiguration> CAVE = new WorldCarver<>();
    public static final WorldCarver<CarverConfiguration> NETHER_CAVE = new WorldCarver<>();
    public static final WorldCarver<CanyonCarverConfiguration> CANYON = new WorldCarver<>();

    public ConfiguredWorldCarver<C> configured(C config) { return new ConfiguredWorldCarver<>(this, config); }
}
