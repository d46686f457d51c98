// Stand-in for Minecraft's AvatarRenderState (not the real class): a player-like render state that remembers the entity id.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
    public int id;
}
