// Stand-in for Minecraft's SubmitNodeStorage (not the real class): a collector that keeps what was submitted (text as strings, blocks as their state, geo models by resource) and draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.block.state.BlockState;

public class SubmitNodeStorage implements SubmitNodeCollector {
    public final List<String> texts = new ArrayList<>();
    public final List<BlockState> blocks = new ArrayList<>();
    /** Geo models submitted by GeckoLib renderers, by model resource. */
    public final List<net.minecraft.resources.Identifier> models = new ArrayList<>();

    @Override
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode displayMode,
                           int lightCoords, int color, int backgroundColor, int outlineColor) {
        texts.add(Font.plain(text));
    }

    @Override
    public void submitBlock(PoseStack poseStack, BlockState blockState, int lightCoords, int overlayCoords, int outlineColor) { blocks.add(blockState); }
}
