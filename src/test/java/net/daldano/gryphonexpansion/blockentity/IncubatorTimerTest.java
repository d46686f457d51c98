/*
 * Runs a gryphon incubator through a full hatch. A plain egg is refused. A demigryph egg whose
 * custom data carries an owner UUID and a quality is taken. A save-and-load round trip pushes its
 * progress to one tick short of the total, and two ticks later it is ready, a state that survives
 * another reload. Using the incubator then hatches one tame baby owned by that player with the
 * egg's quality, and the timer goes back to -1.
 */
package net.daldano.gryphonexpansion.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.*;
import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.*;

class IncubatorTimerTest {
    @AfterEach
    void back() { Stations.reset(); }

    /**
     * Builds a clear site at (x, 64, 0), places an incubator there and returns the block entity at
     * the origin.
     */
    GryphonIncubatorBlockEntity incubator(int x) {
        BlockPos o = Stations.site(x, 0);
        Stations.place(new ItemStack(ModBlocks.GRYPHON_INCUBATOR.get()), o);
        return (GryphonIncubatorBlockEntity) Stations.level().getBlockEntity(o);
    }

    /**
     * Saves the entity's state as a tag in the same form that loadWithComponents reads back.
     */
    CompoundTag saved(GryphonIncubatorBlockEntity be) { return be.saveWithoutMetadata(Stations.level().registryAccess()); }

    @Test
    void onlyAnEggIsTakenAndAReadyDemigryphEggHatchesAfterReloadIntoItsOwnersBaby() {
        GryphonIncubatorBlockEntity be = incubator(10430);
        BlockPos o = be.getBlockPos();
        Stations.use(o, new ItemStack(Items.EGG));
        assertTrue(be.getEgg().isEmpty());
        ItemStack egg = new ItemStack(ModItems.DEMIGRYPH_EGG.get());
        CompoundTag data = new CompoundTag();
        data.store("Owner", UUIDUtil.CODEC, Stations.player().getUUID());
        data.putFloat("Quality", 1.1f);
        egg.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        Stations.use(o, egg);
        TestHost.tick(1);
        CompoundTag tag = saved(be);
        // Progress is set to total - 1, so the next tick finishes incubation. A missing total
        // would set it to -1.
        tag.putInt("IncubationProgress", tag.getIntOr("IncubationTotal", 0) - 1);
        be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, Stations.level().registryAccess(), tag));
        TestHost.tick(2);
        assertTrue(be.isHatchReady());
        assertEquals(0, be.getTicksRemaining());
        be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, Stations.level().registryAccess(), saved(be)));
        assertTrue(be.isHatchReady(), "ready survives a reload");

        Stations.use(o, ItemStack.EMPTY);
        List<DemigryphEntity> babies = Stations.level().getEntitiesOfClass(DemigryphEntity.class, new AABB(o).inflate(6));
        assertEquals(1, babies.size());
        DemigryphEntity baby = babies.get(0);
        assertTrue(baby.isBaby(), "baby");
        assertTrue(baby.isTame(), "tame");
        assertEquals(Stations.player(), baby.getOwner());
        assertEquals(1.1f, baby.getQuality(), 1e-6);
        // After hatching, the remaining-ticks count reads -1, where it read 0 while the egg was
        // ready.
        assertEquals(-1, be.getTicksRemaining());
        baby.discard();
        Stations.level().destroyBlock(o, false, Stations.player(), 512);
    }
}
