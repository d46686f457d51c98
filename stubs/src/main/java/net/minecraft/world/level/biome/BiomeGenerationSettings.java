// Stand-in for Minecraft's BiomeGenerationSettings (not the real class): carvers and per-step placed feature lists.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    public static final BiomeGenerationSettings EMPTY = new BiomeGenerationSettings(List.of(), List.of());

    private final List<Holder<ConfiguredWorldCarver<?>>> carvers;
    private final List<List<Holder<PlacedFeature>>> features;

    BiomeGenerationSettings(List<Holder<ConfiguredWorldCarver<?>>> carvers, List<List<Holder<PlacedFeature>>> features) {
        this.carvers = carvers;
        this.features = features;
    }

    public Iterable<Holder<ConfiguredWorldCarver<?>>> getCarvers() { return carvers; }

    public List<List<Holder<PlacedFeature>>> features() { return features; }

    public boolean hasFeature(PlacedFeature feature) {
        for (List<Holder<PlacedFeature>> step : features)
            for (Holder<PlacedFeature> h : step) if (h.value() == feature) return true;
        return false;
    }

    public static class PlainBuilder {
        protected final List<Holder<ConfiguredWorldCarver<?>>> carvers = new ArrayList<>();
        protected final List<List<Holder<PlacedFeature>>> features = new ArrayList<>();

        public PlainBuilder addFeature(GenerationStep.Decoration step, Holder<PlacedFeature> feature) { return addFeature(step.ordinal(), feature); }

        public PlainBuilder addFeature(int step, Holder<PlacedFeature> feature) {
            while (features.size() <= step) features.add(new ArrayList<>());
            features.get(step).add(feature);
            return this;
        }

        public PlainBuilder addCarver(Holder<ConfiguredWorldCarver<?>> carver) { carvers.add(carver); return this; }

        public BiomeGenerationSettings build() {
            List<List<Holder<PlacedFeature>>> steps = new ArrayList<>();
            for (List<Holder<PlacedFeature>> step : features) steps.add(List.copyOf(step));
            return new BiomeGenerationSettings(List.copyOf(carvers), List.copyOf(steps));
        }
    }

    public static class Builder extends PlainBuilder {
        private final HolderGetter<PlacedFeature> placedFeatures;
        private final HolderGetter<ConfiguredWorldCarver<?>> worldCarvers;

        public Builder(HolderGetter<PlacedFeature> placedFeatures, HolderGetter<ConfiguredWorldCarver<?>> worldCarvers) {
            this.placedFeatures = placedFeatures;
            this.worldCarvers = worldCarvers;
        }

        // Vanilla worldgen entries are not part of this stand-in world: an absent minecraft: key is skipped, others must exist.
        public Builder addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> key) {
            var holder = placedFeatures.get(key);
            // Minecraft's builder looks up every key with getOrThrow, so there a missing
            // minecraft: key throws instead of being skipped.
            if (holder.isPresent() || !isVanilla(key)) addFeature(step.ordinal(), holder.isPresent() ? holder.get() : placedFeatures.getOrThrow(key));
            return this;
        }

        public Builder addCarver(ResourceKey<ConfiguredWorldCarver<?>> key) {
            var holder = worldCarvers.get(key);
            // Carvers follow the same rule, while Minecraft's builder throws on any missing carver
            // key.
            if (holder.isPresent() || !isVanilla(key)) addCarver(holder.isPresent() ? holder.get() : worldCarvers.getOrThrow(key));
            return this;
        }

        private static boolean isVanilla(ResourceKey<?> key) { return "minecraft".equals(key.identifier().getNamespace()); }
    }
}
