package net.daldano.gryphonexpansion.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.entity.HatchlingEggFallingEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Draws a falling hatchling egg as the model of the egg block it left, upright, the way the placed
 * egg looks.
 */
@OnlyIn(Dist.CLIENT)
public class HatchlingEggFallingEntityRenderer extends EntityRenderer<HatchlingEggFallingEntity, HatchlingEggFallingEntityRenderer.RenderState> {

    private final BlockModelResolver blockModelResolver;

    public HatchlingEggFallingEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.5F;
        this.blockModelResolver = context.getBlockModelResolver();
    }

    @Override
    public RenderState createRenderState() {
        return new RenderState();
    }

    @Override
    public void extractRenderState(HatchlingEggFallingEntity entity, RenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // The source block id is saved on the server only, so a client copy of the entity has
        // none; it then shows the demigryph egg, the one hatchling egg registered to fall.
        Block source = entity.getSourceBlock();
        state.blockState = (source != null ? source : ModBlocks.DEMIGRYPH_EGG.get()).defaultBlockState();
    }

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
