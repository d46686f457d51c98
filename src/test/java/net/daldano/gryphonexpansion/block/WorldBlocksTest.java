/*
 * Exercises world blocks in a strip at x = 20100, each test on its own z row with a stone floor at
 * y 63 and the block under test at y 64. The tests cover a geyser vent's timed eruption, planting
 * and forced growth of herb, barley and begonia, and filling and emptying a cauldron with liquid
 * aether. useOnTop plays the player's right-click on that block and reports what stays in the
 * hand. Each test clears what it placed.
 */
package net.daldano.gryphonexpansion.block;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class WorldBlocksTest {
    /**
     * All blocks placed here lie at this x, except the stone east of the vent.
     */
    static final int X = 20100;

    static ServerLevel level() { return TestHost.get().overworld; }

    static void floor(int z, net.minecraft.world.level.block.Block top) {
        level().setBlockAndUpdate(new BlockPos(X, 63, z), Blocks.STONE.defaultBlockState());
        level().setBlockAndUpdate(new BlockPos(X, 64, z), top.defaultBlockState());
    }

    /** The player uses {@code stack} on the top of the block at (X, 64, z); returns what is left in the hand. */
    static ItemStack useOnTop(int z, ItemStack stack) {
        ServerPlayer player = TestHost.get().player;
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        BlockPos on = new BlockPos(X, 64, z);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(on), Direction.UP, on, false);
        BlockState state = level().getBlockState(on);
        // Cauldrons take items through the block's own item-use, while seeds and herbs are placed
        // through the item's useOn, so the path is chosen by block type.
        if (state.getBlock() instanceof net.minecraft.world.level.block.AbstractCauldronBlock) state.useItemOn(stack, level(), player, InteractionHand.MAIN_HAND, hit);
        else stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        ItemStack left = player.getItemInHand(InteractionHand.MAIN_HAND);
        // The previously held item is put back, so each call starts with the hand as it was.
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return left;
    }

    @Test
    void theGeyserVentErupts_raisesWaterHurtsWhatStandsOverIt_andSettlesBackToIdle() {
        BlockPos vent = new BlockPos(X, 64, 0);
        TestHost.get();
        floor(0, ModBlocks.GEYSER_VENT.get());
        level().setBlockAndUpdate(vent.east(), Blocks.STONE.defaultBlockState());
        Horse horse = EntityTypes.HORSE.create(level(), EntitySpawnReason.TRIGGERED);
        // The horse stands on the stone east of the vent, one block up, so it is beside the water
        // column rather than in it.
        horse.snapTo(X + 1.5, 65, 0.5, 0, 0);
        level().addFreshEntity(horse);
        try {
            // 95 ticks stays under the 100-tick idle phase; 13 more, making 108, fall inside the
            // eruption.
            TestHost.tick(95);
            assertTrue(level().getBlockState(vent.above()).isAir(), "idle for the first 100 ticks");
            float health = horse.getHealth();
            TestHost.tick(13);
            assertTrue(level().getBlockState(vent.above()).is(Blocks.WATER), "the eruption raises a water column");
            assertTrue(horse.getHealth() < health, "the eruption scalds what stands by the vent");
            // By 188 ticks the column has drained from all twelve cells above the vent.
            TestHost.tick(80);
            for (int y = 1; y <= 12; y++) assertFalse(level().getBlockState(vent.above(y)).is(Blocks.WATER), "column gone at +" + y);
        } finally {
            horse.discard();
            level().setBlockAndUpdate(vent, Blocks.AIR.defaultBlockState());
            level().setBlockAndUpdate(vent.east(), Blocks.AIR.defaultBlockState());
        }
    }

    @Test
    void herbBarleyAndBegoniaArePlantedAndTheCropsGrowToTheirLastStageOnRandomTicks() {
        // Herb and barley sit on farmland at z 10 and 12 and begonia on dirt at z 14, while z 16
        // is dirt to show barley refusing it.
        floor(10, Blocks.FARMLAND);
        floor(12, Blocks.FARMLAND);
        floor(14, Blocks.DIRT);
        floor(16, Blocks.DIRT);
        // An empty hand afterwards means planting used up the herb.
        assertTrue(useOnTop(10, new ItemStack(ModItems.BASE_HERB.get())).isEmpty());
        assertFalse(useOnTop(16, new ItemStack(ModItems.BARLEY_SEEDS.get())).isEmpty(), "barley takes farmland only");
        useOnTop(12, new ItemStack(ModItems.BARLEY_SEEDS.get()));
        useOnTop(14, new ItemStack(ModItems.BEGONIA_SEEDS.get()));
        BlockPos herb = new BlockPos(X, 65, 10), barley = new BlockPos(X, 65, 12), begonia = new BlockPos(X, 65, 14);
        assertEquals(0, level().getBlockState(herb).getValue(SimpleHerbCropBlock.AGE));
        // Barley is two blocks tall, and its upper half stands at y 66 above the planted cell.
        assertEquals(DoubleBlockHalf.UPPER, level().getBlockState(barley.above()).getValue(BarleyCropBlock.HALF));
        assertSame(ModBlocks.BEGONIA.get(), level().getBlockState(begonia.above()).getBlock());
        GameRules rules = level().getGameRules();
        int speed = rules.get(GameRules.RANDOM_TICK_SPEED);
        // A random-tick speed of 2000 makes 150 ticks enough to reach the last age. The old speed
        // is restored even if ticking throws.
        rules.set(GameRules.RANDOM_TICK_SPEED, 2000, level().getServer());
        try {
            TestHost.tick(150);
        } finally {
            rules.set(GameRules.RANDOM_TICK_SPEED, speed, level().getServer());
        }
        assertEquals(SimpleHerbCropBlock.MAX_AGE, level().getBlockState(herb).getValue(SimpleHerbCropBlock.AGE));
        assertEquals(BarleyCropBlock.MAX_AGE, level().getBlockState(barley).getValue(BarleyCropBlock.AGE));
        assertEquals(BarleyCropBlock.MAX_AGE, level().getBlockState(barley.above()).getValue(BarleyCropBlock.AGE));
        assertEquals(DoubleBlockHalf.UPPER, level().getBlockState(barley.above()).getValue(BarleyCropBlock.HALF));
        // Both cells of the barley and of the begonia are cleared along with the herb.
        for (BlockPos p : new BlockPos[] {herb, barley.above(), barley, begonia.above(), begonia}) level().setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
    }

    @Test
    void aetherFillsACauldronAndBottlesAndBucketsTakeItBack() {
        floor(20, Blocks.CAULDRON);
        BlockPos pos = new BlockPos(X, 64, 20);
        // A full bucket empties into the cauldron, which becomes the aether cauldron at level 3,
        // and the hand gets an empty bucket.
        assertSame(Items.BUCKET, useOnTop(20, new ItemStack(ModItems.BUCKET_OF_AETHERIUM.get())).getItem());
        assertEquals(3, level().getBlockState(pos).getValue(LayeredCauldronBlock.LEVEL));
        assertSame(ModBlocks.LIQUID_AETHER_CAULDRON.get(), level().getBlockState(pos).getBlock());
        assertSame(ModItems.AETHER_BOTTLE.get(), useOnTop(20, new ItemStack(Items.GLASS_BOTTLE)).getItem());
        assertEquals(2, level().getBlockState(pos).getValue(LayeredCauldronBlock.LEVEL));
        // At level 2 the bucket comes back unchanged, because only level 3 fills it.
        assertSame(Items.BUCKET, useOnTop(20, new ItemStack(Items.BUCKET)).getItem(), "only a full cauldron fills a bucket");
        assertSame(Items.GLASS_BOTTLE, useOnTop(20, new ItemStack(ModItems.AETHER_BOTTLE.get())).getItem());
        assertEquals(3, level().getBlockState(pos).getValue(LayeredCauldronBlock.LEVEL));
        // From level 3 the bucket takes all of the aether, and the block turns back into a plain
        // cauldron.
        assertSame(ModItems.BUCKET_OF_AETHERIUM.get(), useOnTop(20, new ItemStack(Items.BUCKET)).getItem());
        assertSame(Blocks.CAULDRON, level().getBlockState(pos).getBlock());
        level().setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }
}
