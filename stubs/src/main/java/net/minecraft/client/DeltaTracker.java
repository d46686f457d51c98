// Stand-in for Minecraft's DeltaTracker (not the real class): the partial tick of the frame being drawn.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new Fixed(1.0F);
    DeltaTracker ZERO = new Fixed(0.0F);

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getGameTimeDeltaTicks();

    record Fixed(float partialTick) implements DeltaTracker {
        @Override public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }
        @Override public float getGameTimeDeltaTicks() { return partialTick; }
    }
}
