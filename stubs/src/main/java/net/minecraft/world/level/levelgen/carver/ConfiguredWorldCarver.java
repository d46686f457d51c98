// Stand-in for Minecraft's ConfiguredWorldCarver (not the real class): a carver with its configuration.
package net.minecraft.world.level.levelgen.carver;

public record ConfiguredWorldCarver<WC extends CarverConfiguration>(WorldCarver<WC> worldCarver, WC config) {}
