/*
 * Draws a progress bar, centred horizontally near the top of the screen, while a minigame is
 * running. updateState stores the active flag and tick counts in volatile static fields.
 * onRegisterGuiLayers adds render as a GUI layer above all others, and render reads those fields
 * each frame, drawing nothing while inactive.
 */
package net.daldano.gryphonexpansion.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

@EventBusSubscriber(modid = "gryphonexpansion", value = Dist.CLIENT)
public final class MinigameProgressOverlay {
    private static final int Y_POSITION = 20;

    private static volatile boolean active = false;
    private static volatile int ticksElapsed = 0;
    private static volatile int durationTicks = 1;

    private MinigameProgressOverlay() {}

    public static void updateState(boolean active, int ticksElapsed, int durationTicks) {
        MinigameProgressOverlay.active = active;
        MinigameProgressOverlay.ticksElapsed = ticksElapsed;
        // Clamping to at least 1 keeps the division in render from dividing by zero, so a duration
        // of 0 or less becomes 1.
        MinigameProgressOverlay.durationTicks = Math.max(1, durationTicks);
    }

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(
                Identifier.fromNamespaceAndPath("gryphonexpansion", "minigame_progress"),
                MinigameProgressOverlay::render
        );
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (!active) {
            return;
        }
        // Subtracting 60 before halving centres a 60-pixel span, so on a 400-wide GUI x is 170.
        int x = (graphics.guiWidth() - 60) / 2;
        int y = Y_POSITION;
        // Thirty of 60 ticks gives 0.5, and elapsed ticks past the duration are capped at 1 so the
        // bar never overfills.
        float progress = Math.min(1.0f, (float) ticksElapsed / durationTicks);
        GryphonProgressBar.draw(graphics, x, y, progress);
    }
}
