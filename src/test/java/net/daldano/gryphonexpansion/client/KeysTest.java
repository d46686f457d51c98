/*
 * Checks that the mod's key bindings act on the server. Each press is simulated through
 * KeyMapping, the host is ticked so the result can be handled, and the effect is read back from
 * the player's ability data or from the gryphon. The steps share one player and one gryphon and
 * run in a fixed order, because the attack check needs the gryphon tamed, saddled and ridden
 * first. The finally block releases C, empties the belt slot and dismounts even if an assertion
 * fails.
 */
package net.daldano.gryphonexpansion.client;

import static net.daldano.gryphonexpansion.client.ClientWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.platform.InputConstants;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.client.screen.AlchemyBeltScreen;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.HybridFlightController;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

class KeysTest {
    /**
     * Builds the keyboard key for a GLFW key code, so it can be pressed through KeyMapping as real
     * input would be.
     */
    private static InputConstants.Key key(int code) { return InputConstants.Type.KEYSYM.getOrCreate(code); }

    /** Job 8: B opens the belt, N cycles the element, V makes the ridden gryphon attack, C held/released descends. */
    @Test
    void modKeysReachTheServer() {
        // The server player's ability data is read here and compared later with the client
        // player's copy.
        PlayerAbilityData data = player().getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        at(80700, () -> {
            GryphonEntity gryphon = spawn(ModEntities.GRYPHON::get, 80701, 0.5);
            try {
                // The belt sits in inventory slot 20, not in a hand, when B is pressed.
                player().getInventory().setItem(20, new ItemStack(ModItems.ALCHEMY_BELT.get()));
                KeyMapping.click(key(InputConstants.KEY_B));
                // The belt screen is given two ticks, one more than the other keys wait for.
                TestHost.tick(2);
                assertInstanceOf(AlchemyBeltScreen.class, screen());
                // The belt menu is closed so that the next key presses are not taken by an open
                // screen.
                player().closeContainer();
                TestHost.tick(1);

                String element = data.getSelectedElement();
                KeyMapping.click(key(InputConstants.KEY_N));
                TestHost.tick(1);
                // Only a change of element is checked, not which element comes next, so the test
                // holds whatever the cycle order is.
                assertNotEquals(element, data.getSelectedElement());
                // Client and server copies must agree after the tick, which shows the new element
                // came back to the client.
                assertEquals(data.getSelectedElement(), mc().player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getSelectedElement());

                gryphon.tame(player());
                player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GRYPHON_SADDLE.get()));
                // The saddle is used while sneaking, and sneaking is turned off again before
                // mounting.
                player().setShiftKeyDown(true);
                gryphon.interact(player(), InteractionHand.MAIN_HAND);
                player().setShiftKeyDown(false);
                assertTrue(player().startRiding(gryphon));
                // Eight ticks pass after mounting, and the swinging flag is asserted false before
                // V is pressed so that the later true can only come from the key.
                TestHost.tick(8);
                assertFalse(gryphon.swinging);
                KeyMapping.click(key(InputConstants.KEY_V));
                TestHost.tick(1);
                assertTrue(gryphon.swinging, "the ridden gryphon attacks");

                // C is held with set rather than click because descent is checked while the key is
                // down, and releasing it must clear the descending flag.
                KeyMapping.set(key(InputConstants.KEY_C), true);
                TestHost.tick(1);
                assertTrue(HybridFlightController.isDescending(player().getUUID()));
                KeyMapping.set(key(InputConstants.KEY_C), false);
                TestHost.tick(1);
                assertFalse(HybridFlightController.isDescending(player().getUUID()));
            } finally {
                KeyMapping.set(key(InputConstants.KEY_C), false);
                player().getInventory().setItem(20, ItemStack.EMPTY);
                player().stopRiding();
                gryphon.discard();
            }
        });
    }
}
