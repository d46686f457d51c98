// Stand-in for Minecraft's ParticleOptions (not the real interface): a particle to spawn (its type plus parameters).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
