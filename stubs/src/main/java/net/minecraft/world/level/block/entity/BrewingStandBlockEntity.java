// Stand-in for Minecraft's BrewingStandBlockEntity (not the real class): keeps the five slots and fuel the mod's mixin reads; brewing is not run.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BrewingStandBlockEntity extends BlockEntity {
    int fuel;
    int brewTime;
    private NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    public BrewingStandBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.BREWING_STAND, pos, state); }
    public static void serverTick(Level level, BlockPos pos, BlockState state, BrewingStandBlockEntity be) {}
}
