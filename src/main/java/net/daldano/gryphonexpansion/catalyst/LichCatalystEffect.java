package net.daldano.gryphonexpansion.catalyst;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.LichMinionEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * The Lich Catalyst effect: summon a group of minions that rise out of the
 * ground at the impact spot, optionally armored or mounted depending on the
 * owner's skill, with a cap on how many each owner may have at once.
 */
public final class LichCatalystEffect {

    /** Active minion UUIDs per summoning player, for the concurrent-minion cap. */
    private static final Map<UUID, Set<UUID>> ACTIVE_MINIONS = new HashMap<>();

    private LichCatalystEffect() {
    }

    public static void trigger(ServerLevel level, Vec3 impactPos, @Nullable Player owner) {
        int room = roomForMore(level, owner);
        // A null owner gets Integer.MAX_VALUE room, so the cap below falls back to
        // lichMaxMinions(null).
        if (room <= 0) {
            if (owner != null) {
                ClientMessages.displayClientMessage(owner,
                        Component.translatable("message.gryphonexpansion.lich_catalyst.max_minions"),
                        true);
            }
            spawnFizzleParticles(level, impactPos);
            return;
        }
        // For example, with a maximum of 5 and 3 still alive, only 2 spawn.
        int toSpawn = Math.min(room, SkillEffects.lichMaxMinions(owner));
        for (int i = 0; i < toSpawn; i++) {
            spawnOneMinion(level, impactPos, owner);
        }
        spawnEmergeEffects(level, impactPos);
    }

    private static final net.minecraft.world.item.Item[] CHESTPLATE_TIERS = {
        net.minecraft.world.item.Items.LEATHER_CHESTPLATE,
        net.minecraft.world.item.Items.CHAINMAIL_CHESTPLATE,
        net.minecraft.world.item.Items.IRON_CHESTPLATE,
        net.minecraft.world.item.Items.GOLDEN_CHESTPLATE,
    };

    private static void spawnOneMinion(ServerLevel level, Vec3 impactPos, @Nullable Player owner) {
        boolean mounted = level.getRandom().nextFloat()
                < SkillEffects.lichMountedChance(owner);

        var minion = new LichMinionEntity(ModEntities.LICH_MINION.get(), level);
        float yaw = level.getRandom().nextFloat() * 360.0F;
        // Each offset lies in [-1, 1) blocks around the impact point.
        double offsetX = (level.getRandom().nextDouble() - 0.5f) * 2f;
        double offsetZ = (level.getRandom().nextDouble() - 0.5f) * 2f;
        
        if (mounted) {
            minion.snapTo(
                    impactPos.x + offsetX,
                    impactPos.y,
                    impactPos.z + offsetZ,
                    yaw, 0.0F);
        } else { // mounted minions don't emerge from the ground, so only unmounted ones start below
        	// Unmounted minions start a block lower so they can emerge upward. Mounted ones start
        	// level with their horse.
        	minion.snapTo(
                    impactPos.x + offsetX,
                    impactPos.y - 1.0,
                    impactPos.z + offsetZ,
                    yaw, 0.0F);
        }
        // Runs the regular spawn setup for the minion.
        minion.finalizeSpawn(level, level.getCurrentDifficultyAt(minion.blockPosition()),
                EntitySpawnReason.MOB_SUMMONED, null);
        
        if (!mounted) {
            minion.startEmerging();
        }
        minion.setLifespanTicks(SkillEffects.lichMinionDurationTicks(owner));
        minion.setPersistenceRequired();
        // Minions without an owner get no summoner and are not tracked below, so they never count
        // toward any cap.
        minion.setSummoner(owner != null ? owner.getUUID() : null);
        
       
    	minion.setHuskVariant(level.getRandom().nextBoolean());
        
        
        // Armored upgrade: a random chestplate that never drops.
        if (level.getRandom().nextFloat()
                < SkillEffects.lichArmoredChance(owner)) {
            // Each of the four tiers is equally likely.
            var chestplate = CHESTPLATE_TIERS[level.getRandom().nextInt(CHESTPLATE_TIERS.length)];
            minion.setItemSlot(net.minecraft.world.entity.EquipmentSlot.CHEST,
                    new net.minecraft.world.item.ItemStack(chestplate));
            // A drop chance of 0 means killing the minion never yields the chestplate.
            minion.setDropChance(net.minecraft.world.entity.EquipmentSlot.CHEST, 0F);
        }
        if (mounted) {
            // Mount upgrade: skeleton horses from two thirds of the max rank,
            // zombie horses below that. Mounts are tamed and ridden by the minion.
            boolean upgradedMount = maxRankFraction(owner) >= 0.66F;
            var horse = upgradedMount
                    ? EntityTypes.SKELETON_HORSE.create(level, EntitySpawnReason.CONVERSION)
                    : EntityTypes.ZOMBIE_HORSE.create(level, EntitySpawnReason.CONVERSION);
            
			// If creation returns null, the minion still spawns unmounted at ground level, and it
			// never emerges because mounted was already rolled true.
			if (horse != null) { // may be null
				horse.snapTo(impactPos.x + offsetX, impactPos.y, impactPos.z + offsetZ, yaw, 0.0F);

				horse.setTamed(true);
				horse.setAge(0);
				// The horse is added to the level before the minion mounts it. The minion itself
				// is only added afterward.
				level.addFreshEntity(horse);
				minion.startRiding(horse, true, true);
			}
        }
        level.addFreshEntity(minion);

        if (owner != null) {
            ACTIVE_MINIONS.computeIfAbsent(owner.getUUID(), id -> new HashSet<>())
                    .add(minion.getUUID());
        }
    }

