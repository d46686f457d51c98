// Stand-in for Minecraft's BiomeSpecialEffects (not the real class): water, grass and foliage colours.
package net.minecraft.world.level.biome;

import java.util.Optional;

public class BiomeSpecialEffects {
    private final int waterColor;
    private final Optional<Integer> grassColorOverride;
    private final Optional<Integer> foliageColorOverride;

    BiomeSpecialEffects(int waterColor, Optional<Integer> grass, Optional<Integer> foliage) {
        this.waterColor = waterColor;
        this.grassColorOverride = grass;
        this.foliageColorOverride = foliage;
    }


    public static class Builder {
        private Integer waterColor;
        private Optional<Integer> grassColorOverride = Optional.empty();
        private Optional<Integer> foliageColorOverride = Optional.empty();

        public Builder waterColor(int color) { this.waterColor = color; return this; }
        public Builder grassColorOverride(int color) { this.grassColorOverride = Optional.of(color); return this; }
        public Builder foliageColorOverride(int color) { this.foliageColorOverride = Optional.of(color); return this; }

        public BiomeSpecialEffects build() {
            if (waterColor == null) throw new IllegalStateException("Missing 'water' color.");
            return new BiomeSpecialEffects(waterColor, grassColorOverride, foliageColorOverride);
        }
    }
}
