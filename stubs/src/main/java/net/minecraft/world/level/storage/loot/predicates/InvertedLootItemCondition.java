// Stand-in for Minecraft's InvertedLootItemCondition (not the real class): negates another condition.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;

public record InvertedLootItemCondition(LootItemCondition term) implements LootItemCondition {
    public static LootItemCondition.Builder invert(LootItemCondition.Builder b) {
        LootItemCondition c = new InvertedLootItemCondition(b.build());
        return () -> c;
    }

    @Override public boolean test(LootContext context) { return !term.test(context); }
}
