// Stand-in for Minecraft's ServerClockManager (not the real class): moves the day time of the server's levels whose dimension uses a clock.
package net.minecraft.world.clock;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class ServerClockManager {
    private final MinecraftServer server;

    public ServerClockManager(MinecraftServer server) { this.server = server; }

    public void moveToTimeMarker(Holder<WorldClock> clock, ClockTimeMarker marker) {
        for (ServerLevel level : server.getAllLevels()) {
            boolean uses = level.dimensionType().defaultClock().map(h -> h == clock || h.value().equals(clock.value())).orElse(false);
            if (!uses) continue;
            long day = level.getDayTime() - Math.floorMod(level.getDayTime(), 24000L);
            long target = day + marker.ticks();
            level.setDayTime(target < level.getDayTime() ? target + 24000L : target);
        }
    }
}
