// Stand-in for Minecraft's DropExperienceBlock (not the real class): a block that keeps the experience range it drops.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DropExperienceBlock extends Block {
    private final IntProvider xpRange;
    public DropExperienceBlock(IntProvider xpRange, BlockBehaviour.Properties properties) { super(properties); this.xpRange = xpRange; }
    @Override protected MapCodec<? extends DropExperienceBlock> codec() { return simpleCodec(p -> new DropExperienceBlock(xpRange, p)); }
    public IntProvider xpRange() { return xpRange; }
}
