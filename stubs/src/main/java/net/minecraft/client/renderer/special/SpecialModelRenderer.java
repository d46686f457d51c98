// Stand-in for Minecraft's SpecialModelRenderer (not the real class): a code-driven item model renderer; Unbaked is its datapack-decoded form, baked with a context.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import java.util.function.Consumer;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3fc;

/**
 * extractArgument returns null by default here, where in Minecraft only the no-data variant
 * supplies that default and others must implement it.
 */
public interface SpecialModelRenderer<T> {
    void submit(T argument, ItemDisplayContext displayContext, PoseStack poseStack, SubmitNodeCollector collector,
                int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor);

    void getExtents(Consumer<Vector3fc> output);

    default T extractArgument(ItemStack stack) { return null; }

    interface Unbaked {
        MapCodec<? extends Unbaked> type();

        SpecialModelRenderer<?> bake(BakingContext context);
    }

    record BakingContext(EntityModelSet entityModelSet, BlockModelResolver blockModelResolver) {}
}
