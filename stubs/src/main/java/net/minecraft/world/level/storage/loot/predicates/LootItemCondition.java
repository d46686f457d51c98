// Stand-in for Minecraft's LootItemCondition (not the real class): a test on a loot context.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    interface Builder {
        LootItemCondition build();
        default Builder invert() { return InvertedLootItemCondition.invert(this); }
        default AnyOfCondition.Builder or(Builder other) { return AnyOfCondition.anyOf(this, other); }
    }
}
