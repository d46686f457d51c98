/*
 * Walks one demigryph through its owner's setup in a CreatureWorld: taming with horse meat,
 * saddling, fitting diamond armour, a save and reload, opening its menu with the command staff,
 * and riding it. Every step reuses the same entity and player, so later steps depend on the tame,
 * saddle and armour from earlier ones.
 */
package net.daldano.gryphonexpansion.entity;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.menu.DemigryphMenu;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

class DemigryphTest {

    @Test
    void tamedSaddledArmoredOpensItsMenuAndWalksUnderItsRider() {
        try (CreatureWorld w = new CreatureWorld().floor(40040, 10, 6)) {
            DemigryphEntity demi = w.spawn(ModEntities.DEMIGRYPH.get(), 40040.5, 64, 10.5);
            w.player.snapTo(40042.5, 64, 10.5, 90F, 0F);
            w.hold(new ItemStack(ModItems.RAW_HORSE_MEAT.get(), 64));
            // Taming is a random roll per feeding, so the player feeds up to 64 times from the
            // stack and stops as soon as a roll succeeds.
            for (int i = 0; i < 64 && !demi.isTame(); i++) w.player.interactOn(demi, InteractionHand.MAIN_HAND);
            assertTrue(demi.isOwnedBy(w.player));

            w.hold(new ItemStack(ModItems.GRYPHON_SADDLE.get()));
            w.player.interactOn(demi, InteractionHand.MAIN_HAND);
            assertTrue(demi.isSaddled() && w.player.getMainHandItem().isEmpty());

            // Armour and max health are read before the armour goes on, so the expected bonuses of
            // 9 armour and 12 max health can be checked as differences.
            double armor = demi.getAttributeValue(Attributes.ARMOR), health = demi.getMaxHealth();
            w.hold(new ItemStack(ModItems.DEMIGRYPH_ARMOR_DIAMOND.get()));
            w.player.interactOn(demi, InteractionHand.MAIN_HAND);
            assertEquals(armor + 9.0, demi.getAttributeValue(Attributes.ARMOR), 1e-6);
            assertEquals(health + 12.0, demi.getMaxHealth(), 1e-6);
            // A reload keeps the health that the armour's bonus allows.
            demi.setHealth(demi.getMaxHealth());
            TagValueOutput saved = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, w.level.registryAccess());
            demi.saveWithoutId(saved);
            DemigryphEntity loaded = ModEntities.DEMIGRYPH.get().create(w.level, EntitySpawnReason.LOAD);
            loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, w.level.registryAccess(), saved.buildResult()));
            // If loading clamped health before the armour's bonus was back, the loaded value would
            // be the unarmoured max instead of that max plus 12.
            assertEquals(health + 12.0, loaded.getHealth(), 1e-6);

            w.hold(new ItemStack(ModItems.GRYPHON_COMMAND_STAFF.get()));
            w.player.interactOn(demi, InteractionHand.MAIN_HAND);
            DemigryphMenu menu = assertInstanceOf(DemigryphMenu.class, w.player.containerMenu);
            // Slot 1 of the menu is expected to hold the fitted armour.
            assertTrue(menu.getSlot(1).getItem().is(ModItems.DEMIGRYPH_ARMOR_DIAMOND.get()));
            w.player.closeContainer();

            // With an empty hand, the same interaction mounts the demigryph instead of opening its
            // menu.
            w.hold(ItemStack.EMPTY);
            w.player.interactOn(demi, InteractionHand.MAIN_HAND);
            assertSame(demi, w.player.getVehicle());
            w.player.setYRot(-90F); // facing +x
            // zza is forward input, so with the yaw above the rider pushes the mount toward +x.
            w.player.zza = 1F;
            TestHost.tick(10);
            // Starting at x 40040.5, the mount must pass x 40041.5, a full block of travel in ten
            // ticks. It must also stay within 0.01 of y 64, so it walks rather than lifting off or
            // dropping.
            assertTrue(demi.getX() > 40041.5 && Math.abs(demi.getY() - 64) < 0.01, "walks forward on the floor: " + demi.position());
        }
    }
}
