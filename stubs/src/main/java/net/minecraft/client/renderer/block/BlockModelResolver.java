// Stand-in for Minecraft's BlockModelResolver (not the real class): fills a block model render state with the block state to draw.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
    public void update(BlockModelRenderState state, BlockState blockState, BlockDisplayContext context) { state.blockState = blockState; }
}
