// Stand-in for Minecraft's VibrationParticleOption (not the real class): a vibration particle travelling to a destination.
package net.minecraft.core.particles;

import net.minecraft.world.level.gameevent.PositionSource;

public class VibrationParticleOption implements ParticleOptions {
    private final PositionSource destination;
    private final int arrivalInTicks;

    public VibrationParticleOption(PositionSource destination, int arrivalInTicks) {
        this.destination = destination;
        this.arrivalInTicks = arrivalInTicks;
    }

    @Override public ParticleType<VibrationParticleOption> getType() { return ParticleTypes.VIBRATION; }
}
