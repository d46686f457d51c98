// Stand-in for Minecraft's MobSpawnSettings (not the real class): weighted spawners per mob category and creature probability.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    public static final MobSpawnSettings EMPTY = new Builder().build();

    private final float creatureGenerationProbability;
    private final Map<MobCategory, List<WeightedSpawner>> spawners;

    MobSpawnSettings(float creatureGenerationProbability, Map<MobCategory, List<WeightedSpawner>> spawners) {
        this.creatureGenerationProbability = creatureGenerationProbability;
        this.spawners = spawners;
    }



    public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {}

    public record WeightedSpawner(SpawnerData data, int weight) {}

    public static class Builder {
        /**
         * Only categories that were given a spawn get a key here, unlike Minecraft's builder,
         * which starts with an empty entry for every MobCategory.
         */
        private final Map<MobCategory, List<WeightedSpawner>> spawners = new EnumMap<>(MobCategory.class);
        private float creatureGenerationProbability = 0.1F;

        public Builder addSpawn(MobCategory category, int weight, SpawnerData data) {
            spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(new WeightedSpawner(data, weight));
            return this;
        }

        public Builder creatureGenerationProbability(float probability) { this.creatureGenerationProbability = probability; return this; }

        public MobSpawnSettings build() {
            Map<MobCategory, List<WeightedSpawner>> copy = new EnumMap<>(MobCategory.class);
            spawners.forEach((k, v) -> copy.put(k, List.copyOf(v)));
            return new MobSpawnSettings(creatureGenerationProbability, copy);
        }
    }
}
