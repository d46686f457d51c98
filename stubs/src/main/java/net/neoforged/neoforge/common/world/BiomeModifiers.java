// Stand-in for NeoForge's BiomeModifiers (not the real class): the built-in modifier records; AddFeatures adds placed features to matching biomes.
package net.neoforged.neoforge.common.world;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifiers {
    private BiomeModifiers() {}

    public record AddFeaturesBiomeModifier(HolderSet<Biome> biomes, HolderSet<PlacedFeature> features, GenerationStep.Decoration step) implements BiomeModifier {
        @Override
        public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
            if (phase == Phase.ADD && biomes.contains(biome)) for (Holder<PlacedFeature> f : features) builder.getGenerationSettings().addFeature(step, f);
        }

        /**
         * NeoForge returns its registered codec with the biomes, features and step fields; this
         * unit codec writes no fields and decodes to this same instance.
         */
        @Override
        public MapCodec<? extends BiomeModifier> codec() { return MapCodec.unit(this); }
    }
}
