// Stand-in for Minecraft's Rarity (not the real class): item rarity levels.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
