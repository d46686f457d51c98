// Stand-in for Minecraft's EntityRenderState (not the real class): the entity values a renderer extracts for one frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public double x, y, z;
    public float ageInTicks;
    public float boundingBoxWidth, boundingBoxHeight, eyeHeight;
    public boolean isInvisible;
    public int lightCoords;
}
