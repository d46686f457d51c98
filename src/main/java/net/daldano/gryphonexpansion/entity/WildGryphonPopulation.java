/*
 * Keeps a saved, level-wide budget for wild gryphon spawns: a target count rolled once, how many
 * have spawned, and which nest anchors were used. Callers check hasBudget and isNestUsed, then
 * call markNestUsed after a spawn, which records the nest and spends budget.
 */
package net.daldano.gryphonexpansion.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class WildGryphonPopulation extends SavedData {

    private static final Identifier ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "wild_gryphon_population");
    private static final int MIN_TARGET_POPULATION = 3;
    private static final int MAX_TARGET_POPULATION = 4;

    /**
     * Used nests are stored as BlockPos.asLong values in a list; loading them into a set drops
     * duplicates. A target of -1 is saved as is and rolled later.
     */
    private static final Codec<WildGryphonPopulation> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("TargetPopulation").forGetter(data -> data.targetPopulation),
            Codec.INT.fieldOf("SpawnedCount").forGetter(data -> data.spawnedCount),
            Codec.LONG.listOf().fieldOf("UsedNests").forGetter(data -> List.copyOf(data.usedNests))
    ).apply(instance, (targetValue, spawnedValue, nestsValue) ->
            new WildGryphonPopulation(targetValue, spawnedValue, nestsValue)));

    public static final SavedDataType<WildGryphonPopulation> TYPE = new SavedDataType<>(
            ID,
            ctx -> new WildGryphonPopulation(),
            ctx -> CODEC
    );

    /**
     * computeIfAbsent builds an empty instance from TYPE when nothing is stored yet.
     */
    public static WildGryphonPopulation get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * -1 means not yet rolled; ensureTarget fills it lazily since it needs a RandomSource.
     */
    private int targetPopulation = -1;
    private int spawnedCount = 0;
    private final Set<Long> usedNests = new HashSet<>();

    private WildGryphonPopulation() {
    }

    private WildGryphonPopulation(int targetPopulation, int spawnedCount, List<Long> usedNests) {
        this.targetPopulation = targetPopulation;
        this.spawnedCount = spawnedCount;
        this.usedNests.addAll(usedNests);
    }

    public boolean hasBudget(RandomSource random) {
        ensureTarget(random);
        return this.spawnedCount < this.targetPopulation;
    }

    private void ensureTarget(RandomSource random) {
        if (this.targetPopulation < 0) {
            // nextInt(4 - 3 + 1) is nextInt(2), giving 0 or 1, so the target is 3 or 4.
            this.targetPopulation = MIN_TARGET_POPULATION + random.nextInt(MAX_TARGET_POPULATION - MIN_TARGET_POPULATION + 1);
            // Marks the data dirty so the rolled target is saved rather than rolled again after
            // reload.
            setDirty();
        }
    }

    public boolean isNestUsed(BlockPos nestAnchor) {
        return this.usedNests.contains(nestAnchor.asLong());
    }

    /**
     * spawnedCount grows on each call whether or not the anchor was new to the set; the count, not
     * the set size, drives hasBudget.
     */
    public void markNestUsed(BlockPos nestAnchor) {
        this.usedNests.add(nestAnchor.asLong());
        this.spawnedCount++;
        setDirty();
    }
}
