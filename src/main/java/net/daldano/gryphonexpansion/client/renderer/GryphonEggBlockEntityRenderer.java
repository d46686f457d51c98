/*
 * Draws an egg block's own model each frame and rocks it about its bottom centre on two axes while
 * the block entity reports that it is incubating. extractRenderState runs first and copies the
 * block state, the incubating flag and two swing angles into a RenderState. submit reads only that
 * snapshot, so the angles are worked out during extraction and not while drawing. The swing comes
 * from world game time plus partial tick, offset by the block position.
 */
package net.daldano.gryphonexpansion.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.daldano.gryphonexpansion.blockentity.GryphonEggBlockEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GryphonEggBlockEntityRenderer implements BlockEntityRenderer<GryphonEggBlockEntity, GryphonEggBlockEntityRenderer.RenderState> {

    private final BlockModelResolver blockModelResolver;

    public GryphonEggBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.blockModelResolver = context.blockModelResolver();
    }

    @Override
    public RenderState createRenderState() {
        return new RenderState();
    }

    @Override
    public void extractRenderState(GryphonEggBlockEntity be, RenderState state, float partialTick,
                                   Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // The default extraction fills the shared fields, including lightCoords, which submit
        // passes to the model.
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
        state.blockState = be.getBlockState();
        state.incubating = be.isIncubating();
        if (!state.incubating) return;

        Level level = be.getLevel();
        if (level == null) {
            // Without a level there is no game time, so the egg is drawn as if it were not
            // incubating, with no tilt.
            state.incubating = false;
            return;
        }

        // Per-egg phase offset: same swing math the incubator egg uses, keyed
        // off the gryphon egg's own BlockPos.
        float phase = (be.getBlockPos().asLong() % 1000L) * 0.01F;
        // Worked example: game time 200, partial tick 0.5 and phase 0 give t = 20.05. The sine
        // completes one cycle about every 63 ticks, so X rocks within ±4°, and Z rocks within ±2°
        // at 0.7 times that rate, shifted by 1.3 so the two axes don't peak together.
        float t = ((level.getGameTime() % 100000L) + partialTick) * 0.1F + phase;
        state.swingX = Mth.sin(t) * 4.0F;
        state.swingZ = Mth.sin(t * 0.7F + 1.3F) * 2.0F;
    }

    @Override
    public void submit(RenderState state, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState cameraRenderState) {
        poseStack.pushPose();
        if (state.incubating) {
            // Moving to the bottom centre of the block before rotating makes the egg pivot on its
            // base. The inverse translate afterwards puts the model back in block space.
            poseStack.translate(0.5, 0.0, 0.5);
            poseStack.mulPose(Axis.XP.rotationDegrees(state.swingX));
            poseStack.mulPose(Axis.ZP.rotationDegrees(state.swingZ));
            poseStack.translate(-0.5, 0.0, -0.5);
        }

        BlockModelRenderState blockModelState = new BlockModelRenderState();
        blockModelResolver.update(blockModelState, state.blockState, BlockDisplayContext.create());
        blockModelState.submit(poseStack, nodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);

        poseStack.popPose();
    }

    public static class RenderState extends BlockEntityRenderState {
        /**
         * Defaults to air so that a state that was never extracted still holds a non-null block
         * state.
         */
        public BlockState blockState = Blocks.AIR.defaultBlockState();
        public boolean incubating;
        public float swingX;
        public float swingZ;
    }
}
