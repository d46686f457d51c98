// Stand-in for NeoForge's ModifiableBiomeInfo (not the real class): a biome's original generation settings and those its biome modifiers made.
package net.neoforged.neoforge.common.world;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;

public class ModifiableBiomeInfo {
    private final BiomeInfo originalBiomeInfo;
    private BiomeInfo modifiedBiomeInfo;

    public ModifiableBiomeInfo(BiomeInfo originalBiomeInfo) { this.originalBiomeInfo = originalBiomeInfo; }

    public BiomeInfo get() { return modifiedBiomeInfo != null ? modifiedBiomeInfo : originalBiomeInfo; }

    // Runs every modifier over a copy of the original, phase by phase; the biome reads the result from then on.
    public void applyBiomeModifiers(Holder<Biome> biome, List<BiomeModifier> modifiers) {
        BiomeInfo.Builder builder = BiomeInfo.Builder.copyOf(originalBiomeInfo);
        for (BiomeModifier.Phase phase : BiomeModifier.Phase.values()) for (BiomeModifier m : modifiers) m.modify(biome, phase, builder);
        modifiedBiomeInfo = builder.build();
    }

    public record BiomeInfo(BiomeGenerationSettings generationSettings) {
        public static class Builder {
            private final BiomeGenerationSettings.PlainBuilder generationSettings = new BiomeGenerationSettings.PlainBuilder();

            public static Builder copyOf(BiomeInfo original) {
                Builder b = new Builder();
                original.generationSettings().getCarvers().forEach(b.generationSettings::addCarver);
                List<List<Holder<net.minecraft.world.level.levelgen.placement.PlacedFeature>>> steps = original.generationSettings().features();
                for (int i = 0; i < steps.size(); i++) for (var f : steps.get(i)) b.generationSettings.addFeature(i, f);
                return b;
            }

            public BiomeGenerationSettings.PlainBuilder getGenerationSettings() { return generationSettings; }

            public BiomeInfo build() { return new BiomeInfo(generationSettings.build()); }
        }
    }
}
