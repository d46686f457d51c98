package net.daldano.gryphonexpansion.necrosis;

import net.daldano.gryphonexpansion.entity.AetherAlchemyVulnerable;
import net.daldano.gryphonexpansion.entity.AetherCylinderProjectile;
import net.daldano.gryphonexpansion.entity.IskarylEntity;
import net.daldano.gryphonexpansion.form.NovrimForm;
import net.daldano.gryphonexpansion.worldgen.ModBiomes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Game-bus listeners for the Necrosis system:
 * <ol>
 *   <li>{@link LivingIncomingDamageEvent}: alchemy-vulnerable entities resist
 *       95% of incoming damage unless it comes from a cylinder projectile, less
 *       the share a hound's scent mark takes off.</li>
 *   <li>{@link LivingDamageEvent.Post}: Iskaryl hits inside the Crystal Rift
 *       have a chance to add Necrosis exposure to the victim.</li>
 *   <li>{@link LivingDeathEvent}: Iskaryl kills inside the Crystal Rift may
 *       attempt a {@link NecrosisConversion#tryConvert}.</li>
 * </ol>
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public final class NecrosisEvents {
	private NecrosisEvents() {}

	/** Amount of Necrosis exposure added per qualifying Iskaryl hit. */
	private static final float EXPOSURE_PER_HIT = 20.0F;

	/** Probability that a qualifying Iskaryl hit applies exposure. */
	private static final float EXPOSURE_CHANCE = 0.50F;

	/** Probability that a conversion is attempted on a not fully exposed victim. */
	private static final float DEATH_CONVERSION_CHANCE = 0.15F;

	/** Fraction of incoming damage resisted by alchemy-vulnerable hosts. */
	private static final float ALCHEMY_RESIST = 0.95F;

	/** Reduces incoming damage on alchemy-vulnerable entities. */
	@SubscribeEvent
	public static void onIncomingDamage(LivingIncomingDamageEvent event) {
		// Only AetherAlchemyVulnerable entities are affected. All others take full damage.
		if (!(event.getEntity() instanceof AetherAlchemyVulnerable)) return;
		// Uses the direct entity, so a cylinder projectile bypasses the resist no matter who fired
		// it.
		if (event.getSource().getDirectEntity() instanceof AetherCylinderProjectile) return;
		// An active Novrim form (or its sanctuary) bypasses the Iskaryl Resist too.
		if (event.getEntity() instanceof IskarylEntity && NovrimForm.bypassesIskarylResist(event.getSource())) return;
		// A hound's Blightscent mark takes its share off the resist for this one hit.
		float resist = ALCHEMY_RESIST * (1.0F - HoundScentMarks.consume(event.getEntity(), event.getEntity().level().getGameTime()));
		// Unmarked, keeps 5% of the damage: with ALCHEMY_RESIST at 0.95, a 20-point hit becomes 1.0.
		event.setAmount(event.getAmount() * (1.0F - resist));
	}

	/** Applies Necrosis exposure when an Iskaryl lands a qualifying hit. */
	@SubscribeEvent
	public static void onDamage(LivingDamageEvent.Post event) {
		LivingEntity victim = event.getEntity();
		// Skips client-side instances; exposure and the random roll happen only on the server.
		if (!(victim.level() instanceof ServerLevel level)) return;
		if (victim instanceof IskarylEntity) return; // Iskaryl vs Iskaryl immune
		// getEntity is the responsible entity, so projectiles fired by an Iskaryl also count.
		if (!(event.getSource().getEntity() instanceof IskarylEntity)) return;
		// The biome is sampled at the victim's position, not the attacker's.
		if (!isCrystalRift(level, victim)) return;
		// nextFloat is in [0,1), so values below 0.50 pass: a 50% chance. At 20 per hit, five
		// successful hits reach the cap of 100.
		if (level.getRandom().nextFloat() >= EXPOSURE_CHANCE) return;
		NecrosisConversion.applyExposure(victim, EXPOSURE_PER_HIT);
	}

	/** If an Iskaryl kills a host, possibly attempt the conversion. */
	@SubscribeEvent
	public static void onDeath(LivingDeathEvent event) {
		LivingEntity victim = event.getEntity();
		if (!(victim.level() instanceof ServerLevel level)) return;
		if (victim instanceof IskarylEntity) return;
		// Binds the attacker so its variant can be passed to tryConvert.
		if (!(event.getSource().getEntity() instanceof IskarylEntity attacker)) return;
		if (!isCrystalRift(level, victim)) return;
		// A fully exposed victim always attempts conversion. Otherwise a 15% roll decides.
		boolean shouldAttemptConversion =
			NecrosisConversion.isFullyExposed(victim)
				|| (level.getRandom().nextFloat() < DEATH_CONVERSION_CHANCE);
		if (!shouldAttemptConversion) return;
		NecrosisConversion.tryConvert(level, victim, attacker.getIskarylVariant());
	}

	private static boolean isCrystalRift(ServerLevel level, LivingEntity entity) {
		return level.getBiome(entity.blockPosition()).is(ModBiomes.CRYSTAL_RIFT);
	}
}
