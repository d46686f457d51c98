/*
 * Spawns small coloured sparkles that drift upward and shrink to nothing. Each of the four
 * provider subclasses fixes one RGB triple. The shared createParticle passes that triple to the
 * private constructor, which picks a random sprite, size, drift and lifetime. getQuadSize then
 * scales the size down linearly with age on each frame.
 */
package net.daldano.gryphonexpansion.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * Small sparkle particle whose colour is chosen by its provider. It renders
 * into the {@link Layer#TRANSLUCENT} layer and shrinks over its lifetime.
 */
public class AetherSparkleParticle extends SingleQuadParticle {

    private AetherSparkleParticle(ClientLevel level,
                                  double x, double y, double z,
                                  float r, float g, float b,
                                  SpriteSet sprites) {
        // The super constructor needs an initial sprite, so it gets the first one, and the next
        // line swaps in a random one from the set.
        super(level, x, y, z, sprites.first());
        this.setSprite(sprites.get(this.random));
        this.setSize(0.05F, 0.05F);
        // The multiplier runs from 0.75 to 1.25, so a sparkle's size differs from the base by up
        // to a quarter either way.
        this.quadSize *= 0.75F + this.random.nextFloat() * 0.5F;

        // Gently drift upward with a little horizontal jitter.
        this.xd = (this.random.nextDouble() - 0.5) * 0.01;
        // Vertical speed is between 0.01 and 0.02 blocks per tick and always upward, while each
        // horizontal component stays within plus or minus 0.005.
        this.yd = 0.01 + this.random.nextDouble() * 0.01;
        this.zd = (this.random.nextDouble() - 0.5) * 0.01;

        // 2-3 seconds of life before fading.
        this.lifetime = 40 + this.random.nextInt(20);
        // With physics off, sparkles pass through blocks instead of stopping on them.
        this.hasPhysics = false;

        this.rCol = r;
        this.gCol = g;
        this.bCol = b;
    }

    @Override
    public float getQuadSize(float partialTicks) {
        // With a lifetime of 50, age 25 and partialTicks 0, the factor is 0.5, giving half the
        // quad size; the clamp holds the factor between 0 and 1, so once age passes the lifetime
        // the size stays at 0 instead of going negative.
        return this.quadSize * Mth_clamp(1.0F - (this.age + partialTicks) / this.lifetime, 0.0F, 1.0F);
    }

    // Mirror of Mth.clamp.
    private static float Mth_clamp(float value, float min, float max) {
        // Returns min for values below it; otherwise the value is capped at max.
        return value < min ? min : Math.min(value, max);
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }

    // ---- Providers ------------------------------------------------------
    // One provider per colour.

    private abstract static class BaseProvider implements ParticleProvider<SimpleParticleType> {
        protected final SpriteSet sprites;

        protected BaseProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        protected abstract float[] color();

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed,
                                       RandomSource random) {
            // A fresh array is built on every call, and its indices 0, 1 and 2 are read as red,
            // green and blue.
            float[] c = color();
            // The requested speeds are dropped, since the constructor sets its own upward drift.
            return new AetherSparkleParticle(level, x, y, z, c[0], c[1], c[2], sprites);
        }
    }

    public static class Cyan   extends BaseProvider { public Cyan(SpriteSet s)   { super(s); } @Override protected float[] color() { return new float[]{0.4F, 0.9F, 1.0F}; } }
    public static class Purple extends BaseProvider { public Purple(SpriteSet s) { super(s); } @Override protected float[] color() { return new float[]{0.7F, 0.4F, 1.0F}; } }
    public static class Pink   extends BaseProvider { public Pink(SpriteSet s)   { super(s); } @Override protected float[] color() { return new float[]{1.0F, 0.6F, 0.85F}; } }
    public static class White  extends BaseProvider { public White(SpriteSet s)  { super(s); } @Override protected float[] color() { return new float[]{1.0F, 1.0F, 1.0F}; } }
}
