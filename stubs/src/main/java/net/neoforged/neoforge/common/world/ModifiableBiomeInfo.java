// Stand-in for NeoForge's ModifiableBiomeInfo (not the real class): per generation step, the placed features added to a biome by modifiers.
package net.neoforged.neoforge.common.world;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class ModifiableBiomeInfo {
    public record BiomeInfo(Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features) {
        public static class Builder {
            private final Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features = new EnumMap<>(GenerationStep.Decoration.class);

            public List<Holder<PlacedFeature>> getFeatures(GenerationStep.Decoration step) { return features.computeIfAbsent(step, s -> new ArrayList<>()); }

            public void addFeature(GenerationStep.Decoration step, Holder<PlacedFeature> feature) { getFeatures(step).add(feature); }

            public BiomeInfo build() { return new BiomeInfo(features); }
        }
    }
}
