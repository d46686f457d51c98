// Stand-in for Minecraft's InventoryChangeTrigger (not the real class): "has these items" criteria used by recipe unlocks.
package net.minecraft.advancements.criterion;

import java.util.List;
import net.minecraft.advancements.Criterion;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class InventoryChangeTrigger {
    public record TriggerInstance(List<Item> items) {
        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            return new Criterion<>(new TriggerInstance(java.util.Arrays.stream(items).map(ItemLike::asItem).toList()));
        }
    }
}
