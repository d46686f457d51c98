// Stand-in for Minecraft's FoodProperties (not the real class): nutrition, saturation and always-edible flag.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;

        public Builder nutrition(int n) { this.nutrition = n; return this; }
        public Builder saturationModifier(float m) { this.saturationModifier = m; return this; }
        public FoodProperties build() { return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat); }
    }
}
