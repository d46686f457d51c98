// Stand-in for Minecraft's InventoryScreen (not the real class): only its entity preview helper, which records an "entity" draw with the entity's type id.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private InventoryScreen() {}

    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2, int scale,
                                                           float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        graphics.entity(entity, x1, y1, x2 - x1, y2 - y1);
    }
}
