// Stand-in for Minecraft's LootItemBlockStatePropertyCondition (not the real class): the broken block and its properties must match.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.advancements.predicates.StatePropertiesPredicate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public record LootItemBlockStatePropertyCondition(Block block, StatePropertiesPredicate properties) implements LootItemCondition {
    public static Builder hasBlockStateProperties(Block block) { return new Builder(block); }

    @Override public boolean test(LootContext context) {
        BlockState state = context.getOptionalParameter(LootContextParams.BLOCK_STATE);
        return state != null && state.is(block) && (properties == null || properties.matches(state));
    }

    public static class Builder implements LootItemCondition.Builder {
        private final Block block;
        private StatePropertiesPredicate properties;

        public Builder(Block block) { this.block = block; }

        public Builder setProperties(StatePropertiesPredicate.Builder builder) { this.properties = builder.build().orElse(null); return this; }
        @Override public LootItemCondition build() { return new LootItemBlockStatePropertyCondition(block, properties); }
    }
}
