package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The begonia: a two-block flower. Placing it puts the upper half above, and breaking either half
 * removes both.
 */
public class BegoniaBlock extends DoublePlantBlock {
    public static final MapCodec<BegoniaBlock> CODEC = simpleCodec(BegoniaBlock::new);

    @Override
    public MapCodec<BegoniaBlock> codec() {
        return CODEC;
    }

    public BegoniaBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
