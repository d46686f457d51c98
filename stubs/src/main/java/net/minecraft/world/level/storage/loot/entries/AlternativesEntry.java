// Stand-in for Minecraft's AlternativesEntry (not the real class): the first child entry that can run yields.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class AlternativesEntry extends LootPoolEntryContainer {
    private final List<LootPoolEntryContainer> children;

    AlternativesEntry(List<LootPoolEntryContainer> children, List<LootItemCondition> conditions) { super(conditions); this.children = children; }


    /**
     * In its pool this entry always weighs 1, whatever its children weigh; in Minecraft a
     * composite entry expands into its children, whose own weights count.
     */
    @Override
    public boolean createItemStack(Consumer<ItemStack> out, LootContext context) {
        if (!canRun(context)) return false;
        for (LootPoolEntryContainer c : children) if (c.createItemStack(out, context)) return true;
        return false;
    }

    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final List<LootPoolEntryContainer> children = new ArrayList<>();

        public Builder(LootPoolEntryContainer.Builder<?>... children) { for (LootPoolEntryContainer.Builder<?> c : children) this.children.add(c.build()); }

        @Override protected Builder getThis() { return this; }
        @Override public Builder otherwise(LootPoolEntryContainer.Builder<?> other) { children.add(other.build()); return this; }
        @Override public LootPoolEntryContainer build() { return new AlternativesEntry(List.copyOf(children), List.copyOf(conditions)); }
    }
}
