// Stand-in for Minecraft's AdvancementType (not the real enum): an advancement's frame.
package net.minecraft.advancements;

public enum AdvancementType { TASK }
