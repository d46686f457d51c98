package net.daldano.gryphonexpansion.client.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Consumer;

import net.daldano.gryphonexpansion.client.model.geo.GenericBlockGeoModel;
import net.daldano.gryphonexpansion.client.renderer.state.GeoBlockRenderState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Item form of the mod's GeckoLib blocks. It draws a block entity of the named block through its
 * own {@link RecenteredGeoBlockRenderer}, set to item mode, so the model keeps its plain pose
 * instead of the placed block's recenter and facing offset.
 *
 * <p>Item model definitions name it with {@link #ID}; ClientEvents registers the codec.</p>
 */
@OnlyIn(Dist.CLIENT)
public class GeoBlockItemRenderer<T extends BlockEntity & GeoAnimatable> implements NoDataSpecialModelRenderer {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "geo_block_item");

    private final RecenteredGeoBlockRenderer<T> renderer;
    /** Never placed in a level; it only carries the block state and animation cache. */
    private final T blockEntity;

    public GeoBlockItemRenderer(RecenteredGeoBlockRenderer<T> renderer, T blockEntity) {
        this.renderer = renderer;
        this.blockEntity = blockEntity;
        renderer.setRenderingAsItem(true);
    }

    @Override
    public void submit(ItemDisplayContext displayContext, PoseStack poseStack, SubmitNodeCollector nodeCollector,
                       int packedLight, int packedOverlay, boolean hasFoil, int outlineColor) {
        GeoBlockRenderState state = renderer.createRenderState();
        renderer.extractRenderState(blockEntity, state, 0.0F, Vec3.ZERO, null);
        // The item's light replaces the level light, which this block entity does not have.
        state.lightCoords = packedLight;
        renderer.submit(state, poseStack, nodeCollector, new CameraRenderState());
    }

    /**
     * The extents are those of one block.
     */
    @Override
    public void getExtents(Consumer<Vector3fc> output) {
        output.accept(new Vector3f(0.0F, 0.0F, 0.0F));
        output.accept(new Vector3f(1.0F, 1.0F, 1.0F));
    }

    /**
     * The item model names the block whose block entity is drawn, and the model, texture and
     * animation resources, as full paths the way ClientEvents builds them for the placed block.
     */
    public record Unbaked(Identifier block, Identifier model, Identifier texture, Identifier animation)
            implements SpecialModelRenderer.Unbaked {

        public static final MapCodec<Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Identifier.CODEC.fieldOf("block").forGetter(Unbaked::block),
                Identifier.CODEC.fieldOf("model").forGetter(Unbaked::model),
                Identifier.CODEC.fieldOf("texture").forGetter(Unbaked::texture),
                Identifier.CODEC.fieldOf("animation").forGetter(Unbaked::animation)
        ).apply(instance, Unbaked::new));

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public SpecialModelRenderer<?> bake(SpecialModelRenderer.BakingContext context) {
            // The named block must be one of the mod's geo blocks, whose block entity is a
            // GeckoLib animatable.
            Block block = BuiltInRegistries.BLOCK.getValue(block());
            BlockEntity blockEntity = ((EntityBlock) block).newBlockEntity(BlockPos.ZERO, block.defaultBlockState());
            BlockEntityRendererProvider.Context rendererContext = new BlockEntityRendererProvider.Context(
                    context.blockModelResolver(), context.entityModelSet(), Minecraft.getInstance().font);
            return create(rendererContext, blockEntity, new GenericBlockGeoModel<>(model(), texture(), animation()));
        }

        @SuppressWarnings("unchecked")
        private static <T extends BlockEntity & GeoAnimatable> GeoBlockItemRenderer<T> create(
                BlockEntityRendererProvider.Context context, BlockEntity blockEntity, GenericBlockGeoModel<T> model) {
            return new GeoBlockItemRenderer<>(new RecenteredGeoBlockRenderer<>(context, model), (T) blockEntity);
        }
    }
}
