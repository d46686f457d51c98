// Stand-in for Minecraft's ApplyBonusCount (not the real class): extra drops by enchantment level (ore formula).
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootContext;

public record ApplyBonusCount(Holder<Enchantment> enchantment) implements LootItemFunction {
    public static LootItemFunction.Builder addOreBonusCount(Holder<Enchantment> enchantment) {
        LootItemFunction f = new ApplyBonusCount(enchantment);
        return () -> f;
    }

    @Override public ItemStack apply(ItemStack stack, LootContext context) {
        // The level is fixed at 0, so the stack is never changed; Minecraft reads the tool's
        // enchantment level.
        int level = 0;
        if (level > 0) {
            int bonus = context.getRandom().nextInt(level + 2) - 1;
            if (bonus > 0) stack.setCount(stack.getCount() * (bonus + 1));
        }
        return stack;
    }
}
