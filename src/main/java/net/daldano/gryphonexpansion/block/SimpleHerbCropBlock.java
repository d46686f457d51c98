/*
 * A crop block with three growth stages (ages 0 to 2) whose seed item comes from a supplier at
 * call time.
 */
package net.daldano.gryphonexpansion.block;

import java.util.function.Supplier;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A plain crop block that matures over {@link #MAX_AGE} growth stages and uses the
 * supplied item as its seed.
 */
public class SimpleHerbCropBlock extends CropBlock {
    /**
     * Replaces CropBlock's own age property; its bounds must match MAX_AGE.
     */
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 2);
    public static final int MAX_AGE = 2;

    /**
     * Looked up on each getBaseSeedId call, so the item may be registered after this block.
     */
    private final Supplier<? extends ItemLike> seed;

    public SimpleHerbCropBlock(BlockBehaviour.Properties properties, Supplier<? extends ItemLike> seed) {
        super(properties);
        this.seed = seed;
    }

    @Override
    public int getMaxAge() {
        return MAX_AGE;
    }

    @Override
    protected IntegerProperty getAgeProperty() {
        return AGE;
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return seed.get();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // super is not called, so states carry only this 0–2 AGE and not CropBlock's default age
        // property.
        builder.add(AGE);
    }
}
