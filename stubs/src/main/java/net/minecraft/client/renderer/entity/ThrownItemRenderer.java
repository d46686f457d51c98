// Stand-in for Minecraft's ThrownItemRenderer (not the real class): renders a projectile as its item; draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;
import net.minecraft.world.entity.Entity;

public class ThrownItemRenderer<T extends Entity> extends EntityRenderer<T, ThrownItemRenderState> {
    public ThrownItemRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public ThrownItemRenderState createRenderState() { return new ThrownItemRenderState(); }
}
