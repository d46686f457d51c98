package net.daldano.gryphonexpansion.block;

import net.minecraft.world.level.block.MudBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The Gryphon Highlands' own mud, the floor of its surface rules. It keeps vanilla mud's lowered
 * collision shape.
 */
public class GryphonHighlandsMudBlock extends MudBlock {

    public GryphonHighlandsMudBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
