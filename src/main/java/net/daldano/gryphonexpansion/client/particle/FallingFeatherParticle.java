/*
 * Spawns white feather particles that fall slowly, sway sideways and fade out over the last third
 * of their life. The constructor picks a random size, lifetime, sway rate, sway phase and starting
 * velocity. tick runs the base movement first, then adds sine and cosine nudges to the horizontal
 * velocity and lowers alpha. The provider ignores the velocity it is given.
 */
package net.daldano.gryphonexpansion.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FallingFeatherParticle extends SingleQuadParticle {

    private final double swaySpeed;
    private final double swayPhase;

    private FallingFeatherParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z, sprites.first());
        this.setSprite(sprites.get(this.random));

        // Physics tuning
        this.gravity = 0.02f;        // fall speed
        this.friction = 0.98f;       // slows drift like wind resistance
        this.hasPhysics = false;     // ignore block collisions

        this.quadSize = 0.02f + this.random.nextFloat() * 0.015f;

        // Random lifetime (2.0-4.0 seconds @ 20tps)
        this.lifetime = 40 + this.random.nextInt(40);

        // Sway parameters
        this.swaySpeed = 0.1 + this.random.nextDouble() * 0.15; // 0.1-0.25
        // This random offset is added to age, so feathers spawned together do not sway in step.
        this.swayPhase = this.random.nextDouble() * Math.PI * 2.0;

        // Base velocity: small horizontal drift, slow vertical fall
        this.xd = (this.random.nextDouble() - 0.5) * 0.02;
        // Always downward, between 0.02 and 0.03 blocks per tick before gravity adds to it.
        this.yd = -0.02 - this.random.nextDouble() * 0.01;
        this.zd = (this.random.nextDouble() - 0.5) * 0.02;

        // Color and alpha
        this.setColor(1.0f, 1.0f, 1.0f);
        this.alpha = 1.0f;
    }

    @Override
    public void tick() {
        // super.tick moves the particle with its current velocity and applies gravity and
        // friction, so the nudges added after it only take effect on the next tick.
        super.tick();

        // Gentle horizontal sway simulating air drift
        double sway = Math.sin((this.age + this.swayPhase) * this.swaySpeed) * 0.0015;
        this.xd += sway;
        // Sine on x and cosine on z make the horizontal push turn in a circle, each component
        // adding at most 0.0015 per tick.
        this.zd += Math.cos((this.age + this.swayPhase) * this.swaySpeed) * 0.0015;

        // Smooth fade near end of life
        float lifeRatio = (float) this.age / (float) this.lifetime;
        if (lifeRatio > 0.66f) {
            // With a lifetime of 60 and age 50, the ratio is about 0.833, so alpha is about 1 -
            // 0.173/0.34 ≈ 0.49, and it reaches 0 as age reaches the lifetime.
            this.alpha = 1.0f - ((lifeRatio - 0.66f) / 0.34f);
        }
    }

    @Override
    protected Layer getLayer() {
        // Use translucent layer so alpha fading works correctly
        return Layer.TRANSLUCENT;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double dx, double dy, double dz,
                                       RandomSource random) {
            // dx, dy and dz are ignored, since the constructor picks its own starting velocity.
            return new FallingFeatherParticle(level, x, y, z, this.sprites);
        }
    }
}
