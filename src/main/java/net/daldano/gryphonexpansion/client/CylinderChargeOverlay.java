/*
 * Draws the aether cylinder's charge bar on the HUD, in a GUI layer registered above all other
 * layers and drawn each frame. Each frame it asks CylinderInputHandler for the current progress
 * and draws nothing at zero. Otherwise it centres a GryphonProgressBar horizontally at a fixed
 * height above the bottom of the screen.
 */
package net.daldano.gryphonexpansion.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

@EventBusSubscriber(modid = "gryphonexpansion", value = Dist.CLIENT)
public final class CylinderChargeOverlay {

    /**
     * Measured in GUI units from the bottom edge, so on a GUI 240 units tall the bar's top is at y
     * = 168.
     */
    private static final int Y_OFFSET_FROM_BOTTOM = 72;

    private CylinderChargeOverlay() {}

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(
                Identifier.fromNamespaceAndPath("gryphonexpansion", "aether_cylinder_charge"),
                CylinderChargeOverlay::render);
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        float progress = CylinderInputHandler.getChargeProgress(mc);
        // Progress is 0 whenever the cylinder is not held with attack down, so the bar appears
        // only while charging.
        if (progress <= 0f) return;
        // Centres the bar, so on a GUI 320 units wide x = (320 - 60) / 2 = 130.
        int x = (graphics.guiWidth() - GryphonProgressBar.WIDTH) / 2;
        int y = graphics.guiHeight() - Y_OFFSET_FROM_BOTTOM;
        GryphonProgressBar.draw(graphics, x, y, progress);
    }
}
