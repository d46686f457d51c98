// Stand-in for Minecraft's BonusLevelTableCondition (not the real class): chance by enchantment level from a table.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootContext;

public record BonusLevelTableCondition(Holder<Enchantment> enchantment, List<Float> values) implements LootItemCondition {
    public static LootItemCondition.Builder bonusLevelFlatChance(Holder<Enchantment> enchantment, float... chances) {
        Float[] boxed = new Float[chances.length];
        for (int i = 0; i < chances.length; i++) boxed[i] = chances[i];
        LootItemCondition c = new BonusLevelTableCondition(enchantment, List.of(boxed));
        return () -> c;
    }

    @Override public boolean test(LootContext context) {
        // Level stays 0, so the first chance applies; the game uses the tool's enchantment level.
        int level = 0;
        return context.getRandom().nextFloat() < values.get(Math.min(level, values.size() - 1));
    }
}
