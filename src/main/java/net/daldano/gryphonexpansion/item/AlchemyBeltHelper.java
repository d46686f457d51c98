package net.daldano.gryphonexpansion.item;

import java.util.Set;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.component.ModDataComponents;
import net.daldano.gryphonexpansion.curios.CuriosCompat;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.fml.ModList;

/**
 * Helpers that operate on the player's Alchemy Belt. Used by the Aether
 * Cylinder firing path to ask "is there ammo?" and "consume one piece".
 *
 * The belt's interior is vanilla {@link ItemContainerContents} stored on the
 * belt ItemStack's DataComponent slot. When the Curios mod is present we
 * prefer the Belt slot; otherwise we fall back to the first ALCHEMY_BELT
 * stack in the player's main inventory.
 */
public final class AlchemyBeltHelper {

    public static final Set<Item> ELEMENTAL_CRYSTALS = Set.of(
        ModItems.ELEMENTAL_CRYSTAL_FIRE.get(),
        ModItems.ELEMENTAL_CRYSTAL_WATER.get(),
        ModItems.ELEMENTAL_CRYSTAL_EARTH.get(),
        ModItems.ELEMENTAL_CRYSTAL_WIND.get());

    public static final Set<Item> CATALYSTS = Set.of(
        ModItems.LICH_CATALYST.get(),
        ModItems.BLOOMING_CATALYST.get(),
        ModItems.INFERNO_CATALYST.get(),
        ModItems.STORM_CATALYST.get(),
        ModItems.BITTERFROST_CATALYST.get());

    private AlchemyBeltHelper() {}

    /** Returns the player's belt ItemStack, or {@link ItemStack#EMPTY} if not carrying one. */
    public static ItemStack findBeltStack(Player player) {
        // The Curios belt slot wins. An empty result there still falls through to the inventory
        // scan.
        if (ModList.get().isLoaded("curios")) {
            ItemStack curioBelt = CuriosCompat.findBeltStack(player);
            if (!curioBelt.isEmpty()) return curioBelt;
        }
        // Fallback: scan the main inventory for ALCHEMY_BELT.
        for (int i = 0; i < 36; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(ModItems.ALCHEMY_BELT.get())) return stack;
        }
        return ItemStack.EMPTY;
    }

    /** True if the player has any of the accepted items somewhere — belt or loose inventory. */
    public static boolean hasAmmo(Player player, Set<Item> accepted) {
        ItemStack belt = findBeltStack(player);
        if (!belt.isEmpty()) {
            ItemContainerContents contents = belt.getOrDefault(
                ModDataComponents.ALCHEMY_BELT_CONTENTS.get(), ItemContainerContents.EMPTY);
            // The search order is the same as consumeAmmo: belt contents first, then loose
            // inventory.
            for (ItemStackTemplate beltStack : contents.nonEmptyItems()) {
                if (accepted.contains(beltStack.item().value())) return true;
            }
        }
        for (int i = 0; i < 36; i++) {
            if (accepted.contains(player.getInventory().getItem(i).getItem())) return true;
        }
        return false;
    }

    /**
     * Consume one item matching {@code accepted} from the belt or the loose
     * inventory. Returns the Item consumed, or null if none was found.
     */
    @Nullable
    public static Item consumeAmmo(Player player, Set<Item> accepted) {
        // The loose inventory is used only when the belt holds no matching item.
        ItemStack belt = findBeltStack(player);
        if (!belt.isEmpty()) {
            Item found = consumeFromBelt(belt, accepted);
            if (found != null) return found;
        }
        for (int i = 0; i < 36; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (accepted.contains(stack.getItem())) {
                Item item = stack.getItem();
                // Shrinks the live inventory stack in place; a stack of 1 becomes empty.
                stack.shrink(1);
                return item;
            }
        }
        return null;
    }

    @Nullable
    private static Item consumeFromBelt(ItemStack belt, Set<Item> accepted) {
        ItemContainerContents contents = belt.getOrDefault(
            ModDataComponents.ALCHEMY_BELT_CONTENTS.get(), ItemContainerContents.EMPTY);
        // Copy the contents into a mutable list, shrink the first match and
        // write the list back onto the belt.
        NonNullList<ItemStack> items = NonNullList.withSize(9, ItemStack.EMPTY);
        contents.copyInto(items);
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (accepted.contains(stack.getItem())) {
                Item item = stack.getItem();
                stack.shrink(1);
                items.set(i, stack);
                // ItemContainerContents is immutable and the list is a copy, so shrinking alone
                // would not change the belt. The component must be set again.
                belt.set(ModDataComponents.ALCHEMY_BELT_CONTENTS.get(),
                    ItemContainerContents.fromItems(items));
                return item;
            }
        }
        return null;
    }
}
