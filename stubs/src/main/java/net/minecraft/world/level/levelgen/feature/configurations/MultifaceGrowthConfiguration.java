// Stand-in for Minecraft's MultifaceGrowthConfiguration (not the real class): the growth block, search range, faces and supports.
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.block.Block;

/**
 * Only stores its arguments; unlike Minecraft's class, it builds no valid-direction list from the
 * face flags.
 */
public class MultifaceGrowthConfiguration implements FeatureConfiguration {
    public final Block placeBlock;
    public final int searchRange;
    public final boolean canPlaceOnFloor;
    public final boolean canPlaceOnCeiling;
    public final boolean canPlaceOnWall;
    public final float chanceOfSpreading;
    public final HolderSet<Block> canBePlacedOn;

    public MultifaceGrowthConfiguration(Block placeBlock, int searchRange, boolean canPlaceOnFloor, boolean canPlaceOnCeiling,
                                        boolean canPlaceOnWall, float chanceOfSpreading, HolderSet<Block> canBePlacedOn) {
        this.placeBlock = placeBlock;
        this.searchRange = searchRange;
        this.canPlaceOnFloor = canPlaceOnFloor;
        this.canPlaceOnCeiling = canPlaceOnCeiling;
        this.canPlaceOnWall = canPlaceOnWall;
        this.chanceOfSpreading = chanceOfSpreading;
        this.canBePlacedOn = canBePlacedOn;
    }
}
