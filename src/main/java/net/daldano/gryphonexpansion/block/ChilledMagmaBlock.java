/*
 * Defines a block that acts as powder snow in everything this class does not override, except that
 * it cannot be scooped up. pickupBlock leaves the block in place and returns an empty stack, and
 * getPickupSound supplies no sound.
 */
package net.daldano.gryphonexpansion.block;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.PowderSnowBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ChilledMagmaBlock extends PowderSnowBlock {

    public ChilledMagmaBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack pickupBlock(@Nullable LivingEntity player, LevelAccessor level, BlockPos pos, BlockState state) {
        // The block is not removed here, so a pickup attempt changes nothing in the world.
        return ItemStack.EMPTY;
    }

    @Override
    public Optional<SoundEvent> getPickupSound() {
        return Optional.empty();
    }

}
