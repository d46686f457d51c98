// Stand-in for Minecraft's TerrainAdjustment (not the real class): how terrain adapts around a structure.
package net.minecraft.world.level.levelgen.structure;

public enum TerrainAdjustment { NONE, BURY, BEARD_THIN, BEARD_BOX, ENCAPSULATE }