    private static void spawnEmergeEffects(ServerLevel level, Vec3 pos) {
        // Warden-style "rising from the deep": vibration particles, a burst
        // of sculk charge particles from the ground and the emerge sound.
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.SCULK_CHARGE_POP,
                pos.x, pos.y + 0.2, pos.z, 25, 0.4, 0.3, 0.4, 0.05D);
        level.sendParticles(new net.minecraft.core.particles.VibrationParticleOption(
                new net.minecraft.world.level.gameevent.BlockPositionSource(
                        BlockPos.containing(pos.x, pos.y + 1, pos.z)), 10),
                pos.x, pos.y + 0.1, pos.z, 8, 0.3, 0.1, 0.3, 0.0D);
        level.playSound(null, pos.x, pos.y, pos.z,
                net.minecraft.sounds.SoundEvents.WARDEN_EMERGE,
                net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    /**
     * The owner's Lich Catalyst rank as a fraction of the maximum rank.
     */
    private static float maxRankFraction(@Nullable Player owner) {
        if (owner == null) {
            return 0.0F;
        }
        int rank = SkillEffects.getRank(owner, ModSkills.LICH_CATALYST);
        // The casts keep this from being integer division. For example, rank 2 of 3 gives 0.667,
        // not 0.
        return (float) rank / (float) ModSkills.LICH_CATALYST.maxRank();
    }


    /**
     * How many more minions the owner may summon right now, counting only
     * minions still found in this level.
     */
    private static int roomForMore(ServerLevel level, @Nullable Player owner) {
        if (owner == null) {
            return Integer.MAX_VALUE;
        }
        Set<UUID> minions = ACTIVE_MINIONS.get(owner.getUUID());
        int alive = 0;
        if (minions != null) {
            // Lookup is only in this level, so minions that died, were removed or sit in another
            // dimension drop out. The set is pruned in place.
            minions.removeIf(id -> level.getEntity(id) == null);
            alive = minions.size();
        }
        // This can be negative if the allowed maximum dropped below the number alive; trigger
        // treats anything ≤ 0 as full.
        return SkillEffects.lichMaxMinions(owner) - alive;
    }

    private static void spawnFizzleParticles(ServerLevel level, Vec3 pos) {
        level.sendParticles(ParticleTypes.SMOKE,
                pos.x, pos.y + 0.5, pos.z, 10, 0.2, 0.3, 0.2, 0.02D);
    }
}
