// Stand-in for Minecraft's AnimationState (not the real class): start tick of a running client animation.
package net.minecraft.world.entity;

import java.util.function.Consumer;

public class AnimationState {
    private long startTick = Long.MAX_VALUE;
    public void start(int tickCount) { startTick = tickCount; }
    public void startIfStopped(int tickCount) { if (!isStarted()) start(tickCount); }
    public void animateWhen(boolean condition, int tickCount) { if (condition) startIfStopped(tickCount); else stop(); }
    public void stop() { startTick = Long.MAX_VALUE; }
    public void ifStarted(Consumer<AnimationState> action) { if (isStarted()) action.accept(this); }
    public boolean isStarted() { return startTick != Long.MAX_VALUE; }
    public long getTimeInMillis(float ageInTicks) { return (long) ((ageInTicks - startTick) * 50.0F); }
}
