// Stand-in for Minecraft's TintedParticleLeavesBlock (not the real class): leaves whose falling particles take the biome tint.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TintedParticleLeavesBlock extends LeavesBlock {
    public TintedParticleLeavesBlock(float leafParticleChance, BlockBehaviour.Properties properties) { super(leafParticleChance, properties); }
    @Override protected MapCodec<? extends TintedParticleLeavesBlock> codec() { return simpleCodec(p -> new TintedParticleLeavesBlock(leafParticleChance, p)); }
}
