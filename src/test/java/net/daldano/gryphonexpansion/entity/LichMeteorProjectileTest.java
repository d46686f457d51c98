/*
 * Covers the three catalyst and crystal projectiles. Each test fires a projectile from the player
 * through the shared fire helper, then advances server ticks and inspects what it left behind. The
 * lich catalyst should raise one capped minion that targets a monster and expires, the inferno
 * catalyst should drop a meteor that turns into a meteorite block, and an aether cylinder shot
 * should damage and affect a horse. Every test builds its own floor at separate X coordinates so
 * the entities of one test stay out of another's search boxes.
 */
package net.daldano.gryphonexpansion.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;

class LichMeteorProjectileTest {

    /** Fires a projectile from the player the way the aether cylinder does. */
    private static <P extends ThrowableItemProjectile> P fire(CreatureWorld w, P projectile, Item loaded) {
        // The loaded item decides which catalyst or element the projectile carries.
        projectile.setItem(new net.minecraft.world.item.ItemStack(loaded));
        // Uses speed 1.8 with zero inaccuracy and zero roll, so the flight follows the player's
        // view exactly and every run is the same.
        projectile.shootFromRotation(w.player, w.player.getXRot(), w.player.getYRot(), 0.0f, 1.8f, 0.0f);
        w.level.addFreshEntity(projectile);
        return projectile;
    }

    private static List<LichMinionEntity> minions(CreatureWorld w) {
        // The box spans 10 blocks on each side of the floor at X 40700; removed minions are
        // filtered out so that expiry is visible.
        return w.level.getEntitiesOfClass(LichMinionEntity.class, new AABB(40690, 50, 0, 40710, 80, 20), m -> !m.isRemoved());
    }

    @Test
    void aLichCatalystRaisesACappedMinionThatHuntsMonstersThenExpires() {
        try (CreatureWorld w = new CreatureWorld().floor(40700, 10, 6)) {
            // Pitch 90 looks straight down, so the catalyst lands on the floor just below the
            // player.
            w.player.snapTo(40700.5, 66, 10.5, 0F, 90F);
            fire(w, new CatalystProjectile(w.level, w.player), ModItems.LICH_CATALYST.get());
            TestHost.tick(5);
            assertEquals(1, minions(w).size(), "rank 0 raises one minion");
            LichMinionEntity minion = minions(w).get(0);
            assertTrue(minion.isEmerging());
            // A second catalyst while the first minion is alive checks the cap; the count must
            // stay at 1.
            fire(w, new CatalystProjectile(w.level, w.player), ModItems.LICH_CATALYST.get());
            TestHost.tick(5);
            assertEquals(1, minions(w).size(), "the cap holds while the first minion lives");

            // After 55 ticks in total, the minion should have finished emerging.
            TestHost.tick(50);
            assertFalse(minion.isEmerging());
            NecroticStalkerEntity monster = w.spawn(ModEntities.NECROTIC_STALKER.get(), minion.getX() + 3, 64, minion.getZ());
            // With AI off, the stalker stays in place as a fixed target.
            monster.setNoAi(true);
            // Polls for up to 100 ticks until the minion picks a target.
            for (int t = 0; t < 100 && minion.getTarget() == null; t++) TestHost.tick(1);
            assertSame(monster, minion.getTarget());
            // Discarding the monster leaves nothing to hunt, so the 900 ticks that follow test
            // expiry alone.
            monster.discard();
            TestHost.tick(900);
            assertTrue(minion.isRemoved(), "the minion expires");
        }
    }

    @Test
    void anInfernoCatalystDropsAMeteorThatLeavesMeteorite() {
        try (CreatureWorld w = new CreatureWorld().floor(40730, 10, 6)) {
            w.player.snapTo(40730.5, 66, 10.5, 0F, 90F);
            fire(w, new CatalystProjectile(w.level, w.player), ModItems.INFERNO_CATALYST.get());
            TestHost.tick(5);
            // Searches up to Y 120, because the meteor starts above 75 and falls.
            List<MeteorEntity> meteors = w.level.getEntitiesOfClass(MeteorEntity.class, new AABB(40720, 60, 0, 40740, 120, 20), e -> true);
            assertEquals(1, meteors.size());
            MeteorEntity meteor = meteors.get(0);
            assertTrue(meteor.getY() > 75);
            TestHost.tick(60);
            assertTrue(meteor.isRemoved());
            // The meteor's last position is kept after it is removed, so it marks where the
            // meteorite block should be.
            assertTrue(w.level.getBlockState(BlockPos.containing(meteor.position())).is(ModBlocks.METEORITE.get()));
        }
    }

    @Test
    void anAetherCylinderShotHurtsTheMobItHits() {
        try (CreatureWorld w = new CreatureWorld().floor(40760, 10, 6)) {
            // The horse is 4 blocks east of the player; with AI off it stays in the line of fire.
            Horse horse = w.spawn(EntityTypes.HORSE, 40764.5, 64, 10.5);
            horse.setNoAi(true);
            // Yaw -90 faces +X toward the horse, and pitch 10 aims slightly down toward its body.
            w.player.snapTo(40760.5, 64, 10.5, -90F, 10F);
            AetherCylinderProjectile shot = fire(w, new AetherCylinderProjectile(w.level, w.player), ModItems.ELEMENTAL_CRYSTAL_FIRE.get());
            TestHost.tick(10);
            assertTrue(shot.isRemoved());
            assertTrue(horse.getHealth() < horse.getMaxHealth());
            // Accepts either burning or any active effect as proof that the element's status was
            // applied.
            assertTrue(horse.isOnFire() || horse.getActiveEffects().size() > 0, "the element's status effect lands");
        }
    }
}
