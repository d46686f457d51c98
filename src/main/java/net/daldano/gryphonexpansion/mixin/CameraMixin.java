/*
 * Moves the first-person camera of a player riding a gryphon or hippogryph to a point supplied by
 * the mount. The hook runs after vanilla setup has placed the camera, so its position overrides
 * the usual eye position.
 */
package net.daldano.gryphonexpansion.mixin;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {

    @Shadow
    public abstract void setPosition(Vec3 pos);

    @Inject(method = "setup", at = @At("TAIL"))
    private void gryphonexpansion$anchorToMountHead(
            BlockGetter level,
            Entity entity,
            boolean detached,
            boolean thirdPersonReverse,
            float partialTick,
            CallbackInfo ci) {

        // Third-person views keep the vanilla placement.
        if (detached) {
            return;
        }

        if (entity instanceof Player player) {
            Entity vehicle = player.getVehicle();
            Vec3 offset;

            if (vehicle instanceof GryphonEntity gryphon) {
                offset = gryphon.getRiderCameraOffset(player, partialTick);
            } else if (vehicle instanceof HippogryphEntity hippogryph) {
                offset = hippogryph.getRiderCameraOffset(player, partialTick);
            } else {
                // No vehicle, or any other kind of vehicle, leaves the camera where vanilla put
                // it.
                return;
            }

            // Both the vehicle position and the offset use the same partialTick, so the camera
            // follows the mount smoothly between ticks.
            setPosition(vehicle.getPosition(partialTick).add(offset));
        }
    }
}
