/*
 * Thin SimpleParticleType subclass whose public constructor passes the limiter flag straight
 * through.
 */
package net.daldano.gryphonexpansion.particle;

import net.minecraft.core.particles.SimpleParticleType;

public class ModSimpleParticleType extends SimpleParticleType {
    public ModSimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }
}
