// Stand-in for Minecraft's LootItemRandomChanceCondition (not the real class): passes with a fixed probability.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;

public record LootItemRandomChanceCondition(float probability) implements LootItemCondition {
    public static LootItemCondition.Builder randomChance(float probability) {
        LootItemCondition c = new LootItemRandomChanceCondition(probability);
        return () -> c;
    }

    @Override public boolean test(LootContext context) { return context.getRandom().nextFloat() < probability; }
}
