package net.daldano.gryphonexpansion.capability;

import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.form.NovrimForm;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.network.SyncPlayerAbilityDataPacket;
import net.daldano.gryphonexpansion.worldgen.ModBiomes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Helpers that translate a player's current skill rank into a concrete gameplay
 * value. Most helpers have a pure overload taking a raw rank int and a
 * Player-taking overload that reads the rank off the attached
 * {@link PlayerAbilityData}.
 *
 * Scaled effects are driven by the rank fraction (rank / max rank), which goes
 * from 0 at rank 0 to 1 at the skill's max rank.
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public final class SkillEffects {

    /**
     * This class holds static helpers only. The private constructor keeps it from being
     * instantiated.
     */
    private SkillEffects() {}

    // ------------------------------------------------------------------
    // Rank lookup
    // ------------------------------------------------------------------

    /**
     * Returns {@code player}'s current rank for {@code skill}, or 0 when the
     * player is null.
     */
    public static int getRank(@Nullable Player player, SkillDefinition skill) {
        // A null player counts as rank 0. Every Player overload then returns its rank-0 value
        // instead of throwing, and every roll uses that value.
        if (player == null) return 0;
        PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        return data.getRank(skill.id());
    }

    private static float rankFraction(@Nullable Player player, SkillDefinition skill) {
        return rankFraction(getRank(player, skill), skill.maxRank());
    }

    private static float rankFraction(int rank, int maxRank) {
        // Both operands are cast to float so a partial rank gives a fraction. Integer division
        // would give 0 for every rank below max. With a max rank of 10, rank 3 gives 0.3. The
        // result is not clamped. A rank above maxRank gives more than 1, and every scaled value
        // below then runs past its documented range. A negative rank gives less than 0. maxRank
        // must be positive: 0 gives NaN at rank 0 and infinity above it. A NaN chance makes every
        // roll fail, since comparisons with NaN are false.
        return (float) rank / (float) maxRank;
    }

    // ------------------------------------------------------------------
    // Training counters
    // ------------------------------------------------------------------

    /**
     * Increments the training counter for every skill whose counter key matches
     * {@code counterKey} and which is still below its max rank. Stores the data
     * back and syncs when at least one counter advanced.
     */
    public static void trainCounter(Player player, String counterKey) {
        // Several skills may share a counter key. Each matching skill below its max rank advances
        // by one in the same call.
        PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        boolean changed = false;
        for (SkillDefinition skill : ModSkills.ALL) {
            if (!skill.trainingCounterKey().equals(counterKey)) continue;
            // Skills at or above max rank are skipped, so a maxed skill's training counter no
            // longer advances.
            if (data.getRank(skill.id()) >= skill.maxRank()) continue;
            data.incrementTraining(skill.id());
            changed = true;
        }
        // Data is stored and synced only when a counter advanced. A key with no matching skill, or
        // with only maxed skills, leaves the data untouched and sends no packet.
        if (changed) {
            player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), data);
            // Only a ServerPlayer gets a sync packet. On the client side the data is stored with
            // no packet.
            if (player instanceof ServerPlayer sp) {
                SyncPlayerAbilityDataPacket.sendTo(sp);
            }
        }
    }

    /**
     * Grants {@code amount} Ability Points to {@code player} and syncs.
     */
    public static void grantAbilityPoints(Player player, int amount) {
        PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        data.addAbilityPoints(amount);
        // Data is stored back and synced on every call, even when amount is 0.
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), data);
        if (player instanceof ServerPlayer sp) {
            SyncPlayerAbilityDataPacket.sendTo(sp);
        }
    }

    /**
     * Grants one Ability Point for each experience level risen past the last level granted. Levels
     * lost and earned again grant nothing; starting from -1, level 0 grants the first point.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        NovrimForm.tick(player);
        PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        int gained = player.experienceLevel - data.getLastApGrantedLevel();
        if (gained <= 0) return;
        data.setLastApGrantedLevel(player.experienceLevel);
        grantAbilityPoints(player, gained);
    }

    /**
     * A player who logs in or respawns gets its own ability data and form record, which are
     * otherwise sent only after a change.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) syncOwnData(player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) syncOwnData(player);
    }

    private static void syncOwnData(ServerPlayer player) {
        SyncPlayerAbilityDataPacket.sendTo(player);
        NovrimForm.sync(player);
    }

    /** A player who comes into view of another is sent that player's form record. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer viewer && event.getTarget() instanceof Player target) {
            NovrimForm.syncTo(viewer, target);
        }
    }

    /**
     * Each block a player breaks trains Prospector when it is an ore, Crystal Harvester when it is
     * one of the mod's aether crystals, and both Highland skills when the player is in the Gryphon
     * Highlands.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (event.getState().is(Tags.Blocks.ORES)) trainCounter(player, ModSkills.PROSPECTOR.trainingCounterKey());
        if (isAetherCrystal(event.getState())) trainCounter(player, ModSkills.CRYSTAL_HARVESTER.trainingCounterKey());
        if (inHighlands(player)) trainCounter(player, ModSkills.HIGHLAND_TERRAIN.trainingCounterKey());
    }

    /**
     * The bonus drops of a block a player broke: one more of an ore's first drop (Prospector), and
     * an aether crystal shard from an aether crystal (Crystal Harvester).
     */
    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof Player player)) return;
        ServerLevel level = event.getLevel();
        List<ItemEntity> drops = event.getDrops();
        if (event.getState().is(Tags.Blocks.ORES) && !drops.isEmpty()
                && rollProspectorBonusOre(player, level.getRandom())) {
            ItemEntity drop = drops.get(0);
            drops.add(new ItemEntity(level, drop.getX(), drop.getY(), drop.getZ(), drop.getItem().copyWithCount(1)));
        }
        if (isAetherCrystal(event.getState()) && rollCrystalHarvesterBonusShard(player, level.getRandom())) {
            Vec3 center = Vec3.atCenterOf(event.getPos());
            drops.add(new ItemEntity(level, center.x, center.y, center.z, new ItemStack(ModItems.AETHER_CRYSTAL_SHARD.get())));
        }
    }

    /** The mod's crystal blocks: the five aether crystal clusters and the three large aether crystals. */
    private static boolean isAetherCrystal(BlockState state) {
        return Stream.of(ModBlocks.AETHER_CRYSTAL_CYAN, ModBlocks.AETHER_CRYSTAL_PURPLE, ModBlocks.AETHER_CRYSTAL_WHITE,
                ModBlocks.AETHER_CRYSTAL_ORANGE, ModBlocks.AETHER_CRYSTAL_RUBY, ModBlocks.LARGE_AETHER_CRYSTAL_CYAN,
                ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE, ModBlocks.LARGE_AETHER_CRYSTAL_WHITE).anyMatch(b -> state.is(b.get()));
    }

    /** True when the player stands in the Gryphon Highlands. */
    private static boolean inHighlands(Player player) {
        return player.level().getBiome(player.blockPosition()).is(ModBiomes.GRYPHON_HIGHLANDS);
    }

    // ------------------------------------------------------------------
    // Transmutation
    // ------------------------------------------------------------------

    /** Chance (0..0.20) to double the transmutation minigame output. */
    public static float transmutationYieldBonusChance(int rank) {
        // The chance is 0 at rank 0, so rollTransmutationBonusYield never fires for a null or
        // untrained player.
        return 0.20f * rankFraction(rank, ModSkills.TRANSMUTATION.maxRank());
    }

    /**
     * The Player overloads read the rank of the matching skill. A rank from another skill passed
     * to the int overload would be scaled by the wrong max rank.
     */
    public static float transmutationYieldBonusChance(@Nullable Player player) {
        return transmutationYieldBonusChance(getRank(player, ModSkills.TRANSMUTATION));
    }

    /** Rolls whether the transmutation bonus-yield effect fires. */
    public static boolean rollTransmutationBonusYield(@Nullable Player player, RandomSource random) {
        // nextFloat is in [0, 1) and the test is strict. A chance of 0 never fires, and a chance
        // of 1 or more always fires. For example, a chance of 0.2 fires when the draw lands in [0,
        // 0.2). Every roll method in this class follows the same rule.
        return random.nextFloat() < transmutationYieldBonusChance(player);
    }

    // ------------------------------------------------------------------
    // Synthesis
    // ------------------------------------------------------------------

    /** Base synthesis success chance (0.10..0.70). */
    public static float synthesisSuccessChance(int rank) {
        // The 0.10 base applies at rank 0 and for a null player, so an untrained attempt still
        // succeeds about one time in ten. With a max rank of 10, rank 5 gives 0.40.
        return 0.10f + 0.60f * rankFraction(rank, ModSkills.SYNTHESIS.maxRank());
    }

    public static float synthesisSuccessChance(@Nullable Player player) {
        return synthesisSuccessChance(getRank(player, ModSkills.SYNTHESIS));
    }

    /** Rolls whether a synthesis attempt succeeds. */
    public static boolean rollSynthesisSuccess(@Nullable Player player, RandomSource random) {
        return random.nextFloat() < synthesisSuccessChance(player);
    }

    // ------------------------------------------------------------------
    // Fragmentation
    // ------------------------------------------------------------------

    /** Fragmentation shard-yield success chance (0.10..0.85). */
    public static float fragmentationSuccessChance(int rank) {
        // Like synthesis, this keeps a 0.10 floor at rank 0. A fraction of 0.5 gives 0.475.
        return 0.10f + 0.75f * rankFraction(rank, ModSkills.FRAGMENTATION.maxRank());
    }

    public static float fragmentationSuccessChance(@Nullable Player player) {
        return fragmentationSuccessChance(getRank(player, ModSkills.FRAGMENTATION));
    }

    /** Rolls whether a fragmentation shard-yield effect fires. */
    public static boolean rollFragmentationSuccess(@Nullable Player player, RandomSource random) {
        return random.nextFloat() < fragmentationSuccessChance(player);
    }

    /** Chance to produce a triple-shard yield instead of double (0..0.30). */
    public static float fragmentationTripleChance(int rank) {
        // Scales with the fragmentation rank on its own. It does not read
        // fragmentationSuccessChance.
        return 0.30f * rankFraction(rank, ModSkills.FRAGMENTATION.maxRank());
    }

    public static float fragmentationTripleChance(@Nullable Player player) {
        return fragmentationTripleChance(getRank(player, ModSkills.FRAGMENTATION));
    }

    /** Rolls whether the triple-shard bonus fires. */
    public static boolean rollFragmentationTriple(@Nullable Player player, RandomSource random) {
        return random.nextFloat() < fragmentationTripleChance(player);
    }

    // ------------------------------------------------------------------
    // Attunement
    // ------------------------------------------------------------------

    /** Multiplier applied to every elemental cylinder effect (1.0..1.35). */
    public static float attunementElementalMultiplier(int rank) {
        // Rank 0 gives 1.0, which leaves elemental effects unchanged. A fraction of 0.5 gives
        // 1.175.
        return 1.0f + 0.35f * rankFraction(rank, ModSkills.ATTUNEMENT.maxRank());
    }

    public static float attunementElementalMultiplier(@Nullable Player player) {
        return attunementElementalMultiplier(getRank(player, ModSkills.ATTUNEMENT));
    }

    // ------------------------------------------------------------------
    // Cylinder Proficiency
    // ------------------------------------------------------------------

    /** Additive AoE-damage multiplier bonus for water (0..0.30). */
    public static float waterAoeDamageBonus(int rank) {
        return 0.30f * rankFraction(rank, ModSkills.CYLINDER_PROFICIENCY.maxRank());
    }

    public static float waterAoeDamageBonus(@Nullable Player player) {
        return waterAoeDamageBonus(getRank(player, ModSkills.CYLINDER_PROFICIENCY));
    }

    /** Earth wither-cloud radius (0..3). */
    public static double earthAoeRadius(int rank) {
        return 3.0 * rankFraction(rank, ModSkills.CYLINDER_PROFICIENCY.maxRank());
    }

    public static double earthAoeRadius(@Nullable Player player) {
        return earthAoeRadius(getRank(player, ModSkills.CYLINDER_PROFICIENCY));
    }

    /** Earth wither duration in ticks (0..60). */
    public static int earthWitherDuration(int rank) {
        // Rank 0 gives 0 ticks, and earthAoeRadius also gives 0 there. With a max rank of 10, rank
        // 1 gives round(6.0) = 6 ticks.
        return Math.round(60.0f * rankFraction(rank, ModSkills.CYLINDER_PROFICIENCY.maxRank()));
    }

    public static int earthWitherDuration(@Nullable Player player) {
        return earthWitherDuration(getRank(player, ModSkills.CYLINDER_PROFICIENCY));
    }

    /** Wind knockback scale factor (0.5..1.5). */
    public static float windKnockbackScale(int rank) {
        // Rank 0 gives 0.5, half the unscaled knockback. The scale reaches 1.0 at half the max
        // rank and 1.5 at full rank.
        return 0.5f + 1.0f * rankFraction(rank, ModSkills.CYLINDER_PROFICIENCY.maxRank());
    }

    public static float windKnockbackScale(@Nullable Player player) {
        return windKnockbackScale(getRank(player, ModSkills.CYLINDER_PROFICIENCY));
    }

    /** Wind lightning chance (0..0.10). */
    public static float windLightningChance(int rank) {
        return 0.10f * rankFraction(rank, ModSkills.CYLINDER_PROFICIENCY.maxRank());
    }

    public static float windLightningChance(@Nullable Player player) {
        return windLightningChance(getRank(player, ModSkills.CYLINDER_PROFICIENCY));
    }

    /** Fire burn-block chance (0..0.40). */
    public static float fireBurnBlockChance(int rank) {
        return 0.40f * rankFraction(rank, ModSkills.CYLINDER_PROFICIENCY.maxRank());
    }

    public static float fireBurnBlockChance(@Nullable Player player) {
        return fireBurnBlockChance(getRank(player, ModSkills.CYLINDER_PROFICIENCY));
    }

    /** Fire lava-chance surface (0..0.05). */
    public static float fireLavaChance(int rank) {
        return 0.05f * rankFraction(rank, ModSkills.CYLINDER_PROFICIENCY.maxRank());
    }

    public static float fireLavaChance(@Nullable Player player) {
        return fireLavaChance(getRank(player, ModSkills.CYLINDER_PROFICIENCY));
    }

    // ------------------------------------------------------------------
    // Mounted Combat
    // ------------------------------------------------------------------

    /** Damage multiplier bonus for the rider's own attacks (0..+0.15). */
    public static float mountedCombatDamageBonus(int rank) {
        // Same curve as the armor and speed bonuses below, but computed separately. With a max
        // rank of 10, rank 4 gives 0.06.
        return 0.15f * rankFraction(rank, ModSkills.MOUNTED_COMBAT.maxRank());
    }

    public static float mountedCombatDamageBonus(@Nullable Player player) {
        return mountedCombatDamageBonus(getRank(player, ModSkills.MOUNTED_COMBAT));
    }

    /** Armor-toughness bonus granted to the rider (0..+0.15). */
    public static float mountedCombatArmorBonus(int rank) {
        return 0.15f * rankFraction(rank, ModSkills.MOUNTED_COMBAT.maxRank());
    }

    public static float mountedCombatArmorBonus(@Nullable Player player) {
        return mountedCombatArmorBonus(getRank(player, ModSkills.MOUNTED_COMBAT));
    }

    /** Attack-speed bonus granted to the rider (0..+0.15). */
    public static float mountedCombatSpeedBonus(int rank) {
        return 0.15f * rankFraction(rank, ModSkills.MOUNTED_COMBAT.maxRank());
    }

    public static float mountedCombatSpeedBonus(@Nullable Player player) {
        return mountedCombatSpeedBonus(getRank(player, ModSkills.MOUNTED_COMBAT));
    }

    // ------------------------------------------------------------------
    // Soul Bound
    // ------------------------------------------------------------------

    /** Multiplier applied to trust gain per action (1.0..1.15). */
    public static float soulBoundTrustGainMultiplier(int rank) {
        // Rank 0 gives 1.0, and full rank gives 1.15. With a max of 10, rank 2 gives 1.03.
        return 1.0f + 0.15f * rankFraction(rank, ModSkills.SOUL_BOUND.maxRank());
    }

    public static float soulBoundTrustGainMultiplier(@Nullable Player player) {
        return soulBoundTrustGainMultiplier(getRank(player, ModSkills.SOUL_BOUND));
    }

    /** Multiplier applied to the neglected-trust decay amount (0.85..1.0). */
    public static float soulBoundDecayMultiplier(int rank) {
        // Falls with rank: full rank multiplies decay by 0.85, a 15% cut, and rank 0 leaves it at
        // 1.0.
        return 1.0f - 0.15f * rankFraction(rank, ModSkills.SOUL_BOUND.maxRank());
    }

    public static float soulBoundDecayMultiplier(@Nullable Player player) {
        return soulBoundDecayMultiplier(getRank(player, ModSkills.SOUL_BOUND));
    }

    // ------------------------------------------------------------------
    // Gryphoneer
    // ------------------------------------------------------------------

    /** Additive bonus trust per feed/pet interaction (0..0.25). */
    public static float gryphoneerFeedTrustBonus(int rank) {
        return 0.25f * rankFraction(rank, ModSkills.GRYPHONEER.maxRank());
    }

    public static float gryphoneerFeedTrustBonus(@Nullable Player player) {
        return gryphoneerFeedTrustBonus(getRank(player, ModSkills.GRYPHONEER));
    }

    /** Additive hunger restored per feed (0..0.25). */
    public static float gryphoneerFeedHungerBonus(int rank) {
        return 0.25f * rankFraction(rank, ModSkills.GRYPHONEER.maxRank());
    }

    public static float gryphoneerFeedHungerBonus(@Nullable Player player) {
        return gryphoneerFeedHungerBonus(getRank(player, ModSkills.GRYPHONEER));
    }

    /** Hatch-time multiplier (0.5..1.0); lower means faster hatching. */
    public static float gryphoneerHatchTimeMultiplier(int rank) {
        // Falls with rank. With a max rank of 10, rank 5 gives 0.75, so hatching takes three
        // quarters of the base time.
        return 1.0f - 0.5f * rankFraction(rank, ModSkills.GRYPHONEER.maxRank());
    }

    public static float gryphoneerHatchTimeMultiplier(@Nullable Player player) {
        return gryphoneerHatchTimeMultiplier(getRank(player, ModSkills.GRYPHONEER));
    }

    /** Chance to get double shear yield (0..0.50). */
    public static float gryphoneerShearBonusChance(int rank) {
        return 0.50f * rankFraction(rank, ModSkills.GRYPHONEER.maxRank());
    }

    public static float gryphoneerShearBonusChance(@Nullable Player player) {
        return gryphoneerShearBonusChance(getRank(player, ModSkills.GRYPHONEER));
    }

    /** Multiplier for minigame drops (1.0..1.50). */
    public static float gryphoneerMinigameDropMultiplier(int rank) {
        // Rank 0 gives 1.0, which leaves minigame drops unchanged.
        return 1.0f + 0.5f * rankFraction(rank, ModSkills.GRYPHONEER.maxRank());
    }

    public static float gryphoneerMinigameDropMultiplier(@Nullable Player player) {
        return gryphoneerMinigameDropMultiplier(getRank(player, ModSkills.GRYPHONEER));
    }

    /** Rare-find chance for the minigame bonus-drop roll (0..0.08). */
    public static float gryphoneerRareFindChance(int rank) {
        return 0.08f * rankFraction(rank, ModSkills.GRYPHONEER.maxRank());
    }

    public static float gryphoneerRareFindChance(@Nullable Player player) {
        return gryphoneerRareFindChance(getRank(player, ModSkills.GRYPHONEER));
    }

    // ------------------------------------------------------------------
    // Husbandry
    // ------------------------------------------------------------------

    /** Chance for double milk from milking (0..0.50). */
    public static float husbandryBonusMilkChance(int rank) {
        return 0.50f * rankFraction(rank, ModSkills.HUSBANDRY.maxRank());
    }

    public static float husbandryBonusMilkChance(@Nullable Player player) {
        return husbandryBonusMilkChance(getRank(player, ModSkills.HUSBANDRY));
    }

    public static boolean rollHusbandryBonusMilk(@Nullable Player player, RandomSource random) {
        return random.nextFloat() < husbandryBonusMilkChance(player);
    }

    /** Bonus tameability chance (0..0.25). */
    public static float husbandryTameBonusChance(int rank) {
        return 0.25f * rankFraction(rank, ModSkills.HUSBANDRY.maxRank());
    }

    public static float husbandryTameBonusChance(@Nullable Player player) {
        return husbandryTameBonusChance(getRank(player, ModSkills.HUSBANDRY));
    }

    // ------------------------------------------------------------------
    // Pen Warden (binary milestones)
    // ------------------------------------------------------------------

    /** True once the passive aura has been unlocked (any rank). */
    public static boolean penWardenUnlocked(int rank) {
        // This is the same test as glideUnlocked's rank >= 1. Rank 0 and negative ranks count as
        // locked.
        return rank > 0;
    }

    public static boolean penWardenUnlocked(@Nullable Player player) {
        return penWardenUnlocked(getRank(player, ModSkills.PEN_WARDEN));
    }

    /** Regeneration amplifier: 1 once rank >= 8, else 0. */
    public static int penWardenRegenAmplifier(int rank) {
        // This threshold is an absolute rank, not scaled by the skill's max rank. If that max is
        // below 8, the amplifier stays 0. An amplifier of 1 is effect level II.
        return rank >= 8 ? 1 : 0;
    }

    public static int penWardenRegenAmplifier(@Nullable Player player) {
        return penWardenRegenAmplifier(getRank(player, ModSkills.PEN_WARDEN));
    }

    /** Daily bonus-egg chance for the unlocked Gryphoneer (0.15..0.30). */
    public static float penWardenDailyEggChance(int rank) {
        // The 0.15 floor applies at rank 0 as well, where penWardenUnlocked returns false. This
        // method does not check the unlock.
        return 0.15f + 0.15f * rankFraction(rank, ModSkills.PEN_WARDEN.maxRank());
    }

    public static float penWardenDailyEggChance(@Nullable Player player) {
        return penWardenDailyEggChance(getRank(player, ModSkills.PEN_WARDEN));
    }

    // ------------------------------------------------------------------
    // Hippogryph Taming
    // ------------------------------------------------------------------

    /** Per-attempt tame-success bonus chance (0..0.70). */
    public static float hippogryphTameBonusChance(int rank) {
        return 0.70f * rankFraction(rank, ModSkills.HIPPOGRYPH_TAMING.maxRank());
    }

    public static float hippogryphTameBonusChance(@Nullable Player player) {
        return hippogryphTameBonusChance(getRank(player, ModSkills.HIPPOGRYPH_TAMING));
    }

    /**
     * Rolls a hippogryph tame attempt. {@code bridleBaseChance} is the base
     * success probability; rank adds on top (capped at 1.0).
     */
    public static boolean rollHippogryphTameSuccess(@Nullable Player player, float bridleBaseChance,
                                                    RandomSource random) {
        // The base chance and the rank bonus are added before the cap. For example, a base of 0.5
        // plus the full-rank bonus of 0.7 is 1.2, capped to 1.0, so the roll always succeeds.
        // There is no lower clamp, so a sum at or below 0 never succeeds.
        float chance = Math.min(1.0f, bridleBaseChance + hippogryphTameBonusChance(player));
        return random.nextFloat() < chance;
    }

    /** True once selective breeding has been unlocked (full rank). */
    public static boolean hippogryphBreedUnlocked(int rank) {
        // Uses >= so a rank above the max still counts as unlocked. Below the max this stays
        // false, whatever the fraction.
        return rank >= ModSkills.HIPPOGRYPH_TAMING.maxRank();
    }

    public static boolean hippogryphBreedUnlocked(@Nullable Player player) {
        return hippogryphBreedUnlocked(getRank(player, ModSkills.HIPPOGRYPH_TAMING));
    }

    // ------------------------------------------------------------------
    // Hippogryph Mastery
    // ------------------------------------------------------------------

    /** Flight-speed multiplier bonus (0..0.30). */
    public static float hippogryphFlightSpeedBonus(int rank) {
        return 0.30f * rankFraction(rank, ModSkills.HIPPOGRYPH_MASTERY.maxRank());
    }

    public static float hippogryphFlightSpeedBonus(@Nullable Player player) {
        return hippogryphFlightSpeedBonus(getRank(player, ModSkills.HIPPOGRYPH_MASTERY));
    }

    /** Stamina-drain reduction multiplier (0..0.40). */
    public static float hippogryphStaminaReduction(int rank) {
        return 0.40f * rankFraction(rank, ModSkills.HIPPOGRYPH_MASTERY.maxRank());
    }

    public static float hippogryphStaminaReduction(@Nullable Player player) {
        return hippogryphStaminaReduction(getRank(player, ModSkills.HIPPOGRYPH_MASTERY));
    }

    /** Bonus-ore-yield chance for the mounted mining assist (0..0.25). */
    public static float hippogryphOreYieldBonus(int rank) {
        return 0.25f * rankFraction(rank, ModSkills.HIPPOGRYPH_MASTERY.maxRank());
    }

    public static float hippogryphOreYieldBonus(@Nullable Player player) {
        return hippogryphOreYieldBonus(getRank(player, ModSkills.HIPPOGRYPH_MASTERY));
    }

    /** True once the dive-strike attack has been granted (full rank). */
    public static boolean hippogryphDiveStrikeUnlocked(int rank) {
        // Full-rank unlock: false at every rank below the max, true at or above it.
        return rank >= ModSkills.HIPPOGRYPH_MASTERY.maxRank();
    }

    public static boolean hippogryphDiveStrikeUnlocked(@Nullable Player player) {
        return hippogryphDiveStrikeUnlocked(getRank(player, ModSkills.HIPPOGRYPH_MASTERY));
    }

    // ------------------------------------------------------------------
    // Skyborne Glide
    // ------------------------------------------------------------------

    /** True once the Skyborne Glide ability has been unlocked (any rank). */
    public static boolean glideUnlocked(int rank) {
        return rank >= 1;
    }

    public static boolean glideUnlocked(@Nullable Player player) {
        return glideUnlocked(getRank(player, ModSkills.SKYBORNE_GLIDE));
    }

    /** Dive acceleration multiplier (1.0..1.50). Applied to the downward velocity gained per glide tick. */
    public static float glideDiveAccelMultiplier(int rank) {
        // Rank 0 gives 1.0, which leaves dive acceleration unchanged. A fraction of 0.5 gives
        // 1.25.
        return 1.0f + 0.5f * rankFraction(rank, ModSkills.SKYBORNE_GLIDE.maxRank());
    }

    public static float glideDiveAccelMultiplier(@Nullable Player player) {
        return glideDiveAccelMultiplier(getRank(player, ModSkills.SKYBORNE_GLIDE));
    }

    /** Turn responsiveness — the blend factor toward the new look direction (0.06..0.20). */
    public static float glideTurnResponsiveness(int rank) {
        // Stays above 0 even at rank 0. A fraction of 0.5 gives 0.06 + 0.07 = 0.13.
        return 0.06f + 0.14f * rankFraction(rank, ModSkills.SKYBORNE_GLIDE.maxRank());
    }

    public static float glideTurnResponsiveness(@Nullable Player player) {
        return glideTurnResponsiveness(getRank(player, ModSkills.SKYBORNE_GLIDE));
    }

    // ------------------------------------------------------------------
    // Novrim Mastery (the Novrim form)
    // ------------------------------------------------------------------

    /**
     * The form helpers below take a raw rank, since NovrimForm reads the rank once and passes it to
     * each of them.
     */
    public static int novrimMasteryRank(@Nullable Player player) {
        return getRank(player, ModSkills.NOVRIM_MASTERY);
    }

    /** True once the form no longer runs out (full rank). */
    public static boolean novrimFormIndefinite(int rank) {
        // Full-rank unlock: false at every rank below the max, true at or above it.
        return rank >= ModSkills.NOVRIM_MASTERY.maxRank();
    }

    /** Form duration in ticks (600..2400). */
    public static int novrimFormDurationTicks(int rank) {
        // 600 ticks is 30 seconds and 2400 ticks is 2 minutes. At full rank the form is indefinite
        // and this value goes unused.
        return 600 + Math.round(1800.0f * rankFraction(rank, ModSkills.NOVRIM_MASTERY.maxRank()));
    }

    /** Cooldown cap in ticks after a fully used form (3600..1200); lower means sooner again. */
    public static int novrimFormCooldownTicks(int rank) {
        // Falls with rank. Half the max rank gives 2400 ticks, 2 minutes. NovrimForm scales this by
        // the share of the form used and never goes below its own 600-tick minimum.
        return 3600 - Math.round(2400.0f * rankFraction(rank, ModSkills.NOVRIM_MASTERY.maxRank()));
    }

    /** True once the passive glide has been unlocked (rank >= 5). */
    public static boolean novrimGlideUnlocked(int rank) {
        // This threshold is an absolute rank, independent of maxRank.
        return rank >= 5;
    }

    /** True once the sonic pulse has been unlocked (rank >= 10). */
    public static boolean novrimPulseUnlocked(int rank) {
        // This threshold is an absolute rank, independent of maxRank.
        return rank >= 10;
    }

    /** Sonic pulse damage to each Iskaryl in range (4..12). */
    public static float novrimPulseDamage(int rank) {
        // The pulse unlocks at rank 10, so the low end is never used in play. With a max rank of
        // 15, rank 10 gives about 9.3.
        return 4.0f + 8.0f * rankFraction(rank, ModSkills.NOVRIM_MASTERY.maxRank());
    }

    /** True once the Iskaryl Resist sanctuary around an active form has been unlocked (rank >= 13). */
    public static boolean novrimSanctuaryUnlocked(int rank) {
        // This threshold is an absolute rank, independent of maxRank. It is unreachable if the
        // skill's max rank is below 13.
        return rank >= 13;
    }

    /** Movement speed bonus while in form, as a multiple of base speed (0.10..0.30). */
    public static float novrimSpeedBonus(int rank) {
        // Rank 0 still gives 0.10. A fraction of 0.5 gives 0.20.
        return 0.10f + 0.20f * rankFraction(rank, ModSkills.NOVRIM_MASTERY.maxRank());
    }

    /** Flat armor bonus while in form (0..8). */
    public static double novrimArmorBonus(int rank) {
        // Rank 0 gives 0, and NovrimForm then adds no armor modifier at all.
        return 8.0 * rankFraction(rank, ModSkills.NOVRIM_MASTERY.maxRank());
    }

    // ------------------------------------------------------------------
    // Demigryph Husbandry
    // ------------------------------------------------------------------

    /** True once breeding has been unlocked (rank >= 13). */
    public static boolean demigryphBreedUnlocked(int rank) {
        // This threshold is an absolute rank, independent of maxRank. It is unreachable if the
        // skill's max rank is below 13.
        return rank >= 13;
    }

    public static boolean demigryphBreedUnlocked(@Nullable Player player) {
        return demigryphBreedUnlocked(getRank(player, ModSkills.DEMIGRYPH_HUSBANDRY));
    }

    /** Additive bred-offspring quality bonus (0..0.40). */
    public static float demigryphBreedQualityBonus(int rank) {
        return 0.4f * rankFraction(rank, ModSkills.DEMIGRYPH_HUSBANDRY.maxRank());
    }

    public static float demigryphBreedQualityBonus(@Nullable Player player) {
        return demigryphBreedQualityBonus(getRank(player, ModSkills.DEMIGRYPH_HUSBANDRY));
    }

    /** True once selective variant breeding has been unlocked (full rank). */
    public static boolean demigryphVariantBreedingUnlocked(int rank) {
        // Full-rank unlock: false at every rank below the max, true at or above it.
        return rank >= ModSkills.DEMIGRYPH_HUSBANDRY.maxRank();
    }

    public static boolean demigryphVariantBreedingUnlocked(@Nullable Player player) {
        return demigryphVariantBreedingUnlocked(getRank(player, ModSkills.DEMIGRYPH_HUSBANDRY));
    }

    // ------------------------------------------------------------------
    // Demigryph Arms
    // ------------------------------------------------------------------

    /** Faster lance-charge build rate bonus (0..0.40). */
    public static float demigryphChargeBuildBonus(int rank) {
        return 0.40f * rankFraction(rank, ModSkills.DEMIGRYPH_ARMS.maxRank());
    }

    public static float demigryphChargeBuildBonus(@Nullable Player player) {
        return demigryphChargeBuildBonus(getRank(player, ModSkills.DEMIGRYPH_ARMS));
    }

    /** Extra lance-charge damage bonus on impact (0..0.75). */
    public static float demigryphLanceChargeDamageBonus(int rank) {
        return 0.75f * rankFraction(rank, ModSkills.DEMIGRYPH_ARMS.maxRank());
    }

    public static float demigryphLanceChargeDamageBonus(@Nullable Player player) {
        return demigryphLanceChargeDamageBonus(getRank(player, ModSkills.DEMIGRYPH_ARMS));
    }

    /** Damage reduction while braced (0..0.20). */
    public static float demigryphBraceDamageReduction(int rank) {
        return 0.20f * rankFraction(rank, ModSkills.DEMIGRYPH_ARMS.maxRank());
    }

    public static float demigryphBraceDamageReduction(@Nullable Player player) {
        return demigryphBraceDamageReduction(getRank(player, ModSkills.DEMIGRYPH_ARMS));
    }

    /** True once the shield mechanic has been unlocked (rank >= 9). */
    public static boolean demigryphShieldUnlocked(int rank) {
        // This threshold is an absolute rank, independent of maxRank. It is unreachable if the
        // skill's max rank is below 9.
        return rank >= 9;
    }

    public static boolean demigryphShieldUnlocked(@Nullable Player player) {
        return demigryphShieldUnlocked(getRank(player, ModSkills.DEMIGRYPH_ARMS));
    }

    /** Additive halberd cleave-range bonus (0..2.0 blocks). */
    public static float demigryphHalberdCleaveRangeBonus(int rank) {
        return 2.0f * rankFraction(rank, ModSkills.DEMIGRYPH_ARMS.maxRank());
    }

    public static float demigryphHalberdCleaveRangeBonus(@Nullable Player player) {
        return demigryphHalberdCleaveRangeBonus(getRank(player, ModSkills.DEMIGRYPH_ARMS));
    }

    /** Multiplicative halberd hit-damage bonus (0..0.50). */
    public static float demigryphHalberdDamageBonus(int rank) {
        return 0.50f * rankFraction(rank, ModSkills.DEMIGRYPH_ARMS.maxRank());
    }

    public static float demigryphHalberdDamageBonus(@Nullable Player player) {
        return demigryphHalberdDamageBonus(getRank(player, ModSkills.DEMIGRYPH_ARMS));
    }

    /** Additive lance-charge knockback bonus (0..1.0). */
    public static float demigryphLanceKnockbackBonus(int rank) {
        return 1.0f * rankFraction(rank, ModSkills.DEMIGRYPH_ARMS.maxRank());
    }

    public static float demigryphLanceKnockbackBonus(@Nullable Player player) {
        return demigryphLanceKnockbackBonus(getRank(player, ModSkills.DEMIGRYPH_ARMS));
    }

    /** True once the Charge Chain mechanic has been unlocked (rank >= 14). */
    public static boolean demigryphChargeChainUnlocked(int rank) {
        // This threshold is an absolute rank, independent of maxRank. It is unreachable if the
        // skill's max rank is below 14.
        return rank >= 14;
    }

    public static boolean demigryphChargeChainUnlocked(@Nullable Player player) {
        return demigryphChargeChainUnlocked(getRank(player, ModSkills.DEMIGRYPH_ARMS));
    }

    /** True once the capstone passive (Unbreakable Line knockback immunity + Brace proc) is active (full rank). */
    public static boolean demigryphUnbreakableLineUnlocked(int rank) {
        // Full-rank unlock: false at every rank below the max, true at or above it.
        return rank >= ModSkills.DEMIGRYPH_ARMS.maxRank();
    }

    public static boolean demigryphUnbreakableLineUnlocked(@Nullable Player player) {
        return demigryphUnbreakableLineUnlocked(getRank(player, ModSkills.DEMIGRYPH_ARMS));
    }

    // ------------------------------------------------------------------
    // Hippogryph Hold
    // ------------------------------------------------------------------

    /** Storage rows (3..6). */
    public static int holdStorageRows(int rank) {
        // Math.round on a float rounds half up to an int. With a max rank of 10, rank 5 gives 3 *
        // 0.5 = 1.5, which rounds to 2, so 5 rows. Rank 1 gives 0.3, which rounds to 0, so the
        // count stays at 3 rows until the fraction reaches 1/6.
        return 3 + Math.round(3.0f * rankFraction(rank, ModSkills.HIPPOGRYPH_HOLD.maxRank()));
    }

    /**
     * Rows follow the owner's rank, so a null owner gets the 3-row minimum.
     */
    public static int holdStorageRows(@Nullable Player owner) {
        return holdStorageRows(getRank(owner, ModSkills.HIPPOGRYPH_HOLD));
    }

    /** True once cross-dimension summon has been unlocked (rank >= 9). */
    public static boolean holdCrossDimensionUnlocked(int rank) {
        // This threshold is an absolute rank, independent of maxRank. It is unreachable if the
        // skill's max rank is below 9.
        return rank >= 9;
    }

    /**
     * A null owner counts as rank 0, so this returns false.
     */
    public static boolean holdCrossDimensionUnlocked(@Nullable Player owner) {
        return holdCrossDimensionUnlocked(getRank(owner, ModSkills.HIPPOGRYPH_HOLD));
    }

    // ------------------------------------------------------------------
    // Forge Efficiency
    // ------------------------------------------------------------------

    /** Cook-time multiplier (0.70..1.0); lower means faster smelting. */
    public static float forgeCookTimeMultiplier(int rank) {
        // Falls with rank. Full rank gives 0.70, and half the max rank gives 0.85.
        return 1.0f - 0.30f * rankFraction(rank, ModSkills.FORGE_EFFICIENCY.maxRank());
    }

    public static float forgeCookTimeMultiplier(@Nullable Player player) {
        return forgeCookTimeMultiplier(getRank(player, ModSkills.FORGE_EFFICIENCY));
    }

    /** Fuel-save chance on a smelt (0..0.25). */
    public static float forgeFuelSaveChance(int rank) {
        return 0.25f * rankFraction(rank, ModSkills.FORGE_EFFICIENCY.maxRank());
    }

    public static float forgeFuelSaveChance(@Nullable Player player) {
        return forgeFuelSaveChance(getRank(player, ModSkills.FORGE_EFFICIENCY));
    }

    public static boolean rollForgeFuelSave(@Nullable Player player, RandomSource random) {
        return random.nextFloat() < forgeFuelSaveChance(player);
    }

    // ------------------------------------------------------------------
    // Combo Mastery
    // ------------------------------------------------------------------

    /** Bonus-yield chance on a successful combo (0..0.30). */
    public static float comboBonusYieldChance(int rank) {
        return 0.30f * rankFraction(rank, ModSkills.COMBO_MASTERY.maxRank());
    }

    public static float comboBonusYieldChance(@Nullable Player player) {
        return comboBonusYieldChance(getRank(player, ModSkills.COMBO_MASTERY));
    }

    public static boolean rollComboBonusYield(@Nullable Player player, RandomSource random) {
        return random.nextFloat() < comboBonusYieldChance(player);
    }

    // ------------------------------------------------------------------
    // Workbench Ingenuity
    // ------------------------------------------------------------------

    /** Bonus-output chance on the modular workbench (0..0.25). */
    public static float workbenchBonusOutputChance(int rank) {
        return 0.25f * rankFraction(rank, ModSkills.WORKBENCH_INGENUITY.maxRank());
    }

    public static float workbenchBonusOutputChance(@Nullable Player player) {
        return workbenchBonusOutputChance(getRank(player, ModSkills.WORKBENCH_INGENUITY));
    }

    public static boolean rollWorkbenchBonusOutput(@Nullable Player player, RandomSource random) {
        return random.nextFloat() < workbenchBonusOutputChance(player);
    }

    // ------------------------------------------------------------------
    // Prospector
    // ------------------------------------------------------------------

    /** Bonus-ore chance on surveying (0..0.40). */
    public static float prospectorBonusOreChance(int rank) {
        return 0.40f * rankFraction(rank, ModSkills.PROSPECTOR.maxRank());
    }

    public static float prospectorBonusOreChance(@Nullable Player player) {
        return prospectorBonusOreChance(getRank(player, ModSkills.PROSPECTOR));
    }

    public static boolean rollProspectorBonusOre(@Nullable Player player, RandomSource random) {
        return random.nextFloat() < prospectorBonusOreChance(player);
    }

    // ------------------------------------------------------------------
    // Crystal Harvester
    // ------------------------------------------------------------------

    /** Bonus shard chance on siphon crystals (0..0.50). */
    public static float crystalHarvesterBonusShardChance(int rank) {
        return 0.50f * rankFraction(rank, ModSkills.CRYSTAL_HARVESTER.maxRank());
    }

    public static float crystalHarvesterBonusShardChance(@Nullable Player player) {
        return crystalHarvesterBonusShardChance(getRank(player, ModSkills.CRYSTAL_HARVESTER));
    }

    public static boolean rollCrystalHarvesterBonusShard(@Nullable Player player, RandomSource random) {
        return random.nextFloat() < crystalHarvesterBonusShardChance(player);
    }

    // ------------------------------------------------------------------
    // Highland Terrain
    // ------------------------------------------------------------------

    /** Terrain mining-speed bonus (0..0.20). */
    public static float highlandTerrainMiningSpeedBonus(int rank) {
        return 0.20f * rankFraction(rank, ModSkills.HIGHLAND_TERRAIN.maxRank());
    }

    public static float highlandTerrainMiningSpeedBonus(@Nullable Player player) {
        return highlandTerrainMiningSpeedBonus(getRank(player, ModSkills.HIGHLAND_TERRAIN));
    }

    /** The bonus is a fraction added to 1, so full rank mines 1.2 times as fast in the Highlands. */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        if (!inHighlands(player)) return;
        event.setNewSpeed(event.getNewSpeed() * (1f + highlandTerrainMiningSpeedBonus(player)));
    }

    // ------------------------------------------------------------------
    // Highland Resilience
    // ------------------------------------------------------------------

    /** Fall-damage reduction (0..0.50). */
    public static float highlandResilienceFallDamageReduction(int rank) {
        return 0.50f * rankFraction(rank, ModSkills.HIGHLAND_RESILIENCE.maxRank());
    }

    public static float highlandResilienceFallDamageReduction(@Nullable Player player) {
        return highlandResilienceFallDamageReduction(getRank(player, ModSkills.HIGHLAND_RESILIENCE));
    }

    /** The reduction is a fraction, so full rank halves fall damage taken in the Highlands. */
    @SubscribeEvent
    public static void onFallDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!event.getSource().is(DamageTypes.FALL) || !inHighlands(player)) return;
        event.setAmount(event.getAmount() * (1f - highlandResilienceFallDamageReduction(player)));
    }

    // ------------------------------------------------------------------
    // Haggler
    // ------------------------------------------------------------------

    /** Bonus-emerald chance on a trade (0..0.40). */
    public static float hagglerBonusEmeraldChance(int rank) {
        return 0.40f * rankFraction(rank, ModSkills.HAGGLER.maxRank());
    }

    public static float hagglerBonusEmeraldChance(@Nullable Player player) {
        return hagglerBonusEmeraldChance(getRank(player, ModSkills.HAGGLER));
    }

    public static boolean rollHagglerBonusEmerald(@Nullable Player player, RandomSource random) {
        return random.nextFloat() < hagglerBonusEmeraldChance(player);
    }

    // ------------------------------------------------------------------
    // Bulk Dealer
    // ------------------------------------------------------------------

    /** Stock-refund chance after the last unit of a stack is sold (0..0.30). */
    public static float bulkDealerRefundChance(int rank) {
        return 0.30f * rankFraction(rank, ModSkills.BULK_DEALER.maxRank());
    }

    public static float bulkDealerRefundChance(@Nullable Player player) {
        return bulkDealerRefundChance(getRank(player, ModSkills.BULK_DEALER));
    }

    public static boolean rollBulkDealerRefund(@Nullable Player player, RandomSource random) {
        return random.nextFloat() < bulkDealerRefundChance(player);
    }

    // ------------------------------------------------------------------
    // Favored Customer
    // ------------------------------------------------------------------

    /** Chance a sold stock entry is immediately restocked (0..0.50). */
    public static float favoredCustomerRestockChance(int rank) {
        return 0.50f * rankFraction(rank, ModSkills.FAVORED_CUSTOMER.maxRank());
    }

    public static float favoredCustomerRestockChance(@Nullable Player player) {
        return favoredCustomerRestockChance(getRank(player, ModSkills.FAVORED_CUSTOMER));
    }

    public static boolean rollFavoredCustomerRestock(@Nullable Player player, RandomSource random) {
        return random.nextFloat() < favoredCustomerRestockChance(player);
    }

    // ------------------------------------------------------------------
    // Houndmaster (gryph hound keeping)
    // ------------------------------------------------------------------

    /** Tamed gryph hounds one owner may keep (2..5). */
    public static int houndCap(int rank) {
        // Rounded like holdStorageRows: with a max rank of 15, rank 5 gives 3 * 0.333 = 1.0, so 3
        // hounds. An untrained player keeps 2, so even the first pair can be a pack.
        return 2 + Math.round(3.0f * rankFraction(rank, ModSkills.HOUNDMASTER.maxRank()));
    }

    /**
     * The owner may be offline when the cap is checked. A null player counts as rank 0, so the
     * cap is then 2.
     */
    public static int houndCap(@Nullable Player player) {
        return houndCap(getRank(player, ModSkills.HOUNDMASTER));
    }

    /** Added to the base chance of a wolf fang or stalker eye dropping (0..0.30). */
    public static float houndPartDropBonus(int rank) {
        return 0.30f * rankFraction(rank, ModSkills.HOUNDMASTER.maxRank());
    }

    public static float houndPartDropBonus(@Nullable Player player) {
        return houndPartDropBonus(getRank(player, ModSkills.HOUNDMASTER));
    }

    /** Extra healing per feeding, as a fraction of the base heal (0..0.50). */
    public static float houndFeedHealBonus(int rank) {
        // Full rank gives 0.50, so one feeding heals 4 * 1.5 = 6.
        return 0.50f * rankFraction(rank, ModSkills.HOUNDMASTER.maxRank());
    }

    public static float houndFeedHealBonus(@Nullable Player player) {
        return houndFeedHealBonus(getRank(player, ModSkills.HOUNDMASTER));
    }

    /** True once a dying hound comes back at its owner's side (full rank). */
    public static boolean houndSecondLifeUnlocked(int rank) {
        // Full-rank unlock: false at every rank below the max, true at or above it.
        return rank >= ModSkills.HOUNDMASTER.maxRank();
    }

    public static boolean houndSecondLifeUnlocked(@Nullable Player player) {
        return houndSecondLifeUnlocked(getRank(player, ModSkills.HOUNDMASTER));
    }

    // ------------------------------------------------------------------
    // Sentry Vigil
    // ------------------------------------------------------------------

    /** Radius around the owner searched for unseen threats (8..16 blocks). */
    public static double sentryShriekRange(int rank) {
        // Rank 0 still searches 8 blocks. A fraction of 0.5 gives 12.
        return 8.0 + 8.0 * rankFraction(rank, ModSkills.SENTRY_VIGIL.maxRank());
    }

    public static double sentryShriekRange(@Nullable Player player) {
        return sentryShriekRange(getRank(player, ModSkills.SENTRY_VIGIL));
    }

    /** True once a guarding hound alerts its distant owner (rank >= 5). */
    public static boolean sentryGuardAlertUnlocked(int rank) {
        // This threshold is an absolute rank, independent of maxRank.
        return rank >= 5;
    }

    public static boolean sentryGuardAlertUnlocked(@Nullable Player player) {
        return sentryGuardAlertUnlocked(getRank(player, ModSkills.SENTRY_VIGIL));
    }

    /** Glowing duration on a shrieked-at threat, in ticks (60..200). */
    public static int sentryGlowTicks(int rank) {
        // 60 ticks is 3 seconds and 200 is 10. A fraction of 0.5 gives 130.
        return 60 + Math.round(140.0f * rankFraction(rank, ModSkills.SENTRY_VIGIL.maxRank()));
    }

    public static int sentryGlowTicks(@Nullable Player player) {
        return sentryGlowTicks(getRank(player, ModSkills.SENTRY_VIGIL));
    }

    /** True once a shriek also slows its threat (rank >= 10). */
    public static boolean sentrySlowUnlocked(int rank) {
        // This threshold is an absolute rank, independent of maxRank.
        return rank >= 10;
    }

    public static boolean sentrySlowUnlocked(@Nullable Player player) {
        return sentrySlowUnlocked(getRank(player, ModSkills.SENTRY_VIGIL));
    }

    /** Ticks between shrieks (200..60); lower means more often. */
    public static int sentryShriekCooldownTicks(int rank) {
        // Falls with rank. A fraction of 0.5 gives 200 - 70 = 130 ticks.
        return 200 - Math.round(140.0f * rankFraction(rank, ModSkills.SENTRY_VIGIL.maxRank()));
    }

    public static int sentryShriekCooldownTicks(@Nullable Player player) {
        return sentryShriekCooldownTicks(getRank(player, ModSkills.SENTRY_VIGIL));
    }

    // ------------------------------------------------------------------
    // Blightscent
    // ------------------------------------------------------------------

    /** Scent range for corrupted mobs and rift structures (24..56 blocks). */
    public static double blightscentRange(int rank) {
        // Rank 0 still scents 24 blocks. A fraction of 0.5 gives 40.
        return 24.0 + 32.0 * rankFraction(rank, ModSkills.BLIGHTSCENT.maxRank());
    }

    public static double blightscentRange(@Nullable Player player) {
        return blightscentRange(getRank(player, ModSkills.BLIGHTSCENT));
    }

    /** True once Rift Tailmouths can be scented (rank >= 4). */
    public static boolean blightscentDetectsTailmouths(int rank) {
        // This threshold is an absolute rank, independent of maxRank.
        return rank >= 4;
    }

    public static boolean blightscentDetectsTailmouths(@Nullable Player player) {
        return blightscentDetectsTailmouths(getRank(player, ModSkills.BLIGHTSCENT));
    }

    /** True once Necrotic Stalkers can be scented (rank >= 8). */
    public static boolean blightscentDetectsStalkers(int rank) {
        // This threshold is an absolute rank, independent of maxRank.
        return rank >= 8;
    }

    public static boolean blightscentDetectsStalkers(@Nullable Player player) {
        return blightscentDetectsStalkers(getRank(player, ModSkills.BLIGHTSCENT));
    }

    /** Hound damage bonus against corrupted targets (0..0.30). */
    public static float blightscentCorruptedDamageBonus(int rank) {
        // Added to the Packbond bonus, and the sum multiplies the hit's total damage.
        return 0.30f * rankFraction(rank, ModSkills.BLIGHTSCENT.maxRank());
    }

    public static float blightscentCorruptedDamageBonus(@Nullable Player player) {
        return blightscentCorruptedDamageBonus(getRank(player, ModSkills.BLIGHTSCENT));
    }

    /** Share of Iskaryl Resist a scent-marked target loses (0..0.50). */
    public static float blightscentResistBypass(int rank) {
        // Rank 0 gives 0, and the hound then leaves no mark.
        return 0.50f * rankFraction(rank, ModSkills.BLIGHTSCENT.maxRank());
    }

    public static float blightscentResistBypass(@Nullable Player player) {
        return blightscentResistBypass(getRank(player, ModSkills.BLIGHTSCENT));
    }

    /** True once a seek also reports the nearest Crystal Rift (full rank). */
    public static boolean blightscentRiftSenseUnlocked(int rank) {
        // Full-rank unlock: false at every rank below the max, true at or above it.
        return rank >= ModSkills.BLIGHTSCENT.maxRank();
    }

    public static boolean blightscentRiftSenseUnlocked(@Nullable Player player) {
        return blightscentRiftSenseUnlocked(getRank(player, ModSkills.BLIGHTSCENT));
    }

    // ------------------------------------------------------------------
    // Packbond
    // ------------------------------------------------------------------

    /** Pack mates that count toward the damage bonus (1..3). */
    public static int packbondMaxMates(int rank) {
        // Same stepping as a rounded 0..2 range. A fraction below 0.25 gives 1, from 0.25 up to
        // below 0.75 gives 2, and 0.75 or more gives 3.
        return 1 + Math.round(2.0f * rankFraction(rank, ModSkills.PACKBOND.maxRank()));
    }

    /**
     * Wild hounds and hounds whose owner is away pass a null player, which counts as rank 0.
     */
    public static int packbondMaxMates(@Nullable Player player) {
        return packbondMaxMates(getRank(player, ModSkills.PACKBOND));
    }

    /** Damage bonus per counted pack mate (0..0.10). */
    public static float packbondBonusPerMate(int rank) {
        // Rank 0 gives no bonus. Full rank with three mates gives 0.30.
        return 0.10f * rankFraction(rank, ModSkills.PACKBOND.maxRank());
    }

    public static float packbondBonusPerMate(@Nullable Player player) {
        return packbondBonusPerMate(getRank(player, ModSkills.PACKBOND));
    }

    /** True once a hit on a hound is split across its pack (rank >= 10). */
    public static boolean packbondDamageShareUnlocked(int rank) {
        // This threshold is an absolute rank, independent of maxRank.
        return rank >= 10;
    }

    public static boolean packbondDamageShareUnlocked(@Nullable Player player) {
        return packbondDamageShareUnlocked(getRank(player, ModSkills.PACKBOND));
    }

    /** Ticks between wing leaps (100..40); lower means more often. */
    public static int packbondLeapCooldownTicks(int rank) {
        // Falls with rank. Rank 0, and every wild hound, waits 100 ticks.
        return 100 - Math.round(60.0f * rankFraction(rank, ModSkills.PACKBOND.maxRank()));
    }

    public static int packbondLeapCooldownTicks(@Nullable Player player) {
        return packbondLeapCooldownTicks(getRank(player, ModSkills.PACKBOND));
    }

    // ------------------------------------------------------------------
    // Focus: Lich (void / Lich Catalyst)
    // ------------------------------------------------------------------

    /** Max concurrent minions (1..10). */
    public static int lichMaxMinions(int rank) {
        // With a max rank of 10, rank 5 gives 9 * 0.5 = 4.5, which rounds up to 5, so 6 minions.
        // The minimum is 1 minion, even at rank 0 or for a null player.
        return 1 + Math.round(9.0f * rankFraction(rank, ModSkills.LICH_CATALYST.maxRank()));
    }

    public static int lichMaxMinions(@Nullable Player player) {
        return lichMaxMinions(getRank(player, ModSkills.LICH_CATALYST));
    }

    /** Lich minion duration in ticks (900..3600). */
    public static int lichMinionDurationTicks(int rank) {
        // At 20 ticks per second, 900 ticks is 45 seconds and 3600 ticks is 180 seconds. A
        // fraction of 0.5 gives 900 + 1350 = 2250 ticks.
        return 900 + Math.round(2700.0f * rankFraction(rank, ModSkills.LICH_CATALYST.maxRank()));
    }

    public static int lichMinionDurationTicks(@Nullable Player player) {
        return lichMinionDurationTicks(getRank(player, ModSkills.LICH_CATALYST));
    }

    /** Chance the summoned minion spawns equipment/ranged variant (0..0.50). */
    public static float lichArmoredChance(int rank) {
        return 0.50f * rankFraction(rank, ModSkills.LICH_CATALYST.maxRank());
    }

    public static float lichArmoredChance(@Nullable Player player) {
        return lichArmoredChance(getRank(player, ModSkills.LICH_CATALYST));
    }

    /** Chance the minion is mounted, growing with the square of the rank fraction (0..0.25). */
    public static float lichMountedChance(int rank) {
        // Squaring keeps the chance low until high ranks. A fraction of 0.5 gives 0.25 * 0.25 =
        // 0.0625, a quarter of the full-rank 0.25, where a linear curve would give 0.125.
        float fraction = rankFraction(rank, ModSkills.LICH_CATALYST.maxRank());
        return 0.25f * fraction * fraction;
    }

    public static float lichMountedChance(@Nullable Player player) {
        return lichMountedChance(getRank(player, ModSkills.LICH_CATALYST));
    }

    // ------------------------------------------------------------------
    // Focus: Blooming (life / Blooming Catalyst)
    // ------------------------------------------------------------------

    /** AoE radius on heal-pulse (3..6). */
    public static double bloomingAoeRadius(int rank) {
        // Rank 0 still gives a 3-block radius. A fraction of 0.5 gives 4.5.
        return 3.0 + 3.0 * rankFraction(rank, ModSkills.BLOOMING_CATALYST.maxRank());
    }

    public static double bloomingAoeRadius(@Nullable Player player) {
        return bloomingAoeRadius(getRank(player, ModSkills.BLOOMING_CATALYST));
    }

    /** Heal-pulse heal amount fraction of max HP (0..0.20). */
    public static float bloomingHealFraction(int rank) {
        // Rank 0 heals nothing. With a max of 10, rank 5 heals 0.10 of max HP, so 2 of 20.
        return 0.20f * rankFraction(rank, ModSkills.BLOOMING_CATALYST.maxRank());
    }

    public static float bloomingHealFraction(@Nullable Player player) {
        return bloomingHealFraction(getRank(player, ModSkills.BLOOMING_CATALYST));
    }

    /** Regeneration duration on living targets in ticks (0..100). */
    public static int bloomingRegenTicks(int rank) {
        // Rank 0 gives 0 ticks. A fraction of 0.5 gives 50.
        return Math.round(100.0f * rankFraction(rank, ModSkills.BLOOMING_CATALYST.maxRank()));
    }

    public static int bloomingRegenTicks(@Nullable Player player) {
        return bloomingRegenTicks(getRank(player, ModSkills.BLOOMING_CATALYST));
    }

    // ------------------------------------------------------------------
    // Focus: Inferno (soul-fire / Inferno Catalyst)
    // ------------------------------------------------------------------

    /** Meteorite explosion radius base (3.5..6.5). */
    public static float infernoExplosionRadius(int rank) {
        // Rank 0 still gives 3.5. A fraction of 0.5 gives 5.0.
        return 3.5f + 3.0f * rankFraction(rank, ModSkills.INFERNO_CATALYST.maxRank());
    }

    public static float infernoExplosionRadius(@Nullable Player player) {
        return infernoExplosionRadius(getRank(player, ModSkills.INFERNO_CATALYST));
    }

    /** Meteorite size (1..3). */
    public static int infernoMeteoriteSize(int rank) {
        // Same stepping as a rounded 0..2 range. A fraction below 0.25 gives size 1, from 0.25 up
        // to below 0.75 gives 2, and 0.75 or more gives 3.
        return 1 + Math.round(2.0f * rankFraction(rank, ModSkills.INFERNO_CATALYST.maxRank()));
    }

    public static int infernoMeteoriteSize(@Nullable Player player) {
        return infernoMeteoriteSize(getRank(player, ModSkills.INFERNO_CATALYST));
    }

    /** Chance to place a lava ring around meteorite impact (0..0.60). */
    public static float infernoLavaRingChance(int rank) {
        return 0.60f * rankFraction(rank, ModSkills.INFERNO_CATALYST.maxRank());
    }

    public static float infernoLavaRingChance(@Nullable Player player) {
        return infernoLavaRingChance(getRank(player, ModSkills.INFERNO_CATALYST));
    }

    /** Chance to place a diamond block at center of meteorite (0..0.08). */
    public static float infernoDiamondChance(int rank) {
        return 0.08f * rankFraction(rank, ModSkills.INFERNO_CATALYST.maxRank());
    }

    public static float infernoDiamondChance(@Nullable Player player) {
        return infernoDiamondChance(getRank(player, ModSkills.INFERNO_CATALYST));
    }

    // ------------------------------------------------------------------
    // Focus: Storm (lightning / Storm Catalyst overclock)
    // ------------------------------------------------------------------

    /** Overclock critical-hit chance applied to cylinders (0..0.20). */
    public static float stormCylinderCritChance(int rank) {
        return 0.20f * rankFraction(rank, ModSkills.STORM_CATALYST.maxRank());
    }

    public static float stormCylinderCritChance(@Nullable Player player) {
        return stormCylinderCritChance(getRank(player, ModSkills.STORM_CATALYST));
    }

    /** Bonus drop chance for weapon drops during overclock (0..0.10). */
    public static float stormBonusDropChance(int rank) {
        return 0.10f * rankFraction(rank, ModSkills.STORM_CATALYST.maxRank());
    }

    public static float stormBonusDropChance(@Nullable Player player) {
        return stormBonusDropChance(getRank(player, ModSkills.STORM_CATALYST));
    }

    /** Storm Cloud rain duration in ticks (400..3600). */
    public static int stormRainDurationTicks(int rank) {
        // 400 ticks is 20 seconds and 3600 ticks is 180 seconds. A fraction of 0.5 gives 400 +
        // 1600 = 2000 ticks.
        return 400 + Math.round(3200.0f * rankFraction(rank, ModSkills.STORM_CATALYST.maxRank()));
    }

    public static int stormRainDurationTicks(@Nullable Player player) {
        return stormRainDurationTicks(getRank(player, ModSkills.STORM_CATALYST));
    }

    /** True once thunder is triggered with rain (rank >= 12). */
    public static boolean stormThunderUnlocked(int rank) {
        // This threshold is an absolute rank, independent of maxRank. It is unreachable if the
        // skill's max rank is below 12.
        return rank >= 12;
    }

    public static boolean stormThunderUnlocked(@Nullable Player player) {
        return stormThunderUnlocked(getRank(player, ModSkills.STORM_CATALYST));
    }

    // ------------------------------------------------------------------
    // Focus: Bitterfrost (freezing / Bitterfrost Catalyst)
    // ------------------------------------------------------------------

    /** Frost Trap radius (2..5). */
    public static double bitterfrostTrapRadius(int rank) {
        // Rank 0 still gives a 2-block radius. A fraction of 0.5 gives 3.5.
        return 2.0 + 3.0 * rankFraction(rank, ModSkills.BITTERFROST_CATALYST.maxRank());
    }

    public static double bitterfrostTrapRadius(@Nullable Player player) {
        return bitterfrostTrapRadius(getRank(player, ModSkills.BITTERFROST_CATALYST));
    }

    /** Freeze effect duration in ticks (60..200). */
    public static int bitterfrostFreezeDuration(int rank) {
        // A fraction of 0.5 gives 60 + 70 = 130 ticks. Rank 0 still gives 60 ticks.
        return 60 + Math.round(140.0f * rankFraction(rank, ModSkills.BITTERFROST_CATALYST.maxRank()));
    }

    public static int bitterfrostFreezeDuration(@Nullable Player player) {
        return bitterfrostFreezeDuration(getRank(player, ModSkills.BITTERFROST_CATALYST));
    }

    /** Freeze effect amplifier (0..2). */
    public static int bitterfrostFreezeAmplifier(int rank) {
        // Rounding makes the amplifier step rather than scale smoothly. A fraction below 0.25
        // gives 0, from 0.25 up to below 0.75 gives 1, and 0.75 or more gives 2.
        return Math.round(2.0f * rankFraction(rank, ModSkills.BITTERFROST_CATALYST.maxRank()));
    }

    public static int bitterfrostFreezeAmplifier(@Nullable Player player) {
        return bitterfrostFreezeAmplifier(getRank(player, ModSkills.BITTERFROST_CATALYST));
    }

    /** Ice platform duration in ticks (100..300). */
    public static int bitterfrostIceDurationTicks(int rank) {
        // A fraction of 0.5 gives 100 + 100 = 200 ticks. Rank 0 still gives 100 ticks.
        return 100 + Math.round(200.0f * rankFraction(rank, ModSkills.BITTERFROST_CATALYST.maxRank()));
    }

    public static int bitterfrostIceDurationTicks(@Nullable Player player) {
        return bitterfrostIceDurationTicks(getRank(player, ModSkills.BITTERFROST_CATALYST));
    }

    /** Arctic Seal weather radius (0..30). */
    public static double bitterfrostWeatherRadius(int rank) {
        // Rank 0 gives a radius of 0. A fraction of 0.5 gives 15.
        return 30.0 * rankFraction(rank, ModSkills.BITTERFROST_CATALYST.maxRank());
    }

    public static double bitterfrostWeatherRadius(@Nullable Player player) {
        return bitterfrostWeatherRadius(getRank(player, ModSkills.BITTERFROST_CATALYST));
    }

    /** Weather damage multiplier in Arctic Seal (1.0..2.0). */
    public static float bitterfrostWeatherDamageMultiplier(int rank) {
        // Rank 0 gives 1.0, which leaves weather damage unchanged. Full rank doubles it.
        return 1.0f + 1.0f * rankFraction(rank, ModSkills.BITTERFROST_CATALYST.maxRank());
    }

    public static float bitterfrostWeatherDamageMultiplier(@Nullable Player player) {
        return bitterfrostWeatherDamageMultiplier(getRank(player, ModSkills.BITTERFROST_CATALYST));
    }

    /** Weather effect duration in ticks (200..1200). */
    public static int bitterfrostWeatherDurationTicks(int rank) {
        // A fraction of 0.5 gives 200 + 500 = 700 ticks. Rank 0 still gives 200 ticks.
        return 200 + Math.round(1000.0f * rankFraction(rank, ModSkills.BITTERFROST_CATALYST.maxRank()));
    }

    public static int bitterfrostWeatherDurationTicks(@Nullable Player player) {
        return bitterfrostWeatherDurationTicks(getRank(player, ModSkills.BITTERFROST_CATALYST));
    }
}
