// Stand-in for Minecraft's FoodData (not the real class): keeps a player's food level and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public void eat(int nutrition, float saturation) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + nutrition));
        saturationLevel = Math.max(0, Math.min(saturationLevel + saturation, foodLevel));
    }
    public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }
    public boolean needsFood() { return foodLevel < 20; }
}
