// Stand-in for Minecraft's BlockModelRenderState (not the real class): the block state a resolver put in; submit hands it to the collector.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelRenderState {
    BlockState blockState;

    public BlockState blockState() { return blockState; }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
        if (blockState != null) collector.submitBlock(poseStack, blockState, lightCoords, overlayCoords, outlineColor);
    }
}
