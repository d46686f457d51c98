// Stand-in for Minecraft's DifficultyInstance (not the real class): keeps the base difficulty and effective value.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0F : base.getId();
    }

    public Difficulty getDifficulty() { return base; }
    public float getEffectiveDifficulty() { return effectiveDifficulty; }
    public boolean isHard() { return effectiveDifficulty >= Difficulty.HARD.ordinal(); }
    public boolean isHarderThan(float v) { return effectiveDifficulty > v; }
    public float getSpecialMultiplier() { return effectiveDifficulty < 2.0F ? 0.0F : Math.min(1.0F, (effectiveDifficulty - 2.0F) / 2.0F); }
}
