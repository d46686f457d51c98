/*
 * Declares a block with a single enum state property, WELL_STATE, that defaults to DORMANT.
 * lightFor maps each state to a light value for callers, and animateTick spawns a different
 * client-side particle effect for each state. The particles rise from a fixed height above the
 * block.
 */
package net.daldano.gryphonexpansion.block;

import net.daldano.gryphonexpansion.iskaran.IskaranWellState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** The core of the Iskaran well; its state drives the light level and the particles above it. */
public class IskaranWellCoreBlock extends Block {
    /**
     * Both the state definition and the default state use this property, so it must be the same
     * instance everywhere.
     */
    public static final EnumProperty<IskaranWellState> WELL_STATE = EnumProperty.create("well_state", IskaranWellState.class);

    public IskaranWellCoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Block's constructor has already called createBlockStateDefinition, so stateDefinition
        // contains WELL_STATE by this point.
        registerDefaultState(stateDefinition.any().setValue(WELL_STATE, IskaranWellState.DORMANT));
    }

    /** Light level emitted in each well state. */
    public static int lightFor(BlockState state) {
        // The switch has no default branch, so adding an IskaranWellState constant stops this from
        // compiling until it is given a light value here.
        return switch (state.getValue(WELL_STATE)) {
            case DORMANT -> 7;
            case ACTIVE, CLEANSED -> 15;
            case FAILED -> 3;
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, every getValue(WELL_STATE) on this block would throw, because the property
        // would not be part of its states.
        builder.add(WELL_STATE);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        double cx = pos.getX() + 0.5;
        // Particles start above the column standing on the core.
        double cy = pos.getY() + 11 + 1.1;
        double cz = pos.getZ() + 0.5;
        switch (state.getValue(WELL_STATE)) {
            case DORMANT -> {
                // This runs about one call in three, at a random spot up to 1.5 blocks off centre
                // on X and Z.
                if (random.nextInt(3) == 0) {
                    level.addParticle(ParticleTypes.PORTAL, cx + (random.nextDouble() - 0.5) * 3, cy, cz + (random.nextDouble() - 0.5) * 3, 0, 0.3, 0);
                }
            }
            case ACTIVE -> {
                // Three drifting particles fall within ±1 block horizontally and up to 6 blocks
                // up. A fourth particle on the axis falls up to 12 blocks up.
                for (int i = 0; i < 3; i++) {
                    level.addParticle(ParticleTypes.REVERSE_PORTAL,
                            cx + (random.nextDouble() - 0.5) * 2, cy + random.nextDouble() * 6,
                            cz + (random.nextDouble() - 0.5) * 2, 0, 0.2, 0);
                }
                level.addParticle(ParticleTypes.END_ROD, cx, cy + random.nextDouble() * 12, cz, 0, 0.05, 0);
            }
            case CLEANSED -> {
                // Each of the next two states spawns on about half the calls.
                if (random.nextInt(2) == 0) {
                    level.addParticle(ParticleTypes.END_ROD, cx + (random.nextDouble() - 0.5) * 3, cy, cz + (random.nextDouble() - 0.5) * 3, 0, 0.08, 0);
                }
            }
            case FAILED -> {
                if (random.nextInt(2) == 0) {
                    level.addParticle(ParticleTypes.LARGE_SMOKE, cx + (random.nextDouble() - 0.5) * 3, cy, cz + (random.nextDouble() - 0.5) * 3, 0, 0.05, 0);
                }
            }
        }
    }
}
