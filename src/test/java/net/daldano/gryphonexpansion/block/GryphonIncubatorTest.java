/*
 * Places a 4 × 2 gryphon incubator with the player's Gryphoneer skill maxed. An egg is inserted,
 * its timer is checked, and it is taken back out. A second egg is inserted and reloaded near the
 * end of its incubation, then hatched by using another cell. Finally, breaking any cell while an
 * egg is inside must remove the incubator and drop the egg.
 */
package net.daldano.gryphonexpansion.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.daldano.gryphonexpansion.blockentity.GryphonIncubatorBlockEntity;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;
import net.daldano.gryphonexpansion.TestHost;
import org.junit.jupiter.api.*;

class GryphonIncubatorTest {
    @AfterEach
    void back() { Stations.reset(); }

    @Test
    void eggIsIncubatedOnTheInsertersTimerThenHatchesOrIsGivenBack() {
        BlockPos o = Stations.site(10130, 0);
        ServerPlayer p = Stations.player();
        Stations.maxSkills(ModSkills.GRYPHONEER);
        Stations.place(new ItemStack(ModBlocks.GRYPHON_INCUBATOR.get()), o);
        // The cells run -c along x for c from 0 to 3 and up r rows for r from 0 to 1, which makes
        // eight cells.
        for (int c = 0; c < 4; c++) for (int r = 0; r < 2; r++)
            assertTrue(Stations.level().getBlockState(o.offset(-c, r, 0)).is(ModBlocks.GRYPHON_INCUBATOR.get()));
        GryphonIncubatorBlockEntity be = (GryphonIncubatorBlockEntity) Stations.level().getBlockEntity(o);

        ItemStack eggs = new ItemStack(ModItems.GRYPHON_EGG.get(), 2);
        // Using the far top cell with a stack of two takes exactly one egg. The timer stays at -1
        // until the next tick starts it.
        Stations.use(o.offset(-3, 1, 0), eggs);
        assertEquals(1, eggs.getCount());
        assertEquals(-1, be.getTicksRemaining());
        TestHost.tick(1);
        // Base 18000 ticks, halved at full Gryphoneer rank; one tick done.
        assertEquals(8999, be.getTicksRemaining());
        // Using the incubator with an empty hand removes the egg before it hatches and puts it in
        // the player's inventory.
        Stations.use(o, ItemStack.EMPTY);
        assertTrue(be.getEgg().isEmpty());
        assertEquals(1, p.getInventory().countItem(ModItems.GRYPHON_EGG.get()), "given back");

        Stations.use(o, eggs);
        TestHost.tick(1);
        // Reload near the end of incubation, as a saved world would be.
        CompoundTag saved = be.saveWithoutMetadata(Stations.level().registryAccess());
        // Progress is set to 8999 of the halved 9000. The egg is not ready yet, and one more tick
        // must make it ready.
        saved.putInt("IncubationProgress", 8999);
        be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, Stations.level().registryAccess(), saved));
        assertFalse(be.isHatchReady());
        TestHost.tick(1);
        assertTrue(be.isHatchReady());

        // Using another cell once the egg is ready hatches it. The baby must appear at offset (-2,
        // 0, 3) from the origin, within the box widened by 0.5.
        Stations.use(o.offset(-1, 0, 0), ItemStack.EMPTY);
        assertTrue(be.getEgg().isEmpty());
        List<GryphonEntity> babies = Stations.level().getEntitiesOfClass(GryphonEntity.class, new AABB(o.offset(-2, 0, 3)).inflate(0.5));
        assertEquals(1, babies.size());
        assertTrue(babies.get(0).isBaby());
        babies.get(0).discard();

        // Breaking any cell with an egg inside drops the egg.
        Stations.use(o, new ItemStack(ModItems.GRYPHON_EGG.get()));
        // Breaking a cell other than the origin must still remove the origin.
        Stations.level().destroyBlock(o.offset(-2, 1, 0), false, p, 512);
        assertTrue(Stations.level().getBlockState(o).isAir());
        // Counts are summed across all dropped stacks, so exactly one egg must drop in total.
        assertEquals(1, Stations.items(o).stream().map(ItemEntity::getItem)
                .filter(s -> s.is(ModItems.GRYPHON_EGG.get())).mapToInt(ItemStack::getCount).sum());
        Stations.clearItems(o);
    }
}
