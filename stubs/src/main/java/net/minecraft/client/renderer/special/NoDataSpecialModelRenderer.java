// Stand-in for Minecraft's NoDataSpecialModelRenderer (not the real class): a special item renderer that needs nothing from the stack.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;

public interface NoDataSpecialModelRenderer extends SpecialModelRenderer<Void> {
    void submit(ItemDisplayContext displayContext, PoseStack poseStack, SubmitNodeCollector collector,
                int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor);

    @Override
    default void submit(Void argument, ItemDisplayContext displayContext, PoseStack poseStack, SubmitNodeCollector collector,
                        int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        submit(displayContext, poseStack, collector, lightCoords, overlayCoords, hasFoil, outlineColor);
    }
}
