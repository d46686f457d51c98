/*
 * Tests each catalyst by letting a catalyst projectile thrown by the player fall onto a stone
 * floor, then checking what the impact did. The catalysts are Lich (minions), Blooming (healing),
 * Storm (damage, knockback and rain), Bitterfrost (ice) and Inferno (meteorite). Before each test
 * the player gets a fresh PlayerAbilityData, and a floor strip at X is rebuilt with air above it.
 * After each test the saved data is put back and every entity in the area except the player is
 * discarded. Each test lands on its own z row.
 */
package net.daldano.gryphonexpansion.catalyst;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.effect.ModMobEffects;
import net.daldano.gryphonexpansion.entity.CatalystProjectile;
import net.daldano.gryphonexpansion.entity.LichMinionEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Each catalyst's effect, set off by a catalyst projectile's hit on the ground. */
class CatalystTest {
    /**
     * The x column of the floor strip, away from the areas other tests use in the shared world.
     */
    static final int X = 20500;
    ServerLevel level;
    ServerPlayer player;
    /**
     * Holds the player's own ability data so restore can put it back after the fresh one has been
     * used.
     */
    PlayerAbilityData data;

    @BeforeEach
    void floorAndFreshAbilities() {
        level = TestHost.get().overworld;
        player = TestHost.get().player;
        data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), new PlayerAbilityData());
        // The floor spans 13 blocks in x (X-6..X+6) and z -6..66, with stone at y 63 and four air
        // blocks (y 64..67) above. It covers every row the tests hit: 0, 10, 20, 30 and 50.
        for (int dx = -6; dx <= 6; dx++) for (int dz = -6; dz <= 66; dz++) {
            level.setBlockAndUpdate(new BlockPos(X + dx, 63, dz), Blocks.STONE.defaultBlockState());
            for (int y = 64; y < 68; y++) level.setBlockAndUpdate(new BlockPos(X + dx, y, dz), Blocks.AIR.defaultBlockState());
        }
    }

    @AfterEach
    void restore() {
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), data);
        // The box reaches 30 blocks around the strip in x and z -30..100 at every height, so it
        // catches minions, horses, projectiles and anything pushed off the floor.
        level.getEntities((Entity) null, new AABB(X - 30, -64, -30, X + 30, 320, 100), e -> e != player).forEach(Entity::discard);
    }

    /** Drops a catalyst projectile thrown by the player onto the floor at (X, z) and ticks until it hits. */
    void hit(Item catalyst, int z) {
        // The player is the thrower, so the effects read the player's skill ranks, as the Blooming
        // test relies on.
        CatalystProjectile shot = new CatalystProjectile(level, player);
        shot.setItem(new ItemStack(catalyst));
        // The projectile starts 1.5 blocks above the floor's top (64) and falls 0.5 per tick, so
        // it lands within a few of the 20 ticks allowed. If it has not landed, the assertion
        // fails.
        shot.snapTo(X + 0.5, 65.5, z + 0.5, 0, 0);
        shot.setDeltaMovement(new Vec3(0, -0.5, 0));
        level.addFreshEntity(shot);
        for (int i = 0; i < 20 && !shot.isRemoved(); i++) TestHost.tick(1);
        assertTrue(shot.isRemoved(), "the projectile hit");
    }

    Horse horse(double dx, int z) {
        // The horse stands on the floor; dx offsets it east of the impact column.
        Horse horse = EntityTypes.HORSE.create(level, EntitySpawnReason.TRIGGERED);
        horse.snapTo(X + 0.5 + dx, 64, z + 0.5, 0, 0);
        level.addFreshEntity(horse);
        return horse;
    }

    @Test
    void lichRaisesMinionsOnlyUpToTheOwnersCap() {
        hit(ModItems.LICH_CATALYST.get(), 0);
        // The box spans about 4 blocks around the impact column and y 55..75, enough to catch any
        // minion raised there. With fresh data the rank is 0.
        AABB around = new AABB(X - 4, 55, -4, X + 5, 75, 5);
        assertEquals(1, level.getEntitiesOfClass(LichMinionEntity.class, around).size(), "rank 0 raises one minion");
        hit(ModItems.LICH_CATALYST.get(), 0);
        assertEquals(1, level.getEntitiesOfClass(LichMinionEntity.class, around).size(), "no more while the first one lives");
    }

    @Test
    void bloomingHealsAndRegeneratesWhatIsNotHostile() {
        // At max Blooming rank, a horse at half health ends at 70% of its maximum, so this hit
        // heals 20% of maximum health (0.5 to 0.7).
        player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).setRank(ModSkills.BLOOMING_CATALYST.id(), ModSkills.BLOOMING_CATALYST.maxRank());
        Horse horse = horse(1, 10);
        horse.setHealth(horse.getMaxHealth() / 2);
        hit(ModItems.BLOOMING_CATALYST.get(), 10);
        assertEquals(horse.getMaxHealth() * 0.7f, horse.getHealth(), 1e-3);
        assertTrue(horse.hasEffect(MobEffects.REGENERATION));
    }

    @Test
    void stormBurstsAndBringsRain() {
        WeatherData weather = level.getWeatherData();
        // The level's weather is saved first and put back in finally, because the storm catalyst
        // changes the weather that all tests share.
        boolean raining = weather.isRaining(), thundering = weather.isThundering();
        int rain = weather.getRainTime(), thunder = weather.getThunderTime(), clear = weather.getClearWeatherTime();
        Horse horse = horse(1.5, 20);
        float health = horse.getHealth();
        try {
            hit(ModItems.STORM_CATALYST.get(), 20);
            // The horse, 1.5 east of the impact, loses 3 health and moves in +x, away from the
            // impact.
            assertEquals(health - 3f, horse.getHealth(), 1e-3);
            assertTrue(horse.getDeltaMovement().x > 0, "pushed away from the impact");
            assertTrue(weather.isRaining() && weather.getRainTime() > 0);
        } finally {
            weather.setRaining(raining); weather.setThundering(thundering);
            weather.setRainTime(rain); weather.setThunderTime(thunder); weather.setClearWeatherTime(clear);
        }
    }

    @Test
    void bitterfrostCagesInTemporaryIceThatMeltsAway() {
        Horse horse = horse(1, 30);
        // The horse's block is recorded before the hit; ice must then fill the block above it and
        // the block east of it.
        BlockPos at = horse.blockPosition();
        hit(ModItems.BITTERFROST_CATALYST.get(), 30);
        assertTrue(horse.hasEffect(ModMobEffects.FREEZING));
        assertSame(ModBlocks.TEMPORARY_ICE.get(), level.getBlockState(at.above()).getBlock());
        assertSame(ModBlocks.TEMPORARY_ICE.get(), level.getBlockState(at.east()).getBlock());
        // 101 ticks is one tick past the ice's lifetime, so the melt has run by then.
        TestHost.tick(101);
        assertTrue(level.getBlockState(at.above()).isAir() && level.getBlockState(at.east()).isAir(), "rank-0 ice lasts 100 ticks");
    }

    @Test
    void infernoDropsAMeteorThatLeavesMeteorite() {
        hit(ModItems.INFERNO_CATALYST.get(), 50);
        // 45 ticks give the meteor time to fall. The scan then looks for meteorite in a 5x8x5 box
        // around the row-50 impact.
        TestHost.tick(45);
        boolean meteorite = false;
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(X - 2, 60, 48), new BlockPos(X + 2, 67, 52)))
            meteorite |= level.getBlockState(p).is(ModBlocks.METEORITE.get());
        assertTrue(meteorite);
        // Clears a wider box to air so the meteorite and any crater blocks do not stay; the floor
        // is rebuilt before the next test anyway.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(X - 6, 55, 44), new BlockPos(X + 6, 70, 56))) level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
    }
}
