/*
 * Checks the hippogryph's full mount cycle in one run: taming it with food, using the staff to
 * toggle sitting and open its gear menu, and fitting a saddle and hold chest through that menu. It
 * then rides it with an empty hand, glides from height, and compares dive-strike damage. Each
 * stage relies on the state the previous one left, so the order of the steps matters. Skill ranks
 * on the player's shared ability data are changed only inside a try block and restored in its
 * finally.
 */
package net.daldano.gryphonexpansion.entity;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.menu.HippogryphMenu;
import net.daldano.gryphonexpansion.TestHost;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;

class HippogryphTest {

    @Test
    void tamedByFoodSatAndGearedByStaffThenRiddenGlidingAndDiveStriking() {
        // The try-with-resources closes the test world when the test ends, even if an assertion
        // fails.
        try (CreatureWorld w = new CreatureWorld().floor(40010, 10, 4)) {
            PlayerAbilityData skills = w.player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
            HippogryphEntity hip = w.spawn(ModEntities.HIPPOGRYPH.get(), 40010.5, 64, 10.5);
            w.player.snapTo(40012.5, 64, 10.5, 90F, 0F);
            w.hold(new ItemStack(ModItems.RAW_HORSE_MEAT.get(), 64));
            // Feeds at most one full stack and stops as soon as taming succeeds; the count check
            // below confirms that food was consumed.
            for (int i = 0; i < 64 && !hip.isTame(); i++) w.player.interactOn(hip, InteractionHand.MAIN_HAND);
            assertTrue(hip.isTame() && hip.isOwnedBy(w.player));
            assertTrue(w.player.getMainHandItem().getCount() < 64);

            w.hold(new ItemStack(ModItems.GRYPHON_COMMAND_STAFF.get()));
            // Sneaking with the staff toggles sitting, while a plain use opens the gear menu;
            // shift must be released before the second interaction.
            w.player.setShiftKeyDown(true);
            w.player.interactOn(hip, InteractionHand.MAIN_HAND);
            assertTrue(hip.isOrderedToSit());
            w.player.setShiftKeyDown(false);
            w.player.interactOn(hip, InteractionHand.MAIN_HAND);
            HippogryphMenu menu = assertInstanceOf(HippogryphMenu.class, w.player.containerMenu);
            w.player.getInventory().setItem(9, new ItemStack(ModItems.GRYPHON_SADDLE.get()));
            w.player.getInventory().setItem(10, new ItemStack(ModBlocks.HIPPOGRYPH_HOLD_CHEST.asItem()));
            // Quick-moves menu slots 2 and 3, after the saddle and chest were placed in player
            // slots 9 and 10; the next assertion checks that both ended up on the hippogryph.
            menu.quickMoveStack(w.player, 2);
            menu.quickMoveStack(w.player, 3);
            assertTrue(hip.isSaddled() && hip.hasHoldEquipped());
            w.player.closeContainer();

            // With an empty hand, the interaction mounts the hippogryph instead of feeding it or
            // giving a staff command, and mounting clears the sit order.
            w.hold(ItemStack.EMPTY);
            w.player.interactOn(hip, InteractionHand.MAIN_HAND);
            assertSame(hip, w.player.getVehicle());
            assertFalse(hip.isOrderedToSit());

            // Saves the current ranks so the finally block can put them back for later tests that
            // share this player.
            int glide = skills.getRank(ModSkills.SKYBORNE_GLIDE.id()), mastery = skills.getRank(ModSkills.HIPPOGRYPH_MASTERY.id());
            skills.setRank(ModSkills.SKYBORNE_GLIDE.id(), 1);
            skills.setRank(ModSkills.HIPPOGRYPH_MASTERY.id(), ModSkills.HIPPOGRYPH_MASTERY.maxRank());
            try {
                // Raises the mount 26 blocks so the glide has room. Yaw -90 faces +X and pitch 60
                // looks down, so a glide should move it east of 40011 and below 89.
                hip.setPos(40010.5, 90, 10.5);
                w.player.setSprinting(true);
                w.player.setXRot(60F);
                w.player.setYRot(-90F);
                TestHost.tick(5);
                assertTrue(hip.getY() < 89 && hip.getX() > 40011, "glides forward and down: " + hip.position());

                Horse calm = w.spawn(EntityTypes.HORSE, 40014.5, 64, 10.5), struck = w.spawn(EntityTypes.HORSE, 40014.5, 64, 12.5);
                // Both horses are hit the same way; only the vertical speed differs, -0.2 for the
                // first and -1.0 for the second, so the health gap isolates the dive bonus of 5.
                hip.setDeltaMovement(0, -0.2, 0);
                w.player.attack(calm);
                hip.setDeltaMovement(0, -1.0, 0);
                w.player.attack(struck);
                assertEquals(5F, (calm.getHealth() - struck.getHealth()), 1e-4F, "dive strike adds 5");
                Horse unskilled = w.spawn(EntityTypes.HORSE, 40014.5, 64, 8.5);
                // Movement is still -1.0 from the dive hit and no tick has run, so rank is the
                // only thing that changes here.
                skills.setRank(ModSkills.HIPPOGRYPH_MASTERY.id(), ModSkills.HIPPOGRYPH_MASTERY.maxRank() - 1);
                w.player.attack(unskilled);
                assertEquals(calm.getHealth(), unskilled.getHealth(), 1e-4F, "only full mastery dive-strikes");
            } finally {
                // Restores both ranks even when an assertion above fails.
                skills.setRank(ModSkills.SKYBORNE_GLIDE.id(), glide);
                skills.setRank(ModSkills.HIPPOGRYPH_MASTERY.id(), mastery);
            }
        }
    }
}
