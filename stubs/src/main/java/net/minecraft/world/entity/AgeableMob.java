// Stand-in for Minecraft's AgeableMob (not the real class): keeps age (negative = baby) and grows it each tick.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Ages mobs toward zero each server tick. Unlike Minecraft's ageUp, which cuts any result above
 * zero to zero, this one clamps only from a baby age and adds seconds*20 to forcedAge.
 */
public abstract class AgeableMob extends PathfinderMob {
    public static final int BABY_START_AGE = -24000;
    protected int age;
    protected int forcedAge;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent);
    public int getAge() { return age; }
    public void setAge(int age) {
        boolean wasBaby = isBaby();
        this.age = age;
        if (wasBaby != isBaby()) { ageBoundaryReached(); refreshDimensions(); }
    }
    protected void ageBoundaryReached() {}
    public void ageUp(int seconds) { ageUp(seconds, false); }
    public void ageUp(int seconds, boolean forced) {
        int a = getAge();
        a += seconds * 20;
        if (a > 0 && getAge() < 0) a = 0;
        setAge(a);
        if (forced) forcedAge += seconds * 20;
    }
    @Override
    public boolean isBaby() { return age < 0; }
    public boolean canBreed() { return false; }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive() && !level().isClientSide()) {
            if (age < 0) setAge(age + 1);
            else if (age > 0) setAge(age - 1);
        }
    }
    @Override
    protected void addAdditionalSaveData(ValueOutput out) { super.addAdditionalSaveData(out); out.putInt("Age", age); out.putInt("ForcedAge", forcedAge); }
    @Override
    protected void readAdditionalSaveData(ValueInput in) { super.readAdditionalSaveData(in); setAge(in.getIntOr("Age", 0)); forcedAge = in.getIntOr("ForcedAge", 0); }
}
