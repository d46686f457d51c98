/*
 * Lets players place Aetheric Crystals in the brewing stand menu's fuel slot. That slot's check is
 * separate from the block entity's canPlaceItem.
 */
package net.daldano.gryphonexpansion.mixin;

import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.world.inventory.BrewingStandMenu$FuelSlot")
public abstract class BrewingStandMenuFuelSlotMixin {

    @Inject(method = "mayPlaceItem", at = @At("HEAD"), cancellable = true)
    private static void gryphonexpansion$allowAetherFuel(ItemStack itemStack, CallbackInfoReturnable<Boolean> cir) {
        // Forcing true at the head skips the vanilla test for crystals only, and any other item
        // still gets the normal result.
        if (itemStack.is(ModItems.AETHERIC_CRYSTAL.get())) {
            cir.setReturnValue(true);
        }
    }
}
