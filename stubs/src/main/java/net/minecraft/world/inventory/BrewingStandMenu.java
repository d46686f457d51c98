// Stand-in for Minecraft's BrewingStandMenu (not the real class): only its fuel slot rule, a mixin target.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class BrewingStandMenu {
    static class FuelSlot {
        public static boolean mayPlaceItem(ItemStack stack) { return stack.is(Items.BLAZE_POWDER); }
    }
}
