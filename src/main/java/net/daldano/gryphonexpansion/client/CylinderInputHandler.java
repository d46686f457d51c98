/*
 * Handles the aether cylinder's attack input on the client and tracks how far a cast has charged.
 * A cast starts from the attack key event, which sends a start packet. The tick handler compares
 * each tick's held state with the last one and sends a stop packet whenever holding ends. Static
 * state counts ticks held, up to the player's cast length. CylinderChargeOverlay reads that count
 * back as a 0 to 1 fraction through getChargeProgress.
 */
package net.daldano.gryphonexpansion.client;

import net.daldano.gryphonexpansion.item.AetherCylinderItem;
import net.daldano.gryphonexpansion.network.AetherCylinderCastPacket;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

@EventBusSubscriber(modid = "gryphonexpansion", value = Dist.CLIENT)
public final class CylinderInputHandler {

    private CylinderInputHandler() {}

    private static boolean isHoldingCylinder(Minecraft mc) {
        // Checking for a null player first keeps this usable before a world is loaded.
        return mc.player != null && mc.player.getMainHandItem().getItem() instanceof AetherCylinderItem;
    }

    // While holding the cylinder, an attack input cancels the swing and starts a cast on the server.
    @SubscribeEvent
    public static void onInteractionKeyMappingTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack()) return;
        Minecraft mc = Minecraft.getInstance();
        if (!isHoldingCylinder(mc)) return;
        // Cancelling stops the vanilla attack, and turning off the swing keeps the arm still while
        // casting.
        event.setCanceled(true);
        event.setSwingHand(false);
        ClientPacketDistributor.sendToServer(new AetherCylinderCastPacket(true));
    }

    /**
     * Last tick's "holding with attack down" state, used to spot the moment holding stops.
     */
    private static boolean wasAttackHeldWithCylinder = false;
    /**
     * Ticks counted since holding began, capped at the player's cast length and reset to 0 once
     * holding stops.
     */
    private static int chargeTicks = 0;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        boolean holding = isHoldingCylinder(mc) && mc.options.keyAttack.isDown();
        // Only changes send packets, and only the change to not holding sends one here. Releasing
        // the key, switching away from the cylinder or losing the player all send the stop packet
        // once.
        if (holding != wasAttackHeldWithCylinder) {
            wasAttackHeldWithCylinder = holding;
            if (!holding) {
                ClientPacketDistributor.sendToServer(new AetherCylinderCastPacket(false));
            }
        }
        if (holding && mc.player != null) {
            int total = AetherCylinderItem.castTicks(mc.player);
            // The count stops at the cast length, so with a total of 20 it stays at 20 however
            // long attack stays down.
            if (chargeTicks < total) chargeTicks++;
        } else {
            chargeTicks = 0;
        }
    }

    public static float getChargeProgress(Minecraft mc) {
        // The conditions are checked again here so the bar disappears right away, before the next
        // tick resets chargeTicks.
        if (!isHoldingCylinder(mc) || !mc.options.keyAttack.isDown() || mc.player == null) return 0f;
        int total = AetherCylinderItem.castTicks(mc.player);
        // Guards against dividing by zero when the cast length is zero or negative.
        if (total <= 0) return 0f;
        // For example, 10 ticks out of 40 gives 0.25. The min keeps the result at 1 if the cast
        // length drops below ticks already counted.
        return Math.min(1f, (float) chargeTicks / total);
    }
}
