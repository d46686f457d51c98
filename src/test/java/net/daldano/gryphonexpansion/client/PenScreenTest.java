/*
 * Exercises the gryphon pen screen against its block entity. Four named tamed gryphons and one
 * tamed horse are spawned, the screen is opened by using the pen, and its buttons are found and
 * clicked by translation key. Registration is driven up to the caps of three gryphons and one
 * horse, followed by one removal. The breeding upgrade then needs a nest placed nearby and the pen
 * used again. Each click is followed by a tick before the block entity is read, and every spawned
 * entity is collected in a list and discarded in finally.
 */
package net.daldano.gryphonexpansion.client;

import static net.daldano.gryphonexpansion.client.ClientWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.blockentity.GryphonPenBlockEntity;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.client.screen.GryphonPenScreen;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;

class PenScreenTest {

    private static List<Button> buttons(String key) {
        // Buttons are matched by a substring of their message and kept in the screen's child
        // order, so get(0) is the first such button listed.
        return screen().children().stream().filter(c -> c instanceof Button b && b.getMessage().getString().contains(key)).map(c -> (Button) c).toList();
    }

    /** Job 5 with its caps: the pen lists owned gryphons and horses; register stops at 3 gryphons / 1 horse; remove and toggle reach the pen. */
    @Test
    void penScreenListsAndItsButtonsRegisterRemoveAndToggleWithinTheCaps() {
        PlayerAbilityData data = player().getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        String husbandry = ModSkills.DEMIGRYPH_HUSBANDRY.id();
        List<Entity> spawned = new ArrayList<>();
        at(80400, () -> {
            try {
                // The caps asserted below are checked with demigryph husbandry at rank 13.
                data.setRank(husbandry, 13);
                BlockPos penPos = new BlockPos(80400, 64, 3);
                for (int i = 0; i < 4; i++) {
                    // The gryphons stand two blocks apart in a row, and the names Gryph0 to Gryph3
                    // let the list be checked by its text.
                    GryphonEntity g = spawn(ModEntities.GRYPHON::get, 80396 + 2 * i, -4);
                    g.tame(player());
                    g.setCustomName(Component.literal("Gryph" + i));
                    spawned.add(g);
                }
                Horse horse = spawn(() -> EntityTypes.HORSE, 80404, 4);
                horse.setTamed(true);
                horse.setOwner(player());
                horse.setCustomName(Component.literal("Dobbin"));
                spawned.add(horse);

                useBlock(penPos, ModBlocks.GRYPHON_PEN.get().defaultBlockState());
                TestHost.tick(1);
                GryphonPenBlockEntity pen = (GryphonPenBlockEntity) level().getBlockEntity(penPos);
                assertInstanceOf(GryphonPenScreen.class, screen());
                String text = text();
                for (int i = 0; i < 4; i++) assertTrue(text.contains("Gryph" + i), text);
                assertTrue(text.contains("Dobbin"), text);
                // With no nest near the pen, the upgrade button exists but is inactive.
                assertFalse(buttons("gryphon_pen.upgrade").get(0).active, "no nest in range: no upgrade");

                // Each click hits the first register button still listed. After three gryphons are
                // registered, only the fourth gryphon's button and the horse's button remain.
                for (int i = 0; i < 3; i++) { click("gryphon_pen.register"); TestHost.tick(1); }
                assertEquals(3, pen.registeredIds().size());
                // The fourth gryphon's button is inactive: the first active register is the horse's.
                assertEquals(2, buttons("gryphon_pen.register").size());
                assertFalse(buttons("gryphon_pen.register").get(0).active);
                click("gryphon_pen.register");
                TestHost.tick(1);
                assertTrue(pen.isHorseRegistered(horse.getUUID()));
                // Once three gryphons and one horse are registered, no remaining register button
                // is active.
                assertTrue(buttons("gryphon_pen.register").stream().noneMatch(b -> b.active), "both caps reached");

                // Remove hits the first remove button, which drops the registered gryphons from 3
                // to 2.
                click("gryphon_pen.remove");
                TestHost.tick(1);
                assertEquals(2, pen.registeredIds().size());

                level().setBlock(new BlockPos(80404, 64, -3), ModBlocks.GRYPHON_NEST.get().defaultBlockState(), 3);
                // The pen is used again so the reopened screen sees the new nest. The upgrade then
                // retitles the screen with the breeding title key.
                useBlock(penPos, level().getBlockState(penPos));
                TestHost.tick(1);
                click("gryphon_pen.upgrade");
                TestHost.tick(1);
                assertTrue(pen.isBreedingUpgraded());
                assertTrue(text().contains("gryphon_pen.title_breeding"), text());
            } finally {
                spawned.forEach(Entity::discard);
            }
        });
    }
}
