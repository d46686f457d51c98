// Stand-in for Minecraft's SubmitNodeCollector (not the real class): where renderers submit draw work; every submission is a no-op unless an implementation records it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.block.state.BlockState;

public interface SubmitNodeCollector {
    default void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode displayMode,
                            int lightCoords, int color, int backgroundColor, int outlineColor) {}

    default void submitBlock(PoseStack poseStack, BlockState blockState, int lightCoords, int overlayCoords, int outlineColor) {}
}
