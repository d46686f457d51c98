/*
 * Lets a vanilla brewing stand burn Aetheric Crystals as fuel. The serverTick hook refuels from
 * slot 4 and tracks whether the current charge came from a crystal, then uses that flag to emit
 * sparkles. The canPlaceItem hook admits crystals into that slot, so they can reach the refuel
 * step.
 */
package net.daldano.gryphonexpansion.mixin;

import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.particle.ModParticleTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(net.minecraft.world.level.block.entity.BrewingStandBlockEntity.class)
public abstract class BrewingStandBlockEntityMixin {

    /**
     * This is the charge granted per crystal, written straight into the stand's fuel counter.
     */
    @Unique
    private static final int GRYPHONEXPANSION$AETHER_FUEL_USES = 40;

    @Shadow int fuel;

    @Shadow private NonNullList<ItemStack> items;

    /** True while the current fuel charge came from an Aetheric Crystal. */
    @Unique private boolean gryphonexpansion$aetherFuel = false;

    // ── Aetheric fuel logic and sparkle particles
    @Inject(method = "serverTick", at = @At("HEAD"))
    private static void gryphonexpansion$aetherRefuelAndSparkle(
            Level level,
            BlockPos pos,
            BlockState state,
            net.minecraft.world.level.block.entity.BrewingStandBlockEntity blockEntity,
            CallbackInfo ci) {

        // The cast goes through Object because the mixin is merged into the stand at runtime,
        // which the compiler cannot see, and it exposes the shadowed fields.
        var self = (BrewingStandBlockEntityMixin)(Object) blockEntity;
        ItemStack fuelStack = self.items.get(4);

        // Refuelling happens only once the counter is used up, and only from slot 4. Without a
        // crystal there, the flag is cleared, so a later blaze-powder or empty charge shows no
        // sparkles.
        if (self.fuel <= 0) {
            if (fuelStack.is(ModItems.AETHERIC_CRYSTAL.get())) {
                self.fuel = GRYPHONEXPANSION$AETHER_FUEL_USES;
                fuelStack.shrink(1);
                self.gryphonexpansion$aetherFuel = true;
            } else if (self.gryphonexpansion$aetherFuel) {
                self.gryphonexpansion$aetherFuel = false;
            }
        }

        // Spawn a soft sparkle burst whenever Aether fuel is driving the stand
        if (self.gryphonexpansion$aetherFuel && self.fuel > 0
                && level instanceof ServerLevel serverLevel
                && level.getGameTime() % 10L == 0L) {

            // Each burst, every 10 game ticks, sends two particles of a randomly picked colour,
            // centred horizontally on the block and 0.9 up from its base.
            var particle = level.getRandom().nextBoolean()
                    ? ModParticleTypes.AETHER_SPARKLE_CYAN.get()
                    : ModParticleTypes.AETHER_SPARKLE_PURPLE.get();

            serverLevel.sendParticles(
                    particle,
                    pos.getX() + 0.5D,
                    pos.getY() + 0.9D,
                    pos.getZ() + 0.5D,
                    2,   // count
                    0.25D, 0.15D, 0.25D, // spread
                    0.01D // speed
            );
        }
    }

    // ── Allow Aetheric Crystal into the fuel slot ────────────────────

    @Inject(method = "canPlaceItem", at = @At("HEAD"), cancellable = true)
    private void gryphonexpansion$allowAetherFuel(int index, ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // Slot 4 is the fuel slot read in serverTick. Returning true skips the vanilla check for
        // crystals only, and other items fall through to it.
        if (index == 4 && stack.is(net.daldano.gryphonexpansion.item.ModItems.AETHERIC_CRYSTAL.get())) {
            cir.setReturnValue(true);
        }
    }
}
