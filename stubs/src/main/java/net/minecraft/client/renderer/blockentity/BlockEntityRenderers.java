// Stand-in for Minecraft's BlockEntityRenderers (not the real class): renderer providers by block entity type; builds each renderer once, on first request.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Each renderer is built on the first getRenderer call for its type and dropped again when that
 * type is registered anew, whereas Minecraft builds all block entity renderers together on
 * resource reload.
 */
public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> RENDERERS = new HashMap<>();

    private BlockEntityRenderers() {}

    public static <T extends BlockEntity, S extends BlockEntityRenderState> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T, BlockEntityRenderState> getRenderer(T blockEntity) {
        return (BlockEntityRenderer<T, BlockEntityRenderState>) RENDERERS.computeIfAbsent(blockEntity.getType(), type -> {
            BlockEntityRendererProvider<?, ?> p = PROVIDERS.get(type);
            return p == null ? null : p.create(new BlockEntityRendererProvider.Context(new BlockModelResolver(), new EntityModelSet(), Minecraft.getInstance().font));
        });
    }
}
