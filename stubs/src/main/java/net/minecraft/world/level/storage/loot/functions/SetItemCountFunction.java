// Stand-in for Minecraft's SetItemCountFunction (not the real class): sets (or adds to) the stack count.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public record SetItemCountFunction(NumberProvider value, boolean add) implements LootItemFunction {
    public static LootItemFunction.Builder setCount(NumberProvider value) { return setCount(value, false); }
    /**
     * The game's builder takes conditions; this one takes none and returns one fixed function.
     */
    public static LootItemFunction.Builder setCount(NumberProvider value, boolean add) {
        LootItemFunction f = new SetItemCountFunction(value, add);
        return () -> f;
    }

    @Override public ItemStack apply(ItemStack stack, LootContext context) {
        int n = value.getInt(context);
        stack.setCount(Math.max(0, Math.min((add ? stack.getCount() : 0) + n, stack.getMaxStackSize())));
        return stack;
    }
}
