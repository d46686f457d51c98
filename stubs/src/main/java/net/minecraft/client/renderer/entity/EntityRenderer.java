// Stand-in for Minecraft's EntityRenderer (not the real class): creates and fills a render state from an entity (position, age, size; living values when both sides are living) and submits nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Extraction here also fills the living values that Minecraft's LivingEntityRenderer fills in its
 * own override. It leaves lightCoords at 0, where Minecraft computes packed light for the entity.
 */
public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    private final Font font;
    protected float shadowRadius;
    protected float shadowStrength = 1.0F;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
        this.font = context.getFont();
    }

    public Font getFont() { return font; }

    public abstract S createRenderState();

    public S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        state.x = Mth.lerp(partialTick, entity.xOld, entity.getX());
        state.y = Mth.lerp(partialTick, entity.yOld, entity.getY());
        state.z = Mth.lerp(partialTick, entity.zOld, entity.getZ());
        state.ageInTicks = entity.tickCount + partialTick;
        state.boundingBoxWidth = entity.getBbWidth();
        state.boundingBoxHeight = entity.getBbHeight();
        state.eyeHeight = entity.getEyeHeight();
        state.isInvisible = entity.isInvisible();
        if (entity instanceof LivingEntity living && state instanceof LivingEntityRenderState ls) {
            ls.bodyRot = Mth.rotLerp(partialTick, living.yBodyRotO, living.yBodyRot);
            ls.yRot = Mth.wrapDegrees(Mth.rotLerp(partialTick, living.yHeadRotO, living.yHeadRot) - ls.bodyRot);
            ls.xRot = living.getXRot(partialTick);
            ls.walkAnimationPos = living.walkAnimation.position(partialTick);
            ls.walkAnimationSpeed = living.walkAnimation.speed(partialTick);
            ls.scale = living.getScale();
            ls.isBaby = living.isBaby();
            ls.deathTime = living.deathTime > 0 ? living.deathTime + partialTick : 0.0F;
            ls.hasRedOverlay = living.hurtTime > 0 || living.deathTime > 0;
        }
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {}
}
