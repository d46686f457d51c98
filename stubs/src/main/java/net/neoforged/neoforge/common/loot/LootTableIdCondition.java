// Stand-in for NeoForge's LootTableIdCondition (not the real class): passes when the table being rolled has the given id.
package net.neoforged.neoforge.common.loot;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public record LootTableIdCondition(Identifier targetLootTableId) implements LootItemCondition {
    /**
     * NeoForge reads the queried table id from the loot context; this stub reads the table
     * modifyLoot is running, so it fails outside that call.
     */
    @Override
    public boolean test(LootContext context) { return targetLootTableId.equals(LootModifierManager.currentTableId()); }

    public static Builder builder(Identifier targetLootTableId) { return new Builder(targetLootTableId); }

    public static class Builder implements LootItemCondition.Builder {
        private final Identifier targetLootTableId;

        public Builder(Identifier targetLootTableId) { this.targetLootTableId = targetLootTableId; }

        @Override
        public LootItemCondition build() { return new LootTableIdCondition(targetLootTableId); }
    }
}
