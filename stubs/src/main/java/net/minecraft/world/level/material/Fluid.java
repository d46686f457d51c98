// Stand-in for Minecraft's Fluid (not the real class): builds its fluid state definition and keeps its default state.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(builder);
        stateDefinition = builder.create(Fluid::defaultFluidState, FluidState::new);
        registerDefaultState(stateDefinition.any());
    }
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {}
    protected final void registerDefaultState(FluidState state) { defaultFluidState = state; }
    public final FluidState defaultFluidState() { return defaultFluidState; }
    public StateDefinition<Fluid, FluidState> getStateDefinition() { return stateDefinition; }
    public boolean isSource(FluidState state) { return false; }
    public int getAmount(FluidState state) { return 0; }
    public boolean isEmpty() { return false; }
    public boolean isSame(Fluid other) { return other == this; }
    /**
     * Every fluid gives air here, water and lava included, while Minecraft's water and lava give
     * their buckets.
     */
    public Item getBucket() { return Items.AIR; }
    protected BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }
    /**
     * Fixed at 5 for every fluid here, while in Minecraft lava waits longer than water.
     */
    public int getTickDelay(net.minecraft.world.level.LevelReader level) { return 5; }
    public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.get(BuiltInRegistries.FLUID.getKey(this)).map(h -> h.is(tag)).orElse(false); }
    public Holder<Fluid> builtInRegistryHolder() { return BuiltInRegistries.FLUID.get(BuiltInRegistries.FLUID.getKey(this)).orElseThrow(); }
}
