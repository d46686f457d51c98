// Stand-in for Minecraft's CarverDebugSettings (not the real class): debug mode flag and the air state it shows.
package net.minecraft.world.level.levelgen.carver;

import net.minecraft.world.level.block.state.BlockState;

public record CarverDebugSettings(boolean debugMode, BlockState airState) {
    public static CarverDebugSettings of(boolean debugMode, BlockState airState) { return new CarverDebugSettings(debugMode, airState); }
}
