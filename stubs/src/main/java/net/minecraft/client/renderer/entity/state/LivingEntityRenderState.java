// Stand-in for Minecraft's LivingEntityRenderState (not the real class): living-entity values extracted for a frame (rotations, walk animation, baby flag, death time).
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot, yRot, xRot;
    public float walkAnimationPos, walkAnimationSpeed;
    public float scale = 1.0F, ageScale = 1.0F;
    public float deathTime;
    public boolean isBaby, isUpsideDown, hasRedOverlay;
}
