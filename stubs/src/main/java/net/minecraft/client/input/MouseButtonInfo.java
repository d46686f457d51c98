// Stand-in for Minecraft's MouseButtonInfo (not the real class): which mouse button, with modifier bits.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {}
