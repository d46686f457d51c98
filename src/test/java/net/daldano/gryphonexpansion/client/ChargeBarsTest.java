/*
 * Checks the client HUD while the aether cylinder charges and while a taming minigame runs, by
 * reading which sprites a frame draws. fills picks out the widths of the bar fill sprite, and
 * projectiles counts cylinder projectiles in the server level. The test runs inside
 * ClientWorld.at, so position, hand, screen and skill data are put back afterwards. The attack key
 * mapping is held and released as a player would, which drives the charge.
 */
package net.daldano.gryphonexpansion.client;

import static net.daldano.gryphonexpansion.client.ClientWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.item.CylinderElement;
import net.daldano.gryphonexpansion.minigame.MinigameManager;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

class ChargeBarsTest {
    /**
     * The sprite id whose draws count as bar fill.
     */
    private static final String FILL = "gryphonexpansion:hud/gryphon_bar_fill";

    /** Widths of the HUD bars' fill drawn this frame. */
    private static List<Integer> fills() {
        GuiGraphicsExtractor g = frame();
        // Extracts one frame and keeps only the fill draws, in draw order; an empty list means no
        // bar is shown.
        return g.drawn().stream().filter(d -> d.what().equals(FILL)).map(GuiGraphicsExtractor.Drawn::width).toList();
    }

    private static int projectiles() {
        return level().getEntities(ModEntities.AETHER_CYLINDER_PROJECTILE.get(), e -> true).size();
    }

    /** Job 9: attack held with the cylinder charges (HUD bar), releasing early fires nothing, a full charge fires; a minigame shows its progress bar. */
    @Test
    void cylinderChargeAndMinigameProgressDrawTheirBars() {
        // data is the server copy. Selecting the fire element, with two fire crystals in slot 21,
        // supplies the ammunition.
        var data = player().getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        var attack = mc().options.keyAttack;
        at(80800, () -> {
            GryphonEntity gryphon = spawn(ModEntities.GRYPHON::get, 80803, 3);
            try {
                data.setSelectedElement(CylinderElement.FIRE.key());
                player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.AETHER_CYLINDER.get()));
                player().getInventory().setItem(21, new ItemStack(ModItems.ELEMENTAL_CRYSTAL_FIRE.get(), 2));
                TestHost.tick(1);
                int before = projectiles();

                attack.setDown(true);
                TestHost.tick(5);
                // The full bar is 60 wide, so 5 of 20 charge ticks fill 5/20 × 60 = 15.
                assertEquals(List.of(15), fills(), "5 of 20 ticks charged");
                attack.setDown(false);
                TestHost.tick(1);
                assertEquals(List.of(), fills());
                // After the early release the bar is gone and both crystals are still there.
                assertEquals(2, player().getInventory().getItem(21).getCount(), "an early release fires nothing");

                attack.setDown(true);
                TestHost.tick(25);
                // 25 ticks is past the 20 needed, so the fill stays at the full 60.
                assertEquals(List.of(60), fills());
                attack.setDown(false);
                TestHost.tick(1);
                // A full release uses one crystal and adds exactly one projectile.
                assertEquals(1, player().getInventory().getItem(21).getCount());
                assertEquals(before + 1, projectiles());

                // The gryphon is tamed to the player before the "talon" minigame starts. After 100
                // ticks its progress bar is between 20 and 40 of the 60 width.
                gryphon.tame(player());
                assertTrue(MinigameManager.start(player(), gryphon, MinigameManager.get("talon").orElseThrow()));
                TestHost.tick(100);
                int width = fills().get(0);
                assertTrue(width > 20 && width < 40, "about half of the minigame: " + width);
            } finally {
                // Releases the key and stops the minigame even on failure, then clears slot 21 and
                // discards projectiles and the gryphon.
                attack.setDown(false);
                MinigameManager.stop(player());
                TestHost.tick(1);
                player().getInventory().setItem(21, ItemStack.EMPTY);
                level().getEntities(ModEntities.AETHER_CYLINDER_PROJECTILE.get(), e -> true).forEach(e -> e.discard());
                gryphon.discard();
            }
        });
    }
}
