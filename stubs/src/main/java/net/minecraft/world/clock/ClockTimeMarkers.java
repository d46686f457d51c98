// Stand-in for Minecraft's ClockTimeMarkers (not the real class): the vanilla day markers.
package net.minecraft.world.clock;

public final class ClockTimeMarkers {
    public static final ClockTimeMarker DAY = new ClockTimeMarker("day", 1000);
    public static final ClockTimeMarker NOON = new ClockTimeMarker("noon", 6000);
    public static final ClockTimeMarker NIGHT = new ClockTimeMarker("night", 13000);
    public static final ClockTimeMarker MIDNIGHT = new ClockTimeMarker("midnight", 18000);

    private ClockTimeMarkers() {}
}
