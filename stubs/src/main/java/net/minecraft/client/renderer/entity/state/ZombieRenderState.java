// Stand-in for Minecraft's ZombieRenderState (not the real class): zombie flags extracted for a frame.
package net.minecraft.client.renderer.entity.state;

public class ZombieRenderState extends HumanoidRenderState {
    public boolean isAggressive, isConverting;
}
