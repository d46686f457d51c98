package net.daldano.gryphonexpansion.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.daldano.gryphonexpansion.block.GryphonIncubatorBlock;
import net.daldano.gryphonexpansion.block.HatchlingEggBlock;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.blockentity.GryphonIncubatorBlockEntity;
import net.daldano.gryphonexpansion.client.model.geo.GenericBlockGeoModel;
import net.daldano.gryphonexpansion.client.renderer.state.GeoBlockRenderState;
import net.daldano.gryphonexpansion.client.renderer.state.GryphonIncubatorRenderState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Renders the incubator's body (via the parent geo renderer) plus a small bobbing
 * preview of its current hatchling egg and a status string ("Hatching in X:XX" or
 * "Ready to hatch") floating above it.
 *
 * <p>State is captured into {@link GryphonIncubatorRenderState} via
 * {@link #extractRenderState}; {@link #submit} only reads that snapshot.</p>
 */
@OnlyIn(Dist.CLIENT)
public class GryphonIncubatorGeoRenderer extends RecenteredGeoBlockRenderer<GryphonIncubatorBlockEntity> {

    /**
     * Used both to measure the status text for centring and to draw it.
     */
    private final Font font;
    private final BlockModelResolver blockModelResolver;

    /**
     * Floor of block-light for the egg, so its shadowed faces inside the
     * incubator stay dim but not pitch black.
     */
    private static final int EGG_MIN_BLOCK_LIGHT = 2;

    public GryphonIncubatorGeoRenderer(BlockEntityRendererProvider.Context context,
                                        GenericBlockGeoModel<GryphonIncubatorBlockEntity> model) {
        super(context, model);
        this.font = context.font();
        this.blockModelResolver = context.blockModelResolver();
    }

    @Override
    public GryphonIncubatorRenderState createRenderState() {
        return new GryphonIncubatorRenderState();
    }

    @Override
    public void extractRenderState(GryphonIncubatorBlockEntity be, GeoBlockRenderState renderState,
                                   float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        super.extractRenderState(be, renderState, partialTick, cameraPos, breakProgress);
        // This cast holds only because createRenderState returns a GryphonIncubatorRenderState.
        GryphonIncubatorRenderState state = (GryphonIncubatorRenderState) renderState;

        state.hasEgg = !be.getEgg().isEmpty();
        // With no egg only hasEgg is written. submit returns before reading any other egg or text
        // field.
        if (!state.hasEgg) return;

        Level level = be.getLevel();
        if (level == null) {
            // Without a level there is no game time or status to show, so both the egg and the
            // text are hidden.
            state.hasEgg = false;
            return;
        }

        // Egg position: one and a half blocks to the right of the incubator's
        // facing, nudged slightly forward along the facing.
        Direction facing = be.getBlockState().getValue(GryphonIncubatorBlock.FACING);
        Direction right = facing.getClockWise();
        // These are offsets from the block's origin. For example, facing NORTH has right = EAST,
        // so centerX = 0.5 + 1.5 = 2.0 and centerZ = 0.5 − 0.05 = 0.45.
        double centerX = 0.5 + right.getStepX() * 1.5 + facing.getStepX() * 0.05;
        double centerZ = 0.5 + right.getStepZ() * 1.5 + facing.getStepZ() * 0.05;
        state.eggX = centerX;
        state.eggZ = centerZ;

        // Egg animation, phase-shifted per block so neighbouring incubators don't swing in sync.
        long phaseOffset = (be.getBlockPos().asLong() % 1000L);
        float phase = phaseOffset * 0.01F;
        // Game time is wrapped at 100000 to keep the sine argument small. The swing jumps once
        // when the wrap is crossed. swingX spans ±4 degrees and swingZ spans ±2 degrees at 0.7
        // times the rate.
        float t = ((level.getGameTime() % 100000L) + partialTick) * 0.1F + phase;
        state.swingX = Mth.sin(t) * 4.0F;
        state.swingZ = Mth.sin(t * 0.7F + 1.3F) * 2.0F;

        // Show the species-specific hatchling egg for the stored item; anything
        // without one falls back to the gryphon egg as the default visual.
        HatchlingEggBlock hatchlingBlock = HatchlingEggBlock.forEggItem(be.getEgg().getItem());
        // The fallback cast requires GRYPHON_EGG's block to be a FallingBlock.
        FallingBlock eggBlock = hatchlingBlock != null
                ? hatchlingBlock
                : (FallingBlock) ModBlocks.GRYPHON_EGG.get();
        state.eggBlockState = eggBlock.defaultBlockState();

        // The text is built at extract time, so submit needs no access to the block entity.
        state.statusText = be.isHatchReady()
                ? Component.translatable("message.gryphonexpansion.incubator.ready_to_hatch")
                : Component.translatable("message.gryphonexpansion.incubator.hatching_in",
                        formatTime(be.getTicksRemaining()));
    }

    @Override
    public void submit(GeoBlockRenderState renderState, PoseStack poseStack,
                       SubmitNodeCollector nodeCollector, CameraRenderState cameraRenderState) {
        // The incubator body is always drawn. The egg and the text appear only when an egg is
        // present.
        super.submit(renderState, poseStack, nodeCollector, cameraRenderState);
        GryphonIncubatorRenderState state = (GryphonIncubatorRenderState) renderState;
        if (!state.hasEgg) return;
        renderEgg(state, poseStack, nodeCollector);
        renderStatusText(state, poseStack, nodeCollector, cameraRenderState);
    }

    private void renderEgg(GryphonIncubatorRenderState state, PoseStack poseStack,
                           SubmitNodeCollector nodeCollector) {
        poseStack.pushPose();

        // Subtracting 0.5 moves the model's corner so that its centre lands on eggX/eggZ, 1.3
        // blocks up.
        poseStack.translate(state.eggX - 0.5, 1.3, state.eggZ - 0.5);

        // Bobble around the egg's lower (rooted) end.
        poseStack.translate(0.5, 0.0, 0.5);
        poseStack.mulPose(Axis.XP.rotationDegrees(state.swingX));
        poseStack.mulPose(Axis.ZP.rotationDegrees(state.swingZ));
        // Moving to the bottom centre, rotating and moving back makes the tilt pivot at the egg's
        // base.
        poseStack.translate(-0.5, 0.0, -0.5);

        // Pull block light up to a small floor so shadowed faces stay dim but
        // not pitch black.
        int eggLight = LightCoordsUtil.pack(
                Math.max(LightCoordsUtil.block(state.lightCoords), EGG_MIN_BLOCK_LIGHT),
                LightCoordsUtil.sky(state.lightCoords));

        BlockModelRenderState blockModelState = new BlockModelRenderState();
        blockModelResolver.update(blockModelState, state.eggBlockState, BlockDisplayContext.create());
        blockModelState.submit(poseStack, nodeCollector, eggLight, OverlayTexture.NO_OVERLAY, 0);

        poseStack.popPose();
    }

    private void renderStatusText(GryphonIncubatorRenderState state, PoseStack poseStack,
                                  SubmitNodeCollector nodeCollector, CameraRenderState cameraRenderState) {
        // This is recomputed from the block state without the 0.05 forward nudge, so the text
        // centre sits 0.05 from the egg's centre along the facing.
        Direction right = state.blockState.getValue(GryphonIncubatorBlock.FACING).getClockWise();
        double rightOffset = 1.5;
        double centerX = 0.5 + right.getStepX() * rightOffset;
        double centerZ = 0.5 + right.getStepZ() * rightOffset;

        // Float the text above the incubator, facing the camera.
        poseStack.pushPose();
        // 2.35 blocks up keeps the text above the egg, whose model starts at 1.3.
        poseStack.translate(centerX, 2.35, centerZ);
        poseStack.mulPose(cameraRenderState.orientation);
        // 0.025 turns font pixels into world units. The negative Y flips the text upright, because
        // font Y grows downward.
        poseStack.scale(0.025F, -0.025F, 0.025F);

        // Shifts left by half the text width so the text is centred on the pivot.
        float x = -font.width(state.statusText) / 2.0F;
        // Opacity 0..1 becomes the alpha byte. For example, 0.25 × 255 = 63 gives 0x3F000000, a
        // translucent black.
        int backgroundColor = (int) (Minecraft.getInstance().options.getBackgroundOpacity(0.25F) * 255.0F) << 24;
        // SEE_THROUGH keeps the label visible through blocks.
        nodeCollector.submitText(poseStack, x, 0.0F, state.statusText.getVisualOrderText(),
                false, Font.DisplayMode.SEE_THROUGH,
                state.lightCoords, 0xFFFFFF, backgroundColor, 0);
        poseStack.popPose();
    }

    private static String formatTime(int ticks) {
        // A negative tick count shows a placeholder instead of a negative time.
        if (ticks < 0) return "--:--";
        // 20 ticks make a second. For example, 2450 ticks → 122 s → "2:02".
        int totalSeconds = ticks / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%d:%02d", minutes, seconds);
    }
}
