package net.daldano.gryphonexpansion.client.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.daldano.gryphonexpansion.client.model.geo.GeoModelBounds;
import net.daldano.gryphonexpansion.client.renderer.state.GeoBlockRenderState;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * {@link GeoBlockRenderer} that shifts the model so the centre of its bounds
 * sits at the centre of a block footprint, rotating the shift to match the
 * block's horizontal facing.
 *
 * <h3>Scaling</h3>
 * The recenter works in world-unit deltas and divides by
 * {@link GeoBlockRenderer#scaleWidth} to compensate for the model scale.
 *
 * <h3>API</h3>
 * <ul>
 *   <li>{@link #centerOn(Identifier, float, float, float)} — schedules a
 *       recenter on the given block-space X / Z footprint.</li>
 *   <li>{@link #nudge(float, float)} — additional X / Z motion added to the
 *       recenter, in world units for a north-facing block.</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public class RecenteredGeoBlockRenderer<T extends BlockEntity & GeoAnimatable> extends GeoBlockRenderer<T, GeoBlockRenderState> {

    /** Facing for which the offset needs no rotation. */
    private static final Direction REFERENCE_FACING = Direction.NORTH;

    /**
     * Null means no recenter, so only the nudge and vertical offset apply.
     */
    private Identifier centerOnResource;
    private float targetWidth = 1;
    private float targetDepth = 1;
    private float originColOffset = 0;

    /**
     * The recenter is computed once, on the first render pass. Calling centerOn after that has no
     * effect because this stays true.
     */
    private boolean centered = false;
    private float recenterX = 0;
    private float recenterZ = 0;

    private float verticalOffset = 0;

    private float nudgeX = 0;
    private float nudgeZ = 0;

    /**
     * This is per renderer instance, so every block drawn through this instance is affected.
     */
    private boolean renderingAsItem = false;

    public RecenteredGeoBlockRenderer(BlockEntityRendererProvider.Context context, GeoModel<T> model) {
        super(context, model);
    }

    @Override
    public void extractRenderState(
            T blockEntity,
            GeoBlockRenderState renderState,
            float partialTick,
            Vec3 cameraPos,
            ModelFeatureRenderer.@Nullable CrumblingOverlay damageOverlayState
    ) {
        super.extractRenderState(blockEntity, renderState, partialTick, cameraPos, damageOverlayState);
        // Kept so adjustRenderPose can read the block's horizontal facing.
        renderState.blockState = blockEntity.getBlockState();
    }

    /**
     * When {@code true}, {@link #adjustRenderPose(RenderPassInfo)} skips the
     * recenter and facing offset, for renderer instances that draw the item
     * form.
     */
    public void setRenderingAsItem(boolean renderingAsItem) {
        this.renderingAsItem = renderingAsItem;
    }

    /**
     * Schedule a recenter on the given block-space footprint. The centre of
     * the model's bounds is moved to the centre of the footprint.
     *
     * @param geoResource     the GeckoLib model resource to recenter on
     * @param targetWidth     X block footprint (e.g. {@code 2} for a 2-block
     *                        wide stand)
     * @param targetDepth     Z block footprint
     * @param originColOffset X block offset subtracted from the footprint centre
     */
    public RecenteredGeoBlockRenderer<T> centerOn(Identifier geoResource, float targetWidth, float targetDepth, float originColOffset) {
        this.centerOnResource = geoResource;
        this.targetWidth = targetWidth;
        this.targetDepth = targetDepth;
        this.originColOffset = originColOffset;
        return this;
    }

    /** Block-units of vertical translation applied with the recenter. */
    public RecenteredGeoBlockRenderer<T> withVerticalOffset(float verticalOffset) {
        this.verticalOffset = verticalOffset;
        return this;
    }

    /** World-unit X / Z motion added to the recenter and rotated with it. */
    public RecenteredGeoBlockRenderer<T> nudge(float worldDeltaX, float worldDeltaZ) {
        this.nudgeX = worldDeltaX;
        this.nudgeZ = worldDeltaZ;
        return this;
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoBlockRenderState> renderPassInfo) {
        super.adjustRenderPose(renderPassInfo);

        // Item renders keep the plain pose; see setRenderingAsItem.
        if (renderingAsItem) return;

        GeoBlockRenderState renderState = renderPassInfo.renderState();
        PoseStack poseStack = renderPassInfo.poseStack();

        // The bounds are computed lazily on the first pass and then cached in recenterX and
        // recenterZ.
        if (centerOnResource != null && !centered) {
            GeoModelBounds bounds = GeoModelBounds.compute(centerOnResource);
            float targetCenterX = (targetWidth / 2f) - originColOffset;
            float targetCenterZ = targetDepth / 2f;
            // The bounds centre is multiplied by scaleWidth to get world units, and the whole
            // difference is divided back into model space. Example: width 2, origin offset 0,
            // bounds centre X 0, scaleWidth 1 gives (1 - 0.5 - 0) / 1 = 0.5.
            recenterX = (targetCenterX - 0.5f - scaleWidth * bounds.centerX()) / scaleWidth;
            recenterZ = (targetCenterZ - 0.5f - scaleWidth * bounds.centerZ()) / scaleWidth;
            centered = true;
        }

        // The nudge is read on every pass and is not cached, so it can change after the first
        // render.
        float totalX = recenterX + nudgeX / scaleWidth;
        float totalZ = recenterZ + nudgeZ / scaleWidth;

        // Skip the translation entirely when nothing would move.
        if (totalX != 0 || totalZ != 0 || verticalOffset != 0) {
            // Rotate the offset by the block's facing so it follows the
            // model's orientation.
            Vector3f offset = new Vector3f(totalX, 0, totalZ);
            // Blocks without a horizontal facing count as north, so their offset is not rotated.
            Direction facing = renderState.blockState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                    ? renderState.blockState.getValue(BlockStateProperties.HORIZONTAL_FACING)
                    : REFERENCE_FACING;
            // Example: EAST gives 270 - 0, so the offset is rotated 270 degrees about +Y.
            float angleDiff = rotationDegrees(facing) - rotationDegrees(REFERENCE_FACING);
            if (angleDiff != 0) {
                Axis.YP.rotationDegrees(angleDiff).transform(offset);
            }
            // The vertical offset is neither rotated nor divided by scaleWidth.
            poseStack.translate(offset.x(), verticalOffset, offset.z());
        }
    }

    /**
     * Horizontal Y rotation in degrees for the given facing.
     */
    private static float rotationDegrees(Direction facing) {
        return switch (facing) {
            case NORTH -> 0;
            case WEST -> 90;
            case SOUTH -> 180;
            case EAST -> 270;
            // UP and DOWN get no rotation.
            default -> 0;
        };
    }
}
