// Stand-in for Minecraft's Camera (not the real class): keeps the camera position; setup places it at the entity's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        setPosition(entity.getEyePosition(partialTick));
    }

    public void setPosition(Vec3 pos) { this.position = pos; }
    public Vec3 position() { return position; }
}
