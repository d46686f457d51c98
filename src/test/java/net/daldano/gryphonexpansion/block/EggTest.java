/*
 * Places gryphon and demigryph eggs by item use on prepared columns at fixed X. It writes
 * incubation data into each egg's block entity the way a saved chunk would, then ticks the server.
 * The tests check three behaviours: how high a fall an egg survives, hatching only on thatch after
 * the incubation time, and incubation resetting off the thatch. placeEgg, load and babies are
 * shared by all three tests, and each test uses its own z so the columns do not overlap.
 */
package net.daldano.gryphonexpansion.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class EggTest {
    static final int X = 20000;

    /** Stone floor at y 63, thatch (or stone) at y 64, a support block at supportY that the egg is placed on. */
    static BlockPos placeEgg(int z, boolean thatch, int supportY, ItemStack egg) {
        ServerLevel level = TestHost.get().overworld;
        ServerPlayer player = TestHost.get().player;
        // Clearing y 63 to 75 first removes any eggs or supports left in the column from an
        // earlier run.
        for (int y = 63; y <= 75; y++) level.setBlockAndUpdate(new BlockPos(X, y, z), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(X, 63, z), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(X, 64, z), thatch ? ModBlocks.GRYPHON_NEST_THATCH.get().defaultBlockState() : Blocks.STONE.defaultBlockState());
        BlockPos support = new BlockPos(X, supportY, z);
        // With supportY at 64 the egg sits directly on the floor block. A higher support floats
        // over air, so removing it later drops the egg. For example, a support at 67 gives an egg
        // at 68 that falls to 65, which is three blocks.
        if (supportY > 64) level.setBlockAndUpdate(support, Blocks.STONE.defaultBlockState());
        // The held item is saved and restored so the player's hand is the same after the helper as
        // before.
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, egg);
        egg.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(support), Direction.UP, support, false)));
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return support.above();
    }

    /** Loads saved incubation data into the egg's block entity, as a chunk load would. */
    static void load(BlockPos pos, int incubated, int hatchTime) {
        ServerLevel level = TestHost.get().overworld;
        CompoundTag tag = new CompoundTag();
        tag.putInt("IncubationTicks", incubated);
        tag.putInt("HatchTimeTicks", hatchTime);
        BlockEntity be = level.getBlockEntity(pos);
        // Saving the current data first and merging in the two keys keeps the block entity's other
        // fields, so only the incubation values change.
        CompoundTag merged = be.saveWithoutMetadata(level.registryAccess());
        merged.merge(tag);
        be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), merged));
    }

    static <T extends Mob> List<T> babies(Class<T> type, int z) {
        // The box spans X-2 to X+3 and z-2 to z+3 between y 60 and 80, which covers any hatchling
        // near the column.
        return TestHost.get().overworld.getEntitiesOfClass(type, new AABB(X - 2, 60, z - 2, X + 3, 80, z + 3));
    }

    @Test
    void aDemigryphEggFallsOntoThatchKeepsItsDataAndHatchesTamedToItsOwner() {
        ServerLevel level = TestHost.get().overworld;
        ItemStack egg = new ItemStack(ModItems.DEMIGRYPH_EGG.get());
        CompoundTag data = new CompoundTag();
        data.store("Owner", UUIDUtil.CODEC, TestHost.get().player.getUUID());
        data.putFloat("Quality", 1.1f);
        egg.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        BlockPos placed = placeEgg(10, true, 67, egg);
        assertSame(ModBlocks.DEMIGRYPH_EGG.get(), level.getBlockState(placed).getBlock());
        // With the support gone, the egg at 68 falls onto the thatch at 64 and rests at 65.
        level.setBlockAndUpdate(placed.below(), Blocks.AIR.defaultBlockState());
        TestHost.tick(30);
        BlockPos landed = new BlockPos(X, 65, 10);
        assertSame(ModBlocks.DEMIGRYPH_EGG.get(), level.getBlockState(landed).getBlock(), "a 3-block fall lands intact");
        // 5996 of 6000 leaves four ticks, so the five ticks below are enough for it to hatch.
        load(landed, 5996, 6000);
        TestHost.tick(5);
        List<DemigryphEntity> born = babies(DemigryphEntity.class, 10);
        // The finally block discards the hatchlings even when an assertion fails, so they do not
        // remain in the world the tests share.
        try {
            assertTrue(level.getBlockState(landed).isAir(), "the egg landed on the thatch and hatched");
            assertEquals(1, born.size());
            DemigryphEntity baby = born.get(0);
            assertTrue(baby.isBaby() && baby.isTame());
            assertEquals(TestHost.get().player.getUUID(), baby.getOwnerUUID());
            assertEquals(1.1f, baby.getQuality(), 1e-6);
        } finally {
            born.forEach(Mob::discard);
        }
    }

    @Test
    void aGryphonEggHatchesOnlyAfterItsTimeOnThatch() {
        ServerLevel level = TestHost.get().overworld;
        BlockPos placed = placeEgg(20, true, 64, new ItemStack(ModItems.GRYPHON_EGG.get()));
        assertSame(ModBlocks.GRYPHON_EGG.get(), level.getBlockState(placed).getBlock());
        // Twenty ticks short of 54000: ten ticks later the egg must still be there, and fifteen
        // more must see it hatched.
        load(placed, 54000 - 20, 0);
        TestHost.tick(10);
        assertSame(ModBlocks.GRYPHON_EGG.get(), level.getBlockState(placed).getBlock(), "still incubating");
        TestHost.tick(15);
        List<GryphonEntity> born = babies(GryphonEntity.class, 20);
        born.forEach(Mob::discard);
        assertTrue(level.getBlockState(placed).isAir());
        assertEquals(1, born.size());
        assertTrue(born.get(0).isBaby());
    }

    @Test
    void aHighFallBreaksTheEggAndLeavingTheThatchResetsIncubation() {
        ServerLevel level = TestHost.get().overworld;
        // Supports at 69 and 68 give eggs at 70 and 69. Both fall to 65, so the falls are five and
        // four blocks.
        BlockPos high = placeEgg(30, true, 69, new ItemStack(ModItems.GRYPHON_EGG.get()));
        BlockPos four = placeEgg(32, true, 68, new ItemStack(ModItems.GRYPHON_EGG.get()));
        level.setBlockAndUpdate(high.below(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(four.below(), Blocks.AIR.defaultBlockState());
        TestHost.tick(40);
        assertTrue(level.getBlockState(new BlockPos(X, 65, 30)).isAir(), "a 5-block fall breaks the egg");
        assertSame(ModBlocks.GRYPHON_EGG.get(), level.getBlockState(new BlockPos(X, 65, 32)).getBlock(), "a 4-block fall lands intact");
        level.setBlockAndUpdate(new BlockPos(X, 65, 32), Blocks.AIR.defaultBlockState());
        // The box covers the z 30 column, so the broken egg must leave no item, hatchling or other
        // entity there.
        assertTrue(level.getEntitiesOfClass(net.minecraft.world.entity.Entity.class, new AABB(X - 1, 60, 29, X + 2, 80, 32)).isEmpty());

        // Passing false puts stone at y 64 instead of thatch.
        BlockPos off = placeEgg(40, false, 64, new ItemStack(ModItems.DEMIGRYPH_EGG.get()));
        load(off, 5999, 6000);
        TestHost.tick(3);
        assertSame(ModBlocks.DEMIGRYPH_EGG.get(), level.getBlockState(off).getBlock(), "no hatching off the thatch");
        // getIntOr returns -1 when the key is missing, so 0 means the counter is present and was
        // reset rather than never saved.
        assertEquals(0, level.getBlockEntity(off).saveWithoutMetadata(level.registryAccess()).getIntOr("IncubationTicks", -1));
        level.setBlockAndUpdate(off, Blocks.AIR.defaultBlockState());
    }
}
