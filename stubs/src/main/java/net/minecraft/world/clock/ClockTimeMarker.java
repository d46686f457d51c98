// Stand-in for Minecraft's ClockTimeMarker (not the real class): a named point of the day, in ticks of a 24000-tick day.
package net.minecraft.world.clock;

public record ClockTimeMarker(String name, long ticks) {
}
