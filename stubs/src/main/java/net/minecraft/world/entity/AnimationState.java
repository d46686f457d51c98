// Stand-in for Minecraft's AnimationState (not the real class): start tick of a running client animation.
package net.minecraft.world.entity;

import java.util.function.Consumer;

public class AnimationState {
    private long startTick = Long.MAX_VALUE;
    public void start(int tickCount) { startTick = tickCount; }
    public void startIfStopped(int tickCount) { if (!isStarted()) start(tickCount); }
    public void stop() { startTick = Long.MAX_VALUE; }
    public boolean isStarted() { return startTick != Long.MAX_VALUE; }
}
