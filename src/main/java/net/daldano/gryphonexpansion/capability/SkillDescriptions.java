/*
 * Builds the player-facing description of a skill by switching on its id and filling the
 * translation's arguments with the player's current values from SkillEffects. Fractions go through
 * pct and plain numbers through fmt, both one-decimal strings from SkillFormat. Tick counts are
 * divided by 20.0 to show seconds. Multipliers above 1 are shown as their excess, and multipliers
 * below 1 as the reduction from 1. Boolean unlocks become the literal strings "Yes" or "No".
 */
package net.daldano.gryphonexpansion.capability;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

/**
 * Converts a {@link SkillDefinition} into parametrized {@link MutableComponent}s
 * whose args are pulled directly from {@link SkillEffects}.
 */
public final class SkillDescriptions {

    /**
     * Only static methods are used, so no instance is ever created.
     */
    private SkillDescriptions() {}

    /**
     * Returns a translatable component with numeric args bound to the player's
     * current skill values. Unknown skills fall back to an unparametrized translatable.
     */
    public static MutableComponent currentValue(SkillDefinition skill, Player player) {
        // Every case uses this same key, "skill.gryphonexpansion.<id>.description", and only the
        // arguments differ.
        String key = skill.descriptionKey();
        // Arguments are positional, so their order in each case must match the placeholder order
        // in that key's translation text.
        return switch (skill.id()) {
            // pct expects a 0–1 fraction: a chance of 0.15 becomes "15.0".
            case "transmutation" -> Component.translatable(key,
                    pct(SkillEffects.transmutationYieldBonusChance(player)));
            case "synthesis" -> Component.translatable(key,
                    pct(SkillEffects.synthesisSuccessChance(player)));
            // Two arguments: the success chance first, then the triple-output chance.
            case "fragmentation" -> Component.translatable(key,
                    pct(SkillEffects.fragmentationSuccessChance(player)),
                    pct(SkillEffects.fragmentationTripleChance(player)));
            // The multiplier is shown as its excess over 1: 1.2 becomes 0.2, shown as "20.0".
            case "attunement" -> Component.translatable(key,
                    pct(SkillEffects.attunementElementalMultiplier(player) - 1.0f));
            // Seven arguments covering the elements in turn. Earth radius and wind knockback scale
            // are printed raw with fmt, and the wither duration becomes seconds, so 100 ticks
            // shows "5.0".
            case "cylinder_proficiency" -> Component.translatable(key,
                    pct(SkillEffects.waterAoeDamageBonus(player)),
                    fmt(SkillEffects.earthAoeRadius(player)),
                    fmt(SkillEffects.earthWitherDuration(player) / 20.0),
                    fmt(SkillEffects.windKnockbackScale(player)),
                    pct(SkillEffects.windLightningChance(player)),
                    pct(SkillEffects.fireBurnBlockChance(player)),
                    pct(SkillEffects.fireLavaChance(player)));
            // Damage, armor and speed bonuses, all as percentages.
            case "mounted_combat" -> Component.translatable(key,
                    pct(SkillEffects.mountedCombatDamageBonus(player)),
                    pct(SkillEffects.mountedCombatArmorBonus(player)),
                    pct(SkillEffects.mountedCombatSpeedBonus(player)));
            // Trust gain is shown as the excess over 1, and decay as the reduction from 1: a decay
            // multiplier of 0.75 shows "25.0".
            case "soul_bound" -> Component.translatable(key,
                    pct(SkillEffects.soulBoundTrustGainMultiplier(player) - 1.0f),
                    pct(1.0f - SkillEffects.soulBoundDecayMultiplier(player)));
            // Six arguments. The hatch-time multiplier is shown as time saved (0.9 gives "10.0"),
            // and the minigame drop multiplier as its excess over 1.
            case "gryphoneer" -> Component.translatable(key,
                    pct(SkillEffects.gryphoneerFeedTrustBonus(player)),
                    pct(SkillEffects.gryphoneerFeedHungerBonus(player)),
                    pct(1.0f - SkillEffects.gryphoneerHatchTimeMultiplier(player)),
                    pct(SkillEffects.gryphoneerShearBonusChance(player)),
                    pct(SkillEffects.gryphoneerMinigameDropMultiplier(player) - 1.0f),
                    pct(SkillEffects.gryphoneerRareFindChance(player)));
            // Bonus milk chance, then bonus tame chance.
            case "husbandry" -> Component.translatable(key,
                    pct(SkillEffects.husbandryBonusMilkChance(player)),
                    pct(SkillEffects.husbandryTameBonusChance(player)));
            // The amplifier is shown plus one, so an amplifier of 1 displays "2.0", followed by
            // the daily egg chance.
            case "pen_warden" -> Component.translatable(key,
                    fmt(SkillEffects.penWardenRegenAmplifier(player) + 1),
                    pct(SkillEffects.penWardenDailyEggChance(player)));
            // The cook-time multiplier is shown as time saved: 0.75 gives "25.0", followed by the
            // fuel-save chance.
            case "forge_efficiency" -> Component.translatable(key,
                    pct(1.0f - SkillEffects.forgeCookTimeMultiplier(player)),
                    pct(SkillEffects.forgeFuelSaveChance(player)));
            // This case and the single-argument cases after it each pass one chance or bonus
            // fraction through pct.
            case "combo_mastery" -> Component.translatable(key,
                    pct(SkillEffects.comboBonusYieldChance(player)));
            case "workbench_ingenuity" -> Component.translatable(key,
                    pct(SkillEffects.workbenchBonusOutputChance(player)));
            case "prospector" -> Component.translatable(key,
                    pct(SkillEffects.prospectorBonusOreChance(player)));
            case "crystal_harvester" -> Component.translatable(key,
                    pct(SkillEffects.crystalHarvesterBonusShardChance(player)));
            case "highland_terrain" -> Component.translatable(key,
                    pct(SkillEffects.highlandTerrainMiningSpeedBonus(player)));
            case "highland_resilience" -> Component.translatable(key,
                    pct(SkillEffects.highlandResilienceFallDamageReduction(player)));
            case "haggler" -> Component.translatable(key,
                    pct(SkillEffects.hagglerBonusEmeraldChance(player)));
            case "bulk_dealer" -> Component.translatable(key,
                    pct(SkillEffects.bulkDealerRefundChance(player)));
            case "favored_customer" -> Component.translatable(key,
                    pct(SkillEffects.favoredCustomerRestockChance(player)));

            // ---- Taming / Mastery branches ----
            case "hippogryph_taming" -> Component.translatable(key,
                    pct(SkillEffects.hippogryphTameBonusChance(player)));
            // Flight speed bonus, stamina reduction and ore yield bonus, in that order.
            case "hippogryph_mastery" -> Component.translatable(key,
                    pct(SkillEffects.hippogryphFlightSpeedBonus(player)),
                    pct(SkillEffects.hippogryphStaminaReduction(player)),
                    pct(SkillEffects.hippogryphOreYieldBonus(player)));
            // The unlock flag comes first as an untranslated "Yes" or "No", then two multipliers
            // printed raw.
            case "skyborne_glide" -> Component.translatable(key,
                    SkillEffects.glideUnlocked(player)   ? "Yes" : "No",
                    fmt(SkillEffects.glideDiveAccelMultiplier(player)),
                    fmt(SkillEffects.glideTurnResponsiveness(player)));
            // The form helpers take a rank, read once here from the player.
            case "novrim_mastery" -> {
                int rank = SkillEffects.novrimMasteryRank(player);
                // The first argument is either "Indefinite" or the form duration in seconds, and
                // the cooldown follows in seconds, so 600 ticks shows "30.0". Eight arguments in
                // all, with three unlock flags among them.
                yield Component.translatable(key,
                        SkillEffects.novrimFormIndefinite(rank) ? "Indefinite"
                                : fmt(SkillEffects.novrimFormDurationTicks(rank) / 20.0),
                        fmt(SkillEffects.novrimFormCooldownTicks(rank) / 20.0),
                        pct(SkillEffects.novrimSpeedBonus(rank)),
                        fmt(SkillEffects.novrimArmorBonus(rank)),
                        SkillEffects.novrimGlideUnlocked(rank)     ? "Yes" : "No",
                        SkillEffects.novrimPulseUnlocked(rank)     ? "Yes" : "No",
                        fmt(SkillEffects.novrimPulseDamage(rank)),
                        SkillEffects.novrimSanctuaryUnlocked(rank) ? "Yes" : "No");
            }
            // Breeding unlock flag, quality bonus percentage, then variant breeding flag.
            case "demigryph_husbandry" -> Component.translatable(key,
                    SkillEffects.demigryphBreedUnlocked(player)            ? "Yes" : "No",
                    pct(SkillEffects.demigryphBreedQualityBonus(player)),
                    SkillEffects.demigryphVariantBreedingUnlocked(player)  ? "Yes" : "No");
            // Six arguments. The cleave range bonus is printed raw, and the shield unlock is a
            // flag.
            case "demigryph_arms" -> Component.translatable(key,
                    pct(SkillEffects.demigryphChargeBuildBonus(player)),
                    pct(SkillEffects.demigryphLanceChargeDamageBonus(player)),
                    pct(SkillEffects.demigryphBraceDamageReduction(player)),
                    SkillEffects.demigryphShieldUnlocked(player) ? "Yes" : "No",
                    fmt(SkillEffects.demigryphHalberdCleaveRangeBonus(player)),
                    pct(SkillEffects.demigryphHalberdDamageBonus(player)));
            // Rows and total slots both come from holdStorageRows: 3 rows shows "3.0" and "27.0",
            // at nine slots per row.
            case "hippogryph_hold" -> Component.translatable(key,
                    fmt(SkillEffects.holdStorageRows(player)),
                    fmt(SkillEffects.holdStorageRows(player) * 9),
                    SkillEffects.holdCrossDimensionUnlocked(player) ? "Yes" : "No");

            // ---- Lich Catalyst ----
            case "lich_catalyst" -> Component.translatable(key,
                    fmt(SkillEffects.lichMaxMinions(player)),
                    fmt(SkillEffects.lichMinionDurationTicks(player) / 20.0),
                    pct(SkillEffects.lichArmoredChance(player)),
                    pct(SkillEffects.lichMountedChance(player)));

            // ---- Blooming Catalyst ----
            case "blooming_catalyst" -> Component.translatable(key,
                    fmt(SkillEffects.bloomingAoeRadius(player)),
                    pct(SkillEffects.bloomingHealFraction(player)),
                    fmt(SkillEffects.bloomingRegenTicks(player) / 20.0));

            // ---- Inferno Catalyst ----
            case "inferno_catalyst" -> Component.translatable(key,
                    fmt(SkillEffects.infernoExplosionRadius(player)),
                    fmt(SkillEffects.infernoMeteoriteSize(player)),
                    pct(SkillEffects.infernoLavaRingChance(player)),
                    pct(SkillEffects.infernoDiamondChance(player)));

            // ---- Storm Catalyst ----
            case "storm_catalyst" -> Component.translatable(key,
                    pct(SkillEffects.stormCylinderCritChance(player)),
                    pct(SkillEffects.stormBonusDropChance(player)),
                    fmt(SkillEffects.stormRainDurationTicks(player) / 20.0),
                    SkillEffects.stormThunderUnlocked(player) ? "Yes" : "No");

            // ---- Bitterfrost Catalyst ----
            case "bitterfrost_catalyst" -> Component.translatable(key,
                    fmt(SkillEffects.bitterfrostTrapRadius(player)),
                    fmt(SkillEffects.bitterfrostFreezeDuration(player) / 20.0),
                    fmt(SkillEffects.bitterfrostIceDurationTicks(player) / 20.0),
                    fmt(SkillEffects.bitterfrostWeatherRadius(player)),
                    pct(SkillEffects.bitterfrostWeatherDamageMultiplier(player) - 1.0f));

            // ---- Gryph hound ----
            case "houndmaster" -> Component.translatable(key,
                    fmt(SkillEffects.houndCap(player)),
                    pct(SkillEffects.houndPartDropBonus(player)),
                    pct(SkillEffects.houndFeedHealBonus(player)),
                    SkillEffects.houndSecondLifeUnlocked(player) ? "Yes" : "No");
            // Shriek range, glow time and shriek cooldown in seconds, then the guard-alert and
            // slow unlock flags.
            case "sentry_vigil" -> Component.translatable(key,
                    fmt(SkillEffects.sentryShriekRange(player)),
                    fmt(SkillEffects.sentryGlowTicks(player) / 20.0),
                    fmt(SkillEffects.sentryShriekCooldownTicks(player) / 20.0),
                    SkillEffects.sentryGuardAlertUnlocked(player) ? "Yes" : "No",
                    SkillEffects.sentrySlowUnlocked(player)       ? "Yes" : "No");
            // Range, two detection flags, two percentages, then the rift-sense flag.
            case "blightscent" -> Component.translatable(key,
                    fmt(SkillEffects.blightscentRange(player)),
                    SkillEffects.blightscentDetectsTailmouths(player) ? "Yes" : "No",
                    SkillEffects.blightscentDetectsStalkers(player)   ? "Yes" : "No",
                    pct(SkillEffects.blightscentCorruptedDamageBonus(player)),
                    pct(SkillEffects.blightscentResistBypass(player)),
                    SkillEffects.blightscentRiftSenseUnlocked(player) ? "Yes" : "No");
            // Maximum mates, per-mate bonus, damage-share flag, then the leap cooldown in seconds.
            case "packbond" -> Component.translatable(key,
                    fmt(SkillEffects.packbondMaxMates(player)),
                    pct(SkillEffects.packbondBonusPerMate(player)),
                    SkillEffects.packbondDamageShareUnlocked(player) ? "Yes" : "No",
                    fmt(SkillEffects.packbondLeapCooldownTicks(player) / 20.0));

            // Any id not matched above, including a newly added skill, gets the key with no
            // arguments, so its text placeholders are left unfilled.
            default -> Component.translatable(key);
        };
    }

    // ---- format helpers ----
    private static String pct(float fraction) {
        // SkillFormat multiplies by 100 and rounds to one decimal, adding no percent sign.
        // String.format uses the default locale, so the decimal separator can vary.
        return SkillFormat.pct(fraction);
    }

    private static String fmt(double value) {
        // Rounds to one decimal, so integers such as a minion count still render as "4.0".
        return SkillFormat.fmt(value);
    }
}
