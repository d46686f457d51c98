package net.daldano.gryphonexpansion.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Draws an entity as the model of a block, upright and centred on the entity, the way the placed
 * block looks. Subclasses name the block.
 */
@OnlyIn(Dist.CLIENT)
public abstract class BlockModelEntityRenderer<E extends Entity> extends EntityRenderer<E, BlockModelEntityRenderer.RenderState> {

    private final BlockModelResolver blockModelResolver;

    protected BlockModelEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.5F;
        this.blockModelResolver = context.getBlockModelResolver();
    }

    @Override
    public RenderState createRenderState() {
        return new RenderState();
    }

    @Override
    public void extractRenderState(E entity, RenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.blockState = blockFor(entity);
    }

    /** The block whose model stands for the entity. */
    protected abstract BlockState blockFor(E entity);

    @Override
    public void submit(RenderState state, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState cameraRenderState) {
        poseStack.pushPose();
        // The entity stands at the block's bottom centre; the block model is drawn from its
        // corner, so it is moved back by half a block on X and Z.
        poseStack.translate(-0.5, 0.0, -0.5);
        BlockModelRenderState blockModelState = new BlockModelRenderState();
        blockModelResolver.update(blockModelState, state.blockState, BlockDisplayContext.create());
        blockModelState.submit(poseStack, nodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
        super.submit(state, poseStack, nodeCollector, cameraRenderState);
    }

    public static class RenderState extends EntityRenderState {
        /**
         * Holds air until extractRenderState copies in the block to draw.
         */
        public BlockState blockState = Blocks.AIR.defaultBlockState();
    }
}
