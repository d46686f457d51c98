// Stand-in for Minecraft's Gui (not the real class): holds the open screen (setScreen initialises and closes screens) and the registered HUD layers; extract draws layers then the screen.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class Gui {
    private final Minecraft minecraft;
    public final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();
    private Screen screen;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    public Screen screen() { return screen; }

    public void setScreen(Screen newScreen) {
        Screen old = screen;
        screen = newScreen;
        if (old != null && old != newScreen) old.removed();
        if (newScreen != null) {
            newScreen.init(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
            newScreen.added();
        }
    }

    public void tick() { if (screen != null) screen.tick(); }

    public GuiGraphicsExtractor extract(int mouseX, int mouseY, DeltaTracker delta) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        for (GuiLayer layer : layers.values()) layer.render(g, delta);
        if (screen != null) screen.extractRenderState(g, mouseX, mouseY, delta.getGameTimeDeltaPartialTick(false));
        return g;
    }
}
