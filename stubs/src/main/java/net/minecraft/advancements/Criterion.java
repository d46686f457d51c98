// Stand-in for Minecraft's Criterion (not the real class): an advancement criterion wrapping its trigger instance.
package net.minecraft.advancements;

public record Criterion<T>(T triggerInstance) {}
