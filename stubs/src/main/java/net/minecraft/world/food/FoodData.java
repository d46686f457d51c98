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
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int v) { foodLevel = v; }
    public float getSaturationLevel() { return saturationLevel; }
    public void setSaturation(float v) { saturationLevel = v; }
    public boolean needsFood() { return foodLevel < 20; }
    public void addExhaustion(float v) { exhaustionLevel = Math.min(exhaustionLevel + v, 40.0F); }
    public float getExhaustionLevel() { return exhaustionLevel; }
}
