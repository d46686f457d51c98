// Stand-in for NeoForge's loot modifier manager (not the real class): the loaded global loot modifiers, applied after a table roll; knows the table being rolled.
package net.neoforged.neoforge.common.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.*;
import java.util.function.Function;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import org.jetbrains.annotations.Nullable;

public final class LootModifierManager {
    public static final Map<Identifier, IGlobalLootModifier> MODIFIERS = new LinkedHashMap<>();
    // Finds a loot table by key; the host sets it to its loaded loot tables.
    public static Function<ResourceKey<LootTable>, LootTable> tableLookup = key -> LootTable.EMPTY;
    private static final Deque<Identifier> ROLLING = new ArrayDeque<>();

    private LootModifierManager() {}

    public static @Nullable Identifier currentTableId() { return ROLLING.peek(); }

    // Called after the table `tableId` rolled `loot`: runs every loaded modifier over it.
    public static ObjectArrayList<ItemStack> modifyLoot(Identifier tableId, ObjectArrayList<ItemStack> loot, LootContext context) {
        ROLLING.push(tableId);
        try {
            for (IGlobalLootModifier m : MODIFIERS.values()) loot = m.apply(loot, context);
            return loot;
        } finally {
            ROLLING.pop();
        }
    }
}
