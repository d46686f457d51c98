// Stand-in for Minecraft's WalkAnimationState (not the real class): keeps limb swing speed and position.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;
    public void update(float target, float factor) { speedOld = speed; speed += (target - speed) * factor; position += speed; }
    public void setSpeed(float s) { speed = s; }
    public float speed() { return speed; }
    public float speed(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }
    public float position() { return position; }
    public float position(float partialTick) { return position - speed * (1.0F - partialTick); }
    public boolean isMoving() { return speed > 1.0E-5F; }
}
