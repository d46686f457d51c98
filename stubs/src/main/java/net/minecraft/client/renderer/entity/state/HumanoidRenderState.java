// Stand-in for Minecraft's HumanoidRenderState (not the real class): humanoid pose flags extracted for a frame.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends LivingEntityRenderState {
    public boolean isCrouching, isFallFlying, isVisuallySwimming;
    public float attackTime;
}
