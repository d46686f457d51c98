/*
 * Checks that the aether river block, its source and flowing fluids, its fluid type and its bucket
 * all point at one another, and that the fluid type gives light level 14.
 */
package net.daldano.gryphonexpansion.fluid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.material.FluidState;

class AetherRiverTest {

    @Test
    void theAetherRiverBlockHoldsTheSourceWhoseFormsAndBucketMatch() {
        ServerLevel level = TestHost.get().overworld;
        // Far-off coordinates keep this block away from other tests' areas.
        BlockPos pos = new BlockPos(70040, 64, 9200);
        // Flag 3 updates neighbours and sends the change to clients; the placed block must hold a
        // source of the aether river fluid.
        level.setBlock(pos, ModBlocks.AETHER_RIVER.get().defaultBlockState(), 3);
        FluidState fluid = level.getFluidState(pos);
        assertSame(ModFluids.AETHER_RIVER.get(), fluid.getType());
        assertTrue(fluid.isSource());
        // The source and flowing fluids must name each other, and only the source is a source
        // state.
        assertSame(ModFluids.AETHER_RIVER_FLOWING.get(), ModFluids.AETHER_RIVER.get().getFlowing());
        assertSame(ModFluids.AETHER_RIVER.get(), ModFluids.AETHER_RIVER_FLOWING.get().getSource());
        assertFalse(ModFluids.AETHER_RIVER_FLOWING.get().defaultFluidState().isSource());
        // The bucket is reached from the flowing fluid and must hold the source fluid.
        assertSame(ModItems.BUCKET_OF_AETHERIUM.get(), ModFluids.AETHER_RIVER_FLOWING.get().getBucket());
        assertSame(ModFluids.AETHER_RIVER.get(), ModItems.BUCKET_OF_AETHERIUM.get().getContent());
        assertSame(ModFluidTypes.AETHER_RIVER.get(), ModFluids.AETHER_RIVER.get().getFluidType());
        assertEquals(14, ModFluidTypes.AETHER_RIVER.get().getLightLevel());
        // Puts air back so the shared overworld is left as it was found.
        level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
    }
}
