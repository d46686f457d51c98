/*
 * Checks the pen's daily egg roll with three tamed gryphons and a nest three blocks north of the
 * pen. Each simulated day seeds the level's random so the single draw lands in a chosen band,
 * ticks the pen once and reads the nest's egg count, which builds up across days. A pair with a
 * female lays on a draw under 0.15. A draw between 0.15 and 0.30 lays only once the owner's Pen
 * Warden skill is full.
 */
package net.daldano.gryphonexpansion.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import net.daldano.gryphonexpansion.block.*;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.entity.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.*;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.storage.TagValueInput;
import org.junit.jupiter.api.*;

/** The pen's daily egg roll, on the level's random seeded so that the day's one draw is known. */
class PenBreedingTest {
    /**
     * The pen and nest are shared by the helpers below and set at the start of the test.
     */
    GryphonPenBlockEntity pen;
    GryphonNestBlockEntity nest;

    @AfterEach
    void back() { Stations.reset(); }

    /**
     * Returns the smallest seed whose first nextFloat lies in [min, max). min must be below max,
     * or the search never ends.
     */
    static long seedDrawing(float min, float max) {
        RandomSource r = RandomSource.create();
        for (long s = 0; ; s++) {
            r.setSeed(s);
            float f = r.nextFloat();
            if (f >= min && f < max) return s;
        }
    }

    GryphonEntity gryphon(BlockPos at, boolean male) {
        GryphonEntity g = ModEntities.GRYPHON.get().create(Stations.level(), EntitySpawnReason.TRIGGERED);
        g.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0f, 0f);
        g.setGender(male);
        g.tame(Stations.player());
        Stations.level().addFreshEntity(g);
        // register must accept each gryphon, and after the third the pen reports full.
        assertTrue(pen.register(g.getUUID()));
        return g;
    }

    /** A new day (a reload drops the egg timer to 0), then one pen tick on a seeded draw; returns the eggs in the nest. */
    int day(long seed) {
        CompoundTag saved = pen.saveWithoutMetadata(Stations.level().registryAccess());
        saved.remove("eggTimer");
        pen.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, Stations.level().registryAccess(), saved));
        Stations.level().getRandom().setSeed(seed);
        // The pen is ticked directly, so one tick takes its draw from the freshly seeded random.
        GryphonPenBlockEntity.tick(Stations.level(), pen.getBlockPos(), pen.getBlockState(), pen);
        return nest.inventory.getStackInSlot(0).getCount();
    }

    @Test
    void aDrawBetweenTheBaseAndTheWardensChanceLaysOnlyForATrainedOwner() {
        BlockPos o = Stations.site(10700, 0);
        Stations.level().setBlock(o, ModBlocks.GRYPHON_PEN.get().defaultBlockState(), 3);
        Stations.level().setBlock(o.offset(0, 0, -3), ModBlocks.GRYPHON_NEST.get().defaultBlockState(), 3);
        pen = (GryphonPenBlockEntity) Stations.level().getBlockEntity(o);
        nest = (GryphonNestBlockEntity) Stations.level().getBlockEntity(o.offset(0, 0, -3));
        pen.setBreedingUpgraded(true);
        GryphonEntity a = gryphon(o.offset(3, 0, 0), true), b = gryphon(o.offset(-3, 0, 0), true), c = gryphon(o.offset(0, 0, 3), true);
        assertTrue(pen.isFull());

        long low = seedDrawing(0f, 0.15f), mid = seedDrawing(0.15f, 0.30f);
        // With all males even the low draw lays nothing. Once b is female, the same draw lays and
        // brings the count to 1.
        assertEquals(0, day(low), "three males lay nothing");
        b.setGender(false);
        assertEquals(1, day(low), "base chance 0.15");
        assertEquals(1, day(mid), "untrained owner: 0.15 only");
        Stations.maxSkills(ModSkills.PEN_WARDEN);
        assertEquals(2, day(mid), "full Pen Warden: 0.30");
        CompoundTag saved = pen.saveWithoutMetadata(Stations.level().registryAccess());
        // After a roll the timer is back at a full day of 24000 ticks.
        assertEquals(24000, saved.getIntOr("eggTimer", -1), "the roll starts a new day");

        Stations.level().destroyBlock(o, false, Stations.player(), 512);
        Stations.level().destroyBlock(o.offset(0, 0, -3), false, Stations.player(), 512);
        a.discard(); b.discard(); c.discard();
        Stations.clearItems(o);
    }
}
