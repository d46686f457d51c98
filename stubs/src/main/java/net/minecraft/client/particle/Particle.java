// Stand-in for Minecraft's Particle (not the real class): position, motion, gravity, friction, colour and age; tick moves it and ends it at its lifetime.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/**
 * Each tick saves the old position, ages the particle, applies gravity, moves it, then damps its
 * motion by friction.
 */
public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected boolean onGround, hasPhysics = true, removed;
    protected float bbWidth = 0.6F, bbHeight = 1.8F;
    protected int age, lifetime;
    protected float gravity, friction = 0.98F;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F, alpha = 1.0F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
        lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }
    protected void setAlpha(float alpha) { this.alpha = alpha; }
    protected void setSize(float width, float height) { bbWidth = width; bbHeight = height; }
    public boolean isAlive() { return !removed; }
    public void remove() { removed = true; }

    public void tick() {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) { remove(); return; }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction; yd *= friction; zd *= friction;
    }

    /**
     * Unlike Minecraft, this does no block collision and no onGround update, even with hasPhysics
     * set.
     */
    public void move(double dx, double dy, double dz) { setPos(x + dx, y + dy, z + dz); }
}
