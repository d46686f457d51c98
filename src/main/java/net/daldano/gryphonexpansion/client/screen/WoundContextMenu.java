/*
 * Builds and draws a small popup of the wound treatments that apply to one limb of a mount.
 * openFor reads the limb's shrapnel, bleed, poison and infection state plus the player's
 * inventory, then stores the options, mount id, limb ordinal and position and opens the menu; it
 * closes instead when nothing applies. render and mouseClicked recompute the size from the given
 * font, so drawing and hit testing share the same bounds. A click on an available row sends a
 * treatment request to the server, and any click closes the menu.
 */
package net.daldano.gryphonexpansion.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.entity.WoundTreatmentKind;
import net.daldano.gryphonexpansion.entity.WoundedMount;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.network.RequestWoundTreatmentPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.TamableAnimal;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class WoundContextMenu {
    private static final int ROW_HEIGHT = 12;
    private static final int PADDING = 4;
    private static final int MIN_WIDTH = 92;
    /**
     * ARGB colors; the background alpha of F0 leaves it slightly translucent.
     */
    private static final int C_BG = 0xF02A241C;
    private static final int C_BORDER = 0xFFDDD3BD;
    private static final int C_TEXT = 0xFFE8E0CC;
    private static final int C_TEXT_HOVER = 0xFFF0C040;
    private static final int C_TEXT_UNAVAILABLE = 0xFF7A7264;

    /**
     * Unavailable options are still listed, greyed and not clickable; labels are fixed English
     * strings, not translation keys.
     */
    private record Option(WoundTreatmentKind kind, String label, boolean available) {}

    /**
     * Holds the result of the last openFor; mountId and limbOrdinal stay -1 until a menu is first
     * opened.
     */
    private List<Option> options = List.of();
    private int mountId = -1;
    private int limbOrdinal = -1;
    private int menuX, menuY;
    private boolean open = false;

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
    }

    public <T extends TamableAnimal & WoundedMount> void openFor(T mount, MountLimb limb, int screenX, int screenY) {
        List<Option> built = new ArrayList<>();
        Minecraft mc = Minecraft.getInstance();

        if (mount.hasShrapnel(limb)) {
            // Shrapnel removal needs no item; every other treatment is available only when the
            // inventory holds at least one of its item. Options appear in this fixed order.
            built.add(new Option(WoundTreatmentKind.SHRAPNEL, "Remove Shrapnel", true));
        }
        if (mount.getBleed(limb) > 0f) {
            // Without a client player the option is shown but marked unavailable.
            boolean has = mc.player != null && mc.player.getInventory().countItem(ModItems.BANDAGES.get()) > 0;
            built.add(new Option(WoundTreatmentKind.BLEED, "Dress Wound", has));
        }
        if (mount.hasPoison(limb)) {
            boolean has = mc.player != null && mc.player.getInventory().countItem(ModItems.FILLED_SYRINGE.get()) > 0;
            built.add(new Option(WoundTreatmentKind.POISON, "Treat Poison", has));
        }
        if (mount.hasInfection(limb)) {
            boolean has = mc.player != null && mc.player.getInventory().countItem(ModItems.ANTISEPTIC.get()) > 0;
            built.add(new Option(WoundTreatmentKind.INFECTION, "Clean Infection", has));
        }
        // Opening with nothing to treat also closes any menu that was already open.
        if (built.isEmpty()) {
            close();
            return;
        }

        this.options = built;
        this.mountId = mount.getId();
        this.limbOrdinal = limb.ordinal();
        this.menuX = screenX;
        this.menuY = screenY;
        this.open = true;
    }

    private int width(Font font) {
        int w = MIN_WIDTH;
        // Widest label plus padding on both sides, never below 92 pixels.
        for (Option o : options) w = Math.max(w, font.width(o.label()) + PADDING * 2);
        return w;
    }

    private int height() {
        // Example: three options give 3 × 12 + 8 = 44 pixels.
        return options.size() * ROW_HEIGHT + PADDING * 2;
    }

    public void render(GuiGraphicsExtractor g, Font font, int mouseX, int mouseY) {
        if (!open) return;
        int width = width(font);
        int height = height();
        g.fill(menuX, menuY, menuX + width, menuY + height, C_BG);
        g.fill(menuX, menuY, menuX + width, menuY + 1, C_BORDER);
        g.fill(menuX, menuY + height - 1, menuX + width, menuY + height, C_BORDER);
        g.fill(menuX, menuY, menuX + 1, menuY + height, C_BORDER);
        g.fill(menuX + width - 1, menuY, menuX + width, menuY + height, C_BORDER);

        int rowY = menuY + PADDING;
        for (Option option : options) {
            // Only available rows react to hover.
            boolean hovered = option.available() && mouseX >= menuX && mouseX < menuX + width
                && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;
            int color = !option.available() ? C_TEXT_UNAVAILABLE : hovered ? C_TEXT_HOVER : C_TEXT;
            g.text(font, option.label(), menuX + PADDING, rowY + 2, color, false);
            rowY += ROW_HEIGHT;
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, Font font) {
        if (!open) return false;
        int width = width(font);
        int height = height();
        boolean inside = mouseX >= menuX && mouseX < menuX + width
            && mouseY >= menuY && mouseY < menuY + height;

        if (inside) {
            // Example: a click 20 pixels below menuY gives (20 - 4) / 12 = 1.33, so row 1;
            // positions past the last row fail the range check.
            int row = (int) ((mouseY - menuY - PADDING) / ROW_HEIGHT);
            if (row >= 0 && row < options.size()) {
                Option chosen = options.get(row);
                if (chosen.available()) {
                    // Limb and treatment are sent as enum ordinals, so both sides must share the
                    // same enum order.
                    ClientPacketDistributor.sendToServer(
                        new RequestWoundTreatmentPacket(mountId, limbOrdinal, chosen.kind().ordinal()));
                }
            }
        }

        // Any click closes the menu; the return value only reports whether the click landed inside
        // it.
        close();
        return inside;
    }
}
