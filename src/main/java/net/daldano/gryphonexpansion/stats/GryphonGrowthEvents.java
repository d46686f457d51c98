/*
 * Reacts to finished damage and to newly added effects: gryphons earn stat growth points from
 * fighting, and any WoundedMount may receive a wound or a poisoned limb by chance. Each handler
 * checks entity types on its own, so one event can trigger several branches.
 */
package net.daldano.gryphonexpansion.stats;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.entity.WoundedMount;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

@EventBusSubscriber(modid = "gryphonexpansion")
public class GryphonGrowthEvents {
    private static final int STRENGTH_GROWTH_PER_HIT_DEALT = 1;
    private static final int AGILITY_GROWTH_PER_HIT_TAKEN_MOUNTED = 1;
    private static final float MIN_DAMAGE_FOR_WOUND = 3.0f;
    private static final float WOUND_CHANCE_BASE = 0.25f;
    private static final float WOUND_SEVERITY_PER_DAMAGE = 2.0f;
    private static final float POISON_CHANCE_ON_EFFECT = 0.6f;

    @SubscribeEvent
    public static void onDamagePost(LivingDamageEvent.Post event) {
        // The source's entity is the gryphon that dealt the hit; excluding self-damage keeps a
        // gryphon from earning Strength by hurting itself.
        if (event.getSource().getEntity() instanceof GryphonEntity attacker && event.getEntity() != attacker) {
            attacker.addGrowthPoints(GryphonStat.STRENGTH, STRENGTH_GROWTH_PER_HIT_DEALT);
        }

        // isVehicle means something is riding the gryphon, so Agility grows only from hits taken
        // while it carries a rider.
        if (event.getEntity() instanceof GryphonEntity mountedVictim && mountedVictim.isVehicle()) {
            mountedVictim.addGrowthPoints(GryphonStat.AGILITY, AGILITY_GROWTH_PER_HIT_TAKEN_MOUNTED);
        }

        if (event.getEntity() instanceof WoundedMount victim) {
            float damage = event.getInflictedDamage();
            if (damage >= MIN_DAMAGE_FOR_WOUND) {
                // The chance grows with damage: 3 damage gives 0.325, and 10 gives 0.5 with a
                // wound of severity 20. From 30 damage on, the roll always succeeds.
                float chance = WOUND_CHANCE_BASE + (damage / 40.0f);
                if (event.getEntity().getRandom().nextFloat() < chance) {
                    victim.applyWound(damage * WOUND_SEVERITY_PER_DAMAGE);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPoisonEffectApplied(MobEffectEvent.Added event) {
        if (!(event.getEntity() instanceof WoundedMount victim)) return;
        if (!event.getEffectInstance().is(MobEffects.POISON)) return;
        // A prior poison instance means this is a refresh, so only newly applied poison rolls the
        // 60% chance and picks one limb uniformly at random.
        if (event.getOldEffectInstance() != null) return;

        if (event.getEntity().getRandom().nextFloat() < POISON_CHANCE_ON_EFFECT) {
            MountLimb[] limbs = MountLimb.values();
            MountLimb random = limbs[event.getEntity().getRandom().nextInt(limbs.length)];
            victim.setPoison(random, true);
        }
    }

    private GryphonGrowthEvents() {
        throw new UnsupportedOperationException();
    }
}
