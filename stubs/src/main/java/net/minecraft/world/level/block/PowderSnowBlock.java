// Stand-in for Minecraft's PowderSnowBlock (not the real class): powder snow, bucket-pickable (removes the block).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class PowderSnowBlock extends Block implements BucketPickup {
    public static final MapCodec<PowderSnowBlock> CODEC = simpleCodec(PowderSnowBlock::new);
    public PowderSnowBlock(BlockBehaviour.Properties properties) { super(properties); }
    @Override protected MapCodec<? extends PowderSnowBlock> codec() { return CODEC; }
    /**
     * Minecraft returns a powder snow bucket and has a fill sound; this stub returns an empty
     * stack and no sound.
     */
    @Override public ItemStack pickupBlock(LivingEntity user, LevelAccessor level, BlockPos pos, BlockState state) {
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL_IMMEDIATE);
        return ItemStack.EMPTY;
    }
    @Override public Optional<SoundEvent> getPickupSound() { return Optional.empty(); }
}
