// Stand-in for Minecraft's Biome (not the real class): climate values, special effects, spawn and generation settings (as NeoForge's biome modifiers left them).
package net.minecraft.world.level.biome;

public class Biome {
    public enum Precipitation { NONE, RAIN, SNOW }

    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;
    private final BiomeSpecialEffects specialEffects;
    private final MobSpawnSettings mobSettings;
    private final net.neoforged.neoforge.common.world.ModifiableBiomeInfo modifiableBiomeInfo;

    Biome(boolean hasPrecipitation, float temperature, float downfall, BiomeSpecialEffects specialEffects,
          MobSpawnSettings mobSettings, BiomeGenerationSettings generationSettings) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
        this.specialEffects = specialEffects;
        this.mobSettings = mobSettings;
        this.modifiableBiomeInfo = new net.neoforged.neoforge.common.world.ModifiableBiomeInfo(new net.neoforged.neoforge.common.world.ModifiableBiomeInfo.BiomeInfo(generationSettings));
    }

    public boolean hasPrecipitation() { return hasPrecipitation; }
    public float getBaseTemperature() { return temperature; }
    public BiomeGenerationSettings getGenerationSettings() { return modifiableBiomeInfo.get().generationSettings(); }
    public net.neoforged.neoforge.common.world.ModifiableBiomeInfo modifiableBiomeInfo() { return modifiableBiomeInfo; }

    /**
     * Only the base temperature counts here, and pos and seaLevel are ignored, while the game
     * cools the temperature with height and noise before its 0.15 test, so high ground here still
     * rains.
     */
    public Precipitation getPrecipitationAt(net.minecraft.core.BlockPos pos, int seaLevel) {
        return !hasPrecipitation ? Precipitation.NONE : temperature < 0.15F ? Precipitation.SNOW : Precipitation.RAIN;
    }

    public static class BiomeBuilder {
        private boolean hasPrecipitation = true;
        private Float temperature;
        private Float downfall;
        private BiomeSpecialEffects specialEffects;
        private MobSpawnSettings mobSpawnSettings;
        private BiomeGenerationSettings generationSettings;

        public BiomeBuilder hasPrecipitation(boolean value) { this.hasPrecipitation = value; return this; }
        public BiomeBuilder temperature(float value) { this.temperature = value; return this; }
        public BiomeBuilder downfall(float value) { this.downfall = value; return this; }
        public BiomeBuilder specialEffects(BiomeSpecialEffects value) { this.specialEffects = value; return this; }
        public BiomeBuilder mobSpawnSettings(MobSpawnSettings value) { this.mobSpawnSettings = value; return this; }
        public BiomeBuilder generationSettings(BiomeGenerationSettings value) { this.generationSettings = value; return this; }

        public Biome build() {
            if (temperature == null || downfall == null || specialEffects == null || mobSpawnSettings == null || generationSettings == null)
                throw new IllegalStateException("Missing parameters to build biome");
            return new Biome(hasPrecipitation, temperature, downfall, specialEffects, mobSpawnSettings, generationSettings);
        }
    }
}
