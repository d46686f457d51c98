package net.daldano.gryphonexpansion.catalyst;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.MeteorEntity;
import net.daldano.gryphonexpansion.util.AoeUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * The Inferno Catalyst effect: summon a meteor and, on impact, detonate an
 * explosion and leave meteorite behind. A chance can also reward a
 * diamond.
 */
public final class InfernoCatalystEffect {

    private InfernoCatalystEffect() {
    }

    /**
     * Drops the meteor and plays its launch sound.
     */
    public static void trigger(ServerLevel level, Vec3 impactPos, @Nullable Player owner) {
        MeteorEntity.spawnAbove(level, impactPos, owner);

        level.playSound(null, impactPos.x, impactPos.y, impactPos.z,
                SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 1.0F, 0.5F);
    }

    /**
     * Called when a {@link MeteorEntity} lands.
     */
    public static void impact(ServerLevel level, Vec3 pos, @Nullable Player owner) {
        float radius = SkillEffects.infernoExplosionRadius(owner);
        // World-damaging, TNT-style explosion.
        level.explode(owner, pos.x, pos.y, pos.z, radius, true, Level.ExplosionInteraction.TNT);

        // Lay meteorite around the impact point.
        BlockPos center = BlockPos.containing(pos);
        // Placed after the explosion, so the blast cannot destroy the meteorite it leaves.
        placeMeteoriteCluster(level, center, SkillEffects.infernoMeteoriteSize(owner));

        // Lava ring just outside the blast radius.
        float lavaChance = SkillEffects.infernoLavaRingChance(owner);
        if (lavaChance > 0) {
            // The ring spans radius to radius + 2 from the centre, compared as squared distances.
            // For example, radius 4 gives blocks 4 to 6 away. Each eligible spot rolls lavaChance
            // on its own.
            AoeUtil.forEachBlockInRadius(center, radius + 2.0, ringPos -> {
                double distSqr = ringPos.distSqr(center);
                boolean inRing = distSqr >= radius * radius
                        && distSqr <= (radius + 2.0) * (radius + 2.0);
                // Lava only where the spot is empty and has ground below it.
                if (inRing && level.getBlockState(ringPos).isAir()
                        && !level.getBlockState(ringPos.below()).isAir()
                        && level.getRandom().nextFloat() < lavaChance) {
                    level.setBlockAndUpdate(ringPos, Blocks.LAVA.defaultBlockState());
                }
            });
        }

        // Chance to reward an actual diamond.
        if (level.getRandom().nextFloat() < SkillEffects.infernoDiamondChance(owner)) {
            ItemEntity diamond = new ItemEntity(level, pos.x, pos.y + 0.5, pos.z,
                    new ItemStack(Items.DIAMOND));
            level.addFreshEntity(diamond);
        }

        // At max rank, a chance to bury diamond ore in the crater.
        maybePlaceDiamondOre(level, center, owner);

        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 2.0F, 0.8F);
    }

    private static void maybePlaceDiamondOre(ServerLevel level, BlockPos center,
                                             @Nullable Player owner) {
        // Only at max rank: rolls the diamond chance and places one or two
        // diamond ore blocks at or just below the impact point.
        if (SkillEffects.getRank(owner, ModSkills.INFERNO_CATALYST)
                < ModSkills.INFERNO_CATALYST.maxRank()) {
            return;
        }
        if (level.getRandom().nextFloat() >= SkillEffects.infernoDiamondChance(owner)) {
            return;
        }
        // One or two ores within ±1 on x and z and 0 or 1 below the centre. Two rolls can hit the
        // same spot and leave a single block.
        int oreCount = 1 + level.getRandom().nextInt(2);
        for (int i = 0; i < oreCount; i++) {
            BlockPos pos = center.offset(
                    level.getRandom().nextInt(3) - 1,
                    -level.getRandom().nextInt(2),
                    level.getRandom().nextInt(3) - 1);
            if (!level.getBlockState(pos).is(Blocks.BEDROCK)) {
                level.setBlockAndUpdate(pos, Blocks.DEEPSLATE_DIAMOND_ORE.defaultBlockState());
            }
        }
    }

    private static void placeMeteoriteCluster(ServerLevel level, BlockPos center, int clusterRadius) {
        AoeUtil.forEachBlockInRadius(center, clusterRadius, pos -> {
            // Everything in the cluster radius except bedrock becomes meteorite, including blocks
            // the explosion left standing.
            if (!level.getBlockState(pos).is(Blocks.BEDROCK)) {
                level.setBlockAndUpdate(pos, ModBlocks.METEORITE.get().defaultBlockState());
            }
        });
    }
}
