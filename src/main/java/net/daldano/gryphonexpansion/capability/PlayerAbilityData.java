/*
 * Holds one player's mutable ability-system state: an unspent ability point balance, skill ranks
 * and training counts keyed by skill id, the selected element, the game tick at which the Catalyst
 * cooldown ends, the last level that granted points, and sets of unlocked codex and breeding keys.
 * Unlocking a new codex entry whose id starts with "lore_" also appends it to an ordered discovery
 * list. CODEC saves and loads the state as named fields, and STREAM_CODEC writes it in a compact
 * binary form. Both rebuild through the private constructor, which copies every collection into
 * the object's own mutable ones.
 */
package net.daldano.gryphonexpansion.capability;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Mutable per-player state backing the ability system. Persisted through
 * {@link #CODEC} and sent over the network through {@link #STREAM_CODEC}.
 */
public class PlayerAbilityData {

    /**
     * addAbilityPoints and setAbilityPoints clamp this balance at zero, and spendAbilityPoints
     * refuses any cost larger than it.
     */
    private int abilityPoints;
    /**
     * A skill with no entry reads as rank 0 in getRank.
     */
    private final Map<String, Integer> skillRanks = new HashMap<>();
    /**
     * A missing entry reads as 0. resetTraining removes the entry rather than storing 0, so a
     * reset counter also drops out of saved and synced data.
     */
    private final Map<String, Integer> trainingCounters = new HashMap<>();
    /** Currently selected element setting. */
    private String selectedElement = "fire";
    /** Game-time tick when the Catalyst cooldown expires, or 0 if not on cooldown. */
    private long catalystCooldownEndGameTime = 0;
    /** Player level at which AP was last granted. */
    private int lastApGrantedLevel = -1;
    /** Codex entries this player has unlocked. */
    private final Set<String> unlockedCodexEntries = new HashSet<>();
    /** Ordered list of lore entry IDs in the order they were discovered. */
    private final List<String> loreDiscoveryOrder = new ArrayList<>();
    /** Breeding combinations the player has personally discovered. */
    private final Set<String> unlockedBreeding = new HashSet<>();

    /**
     * Starts a fresh player with zero points, empty maps and sets, element "fire", no cooldown
     * (end tick 0) and a last granted level of -1.
     */
    public PlayerAbilityData() {
    }

    /**
     * Used by CODEC's decoder and by createFromStreamParts. Arguments are copied with putAll and
     * addAll into this object's own HashMap, HashSet and ArrayList, so decoded collections that
     * may be immutable are never held directly, and the mutators keep working. These include the
     * Set::copyOf results and the List.of() defaults that CODEC supplies when lore_discovery_order
     * or unlocked_breeding is absent. In CODEC every other field is required. Sets are saved as
     * lists, and duplicates in a loaded list collapse into one entry.
     */
    private PlayerAbilityData(int abilityPoints,
            Map<String, Integer> skillRanks,
            Map<String, Integer> trainingCounters,
            String selectedElement,
            long catalystCooldownEndGameTime,
            int lastApGrantedLevel,
            Set<String> unlockedCodexEntries,
            List<String> loreDiscoveryOrder,
            Set<String> unlockedBreeding) {
        this.abilityPoints = abilityPoints;
        this.skillRanks.putAll(skillRanks);
        this.trainingCounters.putAll(trainingCounters);
        this.selectedElement = selectedElement;
        this.catalystCooldownEndGameTime = catalystCooldownEndGameTime;
        this.lastApGrantedLevel = lastApGrantedLevel;
        this.unlockedCodexEntries.addAll(unlockedCodexEntries);
        this.loreDiscoveryOrder.addAll(loreDiscoveryOrder);
        this.unlockedBreeding.addAll(unlockedBreeding);
    }

    // ---- Ability Points ----

    public int getAbilityPoints() {
        return abilityPoints;
    }

    public void addAbilityPoints(int amount) {
        // Negative amounts subtract, and the result is floored at zero: 3 points plus -5 leaves 0,
        // not -2.
        this.abilityPoints = Math.max(0, abilityPoints + amount);
    }

    /** Replaces the current AP total, clamped to zero. */
    public void setAbilityPoints(int amount) {
        this.abilityPoints = Math.max(0, amount);
    }

    public boolean spendAbilityPoints(int cost) {
        // On a shortfall nothing changes and false is returned. With 4 points, a cost of 5 fails
        // and the balance stays 4, while a cost of 3 succeeds and leaves 1.
        if (abilityPoints < cost) return false;
        abilityPoints -= cost;
        return true;
    }

    // ---- Skill Ranks ----

    public int getRank(String skillId) {
        return skillRanks.getOrDefault(skillId, 0);
    }

    public void setRank(String skillId, int rank) {
        // The rank is stored as given, with no clamping here.
        skillRanks.put(skillId, rank);
    }

    // ---- Training Counters ----

    public int getTraining(String skillId) {
        return trainingCounters.getOrDefault(skillId, 0);
    }

    public void incrementTraining(String skillId) {
        // merge inserts 1 for an absent key and otherwise adds 1, so a first call gives 1 and a
        // third gives 3.
        trainingCounters.merge(skillId, 1, Integer::sum);
    }

    public void resetTraining(String skillId) {
        trainingCounters.remove(skillId);
    }

    // ---- Element Selection ----

    public String getSelectedElement() {
        return selectedElement;
    }

    public void setSelectedElement(String elementKey) {
        this.selectedElement = elementKey;
    }

    // ---- Catalyst Cooldown ----

    public long getCatalystCooldownEndGameTime() {
        return catalystCooldownEndGameTime;
    }

    public void setCatalystCooldownEndGameTime(long gameTime) {
        // Stores an absolute end tick, so any duration must already be added to the current game
        // time.
        this.catalystCooldownEndGameTime = gameTime;
    }

    // ---- Level Tracking ----

    public int getLastApGrantedLevel() {
        return lastApGrantedLevel;
    }

    public void setLastApGrantedLevel(int level) {
        this.lastApGrantedLevel = level;
    }

    // ---- Codex ----

    public boolean isCodexEntryUnlocked(String entryId) {
        return unlockedCodexEntries.contains(entryId);
    }

    public boolean unlockCodexEntry(String entryId) {
        // Set.add returns false for an id that is already present, so a repeat unlock returns
        // false and does not append to the lore order a second time.
        boolean added = unlockedCodexEntries.add(entryId);
        // Only newly added ids beginning with "lore_" enter the order list: "lore_x" is appended,
        // while any other id goes into the set alone.
        if (added && entryId.startsWith("lore_")) {
            loreDiscoveryOrder.add(entryId);
        }
        return added;
    }

    /** Returns discovered lore entry IDs in discovery order (oldest first). */
    public List<String> getLoreDiscoveryOrder() {
        // Returns an unmodifiable snapshot, so callers cannot change the stored order, and later
        // unlocks do not appear in an earlier result.
        return List.copyOf(loreDiscoveryOrder);
    }

    public boolean isBreedingUnlocked(String key) {
        return unlockedBreeding.contains(key);
    }

    public boolean unlockBreeding(String key) {
        return unlockedBreeding.add(key);
    }

    // ---- Serialization ----

    public static final MapCodec<PlayerAbilityData> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.INT.fieldOf("ability_points").forGetter(PlayerAbilityData::getAbilityPoints),
                    Codec.unboundedMap(Codec.STRING, Codec.INT).fieldOf("skill_ranks").forGetter(d -> d.skillRanks),
                    Codec.unboundedMap(Codec.STRING, Codec.INT).fieldOf("training_counters").forGetter(d -> d.trainingCounters),
                    Codec.STRING.fieldOf("selected_element").forGetter(PlayerAbilityData::getSelectedElement),
                    Codec.LONG.fieldOf("catalyst_cooldown_end").forGetter(PlayerAbilityData::getCatalystCooldownEndGameTime),
                    Codec.INT.fieldOf("last_ap_granted_level").forGetter(PlayerAbilityData::getLastApGrantedLevel),
                    Codec.STRING.listOf()
                            .xmap(Set::copyOf, set -> List.copyOf(set))
                            .fieldOf("unlocked_codex_entries")
                            .forGetter(d -> d.unlockedCodexEntries),
                    Codec.STRING.listOf()
                            .optionalFieldOf("lore_discovery_order", List.of())
                            .forGetter(d -> d.loreDiscoveryOrder),
                    Codec.STRING.listOf()
                            .optionalFieldOf("unlocked_breeding", List.of())
                            .xmap(Set::copyOf, java.util.List::copyOf)
                            .forGetter(d -> d.unlockedBreeding)
            ).apply(instance, PlayerAbilityData::new));

    // ---- Network Sync ----

    private record Extra(long catalystCooldownEndGameTime, int lastApGrantedLevel,
                         Set<String> unlockedCodexEntries, List<String> loreDiscoveryOrder,
                         Set<String> unlockedBreeding) {}

    /**
     * Packs the last five fields into one nested part, so the outer STREAM_CODEC composite has
     * five components. Cooldown and level use variable-length encoding. The lore order is decoded
     * into an ArrayList and keeps its sequence, while both sets come back as unordered HashSets.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Extra> EXTRA_STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_LONG, Extra::catalystCooldownEndGameTime,
                    ByteBufCodecs.VAR_INT,  Extra::lastApGrantedLevel,
                    ByteBufCodecs.collection(HashSet::new, ByteBufCodecs.STRING_UTF8), Extra::unlockedCodexEntries,
                    ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.STRING_UTF8), Extra::loreDiscoveryOrder,
                    ByteBufCodecs.collection(HashSet::new, ByteBufCodecs.STRING_UTF8), Extra::unlockedBreeding,
                    Extra::new);

    /** Compact stream codec for sending ability state over the network. */
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerAbilityData> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, PlayerAbilityData::getAbilityPoints,
                    ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.INT),
                        d -> d.skillRanks,
                    ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.INT),
                        d -> d.trainingCounters,
                    ByteBufCodecs.STRING_UTF8, PlayerAbilityData::getSelectedElement,
                    EXTRA_STREAM_CODEC,
                        d -> new Extra(d.catalystCooldownEndGameTime, d.lastApGrantedLevel,
                                       d.unlockedCodexEntries, d.loreDiscoveryOrder,
                                       d.unlockedBreeding),
                    (abilityPoints, skillRanks, trainingCounters, selectedElement, extra) ->
                        PlayerAbilityData.createFromStreamParts(abilityPoints, skillRanks,
                            trainingCounters, selectedElement, extra)
            );

    /**
     * Adapter for STREAM_CODEC's five decoded parts: it unpacks the Extra record and hands
     * everything to the private constructor, which copies the collections.
     */
    private static PlayerAbilityData createFromStreamParts(
            Integer abilityPoints,
            Map skillRanks,
            Map trainingCounters,
            String selectedElement,
            Extra extra) {
        return new PlayerAbilityData(
                abilityPoints,
                skillRanks,
                trainingCounters,
                selectedElement,
                extra.catalystCooldownEndGameTime(),
                extra.lastApGrantedLevel(),
                extra.unlockedCodexEntries(),
                extra.loreDiscoveryOrder(),
                extra.unlockedBreeding());
    }
}
