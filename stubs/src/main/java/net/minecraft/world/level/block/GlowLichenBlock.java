// Stand-in for Minecraft's GlowLichenBlock (not the real class): a thin lichen block, no face properties kept.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class GlowLichenBlock extends Block {
    public static final MapCodec<GlowLichenBlock> CODEC = simpleCodec(GlowLichenBlock::new);
    public GlowLichenBlock(BlockBehaviour.Properties properties) { super(properties); }
    @Override protected MapCodec<? extends GlowLichenBlock> codec() { return CODEC; }
}
