// Stand-in for Minecraft's ConditionUserBuilder (not the real class): a builder that takes conditions.
package net.minecraft.world.level.storage.loot.predicates;

public interface ConditionUserBuilder<T extends ConditionUserBuilder<T>> {
    T when(LootItemCondition.Builder condition);
    T unwrap();
}
