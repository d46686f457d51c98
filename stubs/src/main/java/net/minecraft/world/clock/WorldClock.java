// Stand-in for Minecraft's WorldClock (not the real class): a named day clock of a dimension.
package net.minecraft.world.clock;

public record WorldClock(String name) {
}
