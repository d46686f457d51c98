/*
 * Tests mount wound care on both wound models. The first test wounds a tamed gryph hound by
 * repeated hits. Each held item, or sneaking with an empty hand, should open the minigame screen
 * that matches a symptom. Sending that screen's packet should then clear the symptom and use up or
 * change the item. The second test calls each mount's private wound tick by reflection to check
 * fracture timing, fracture clearing, poison damage and the spread of poison and infection, both
 * on the hound and on a gryphon.
 */
package net.daldano.gryphonexpansion.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.client.screen.AntisepticMinigameScreen;
import net.daldano.gryphonexpansion.client.screen.DressingMinigameScreen;
import net.daldano.gryphonexpansion.client.screen.SerumMinigameScreen;
import net.daldano.gryphonexpansion.client.screen.ShrapnelMinigameScreen;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.network.ReduceBleedPacket;
import net.daldano.gryphonexpansion.network.RemoveInfectionPacket;
import net.daldano.gryphonexpansion.network.RemovePoisonPacket;
import net.daldano.gryphonexpansion.network.RemoveShrapnelPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

class WoundTreatmentTest {

    /** Uses the held item on the hound and returns the screen the server had the client open (then closes it). */
    private static Object treat(CreatureWorld w, GryphHoundEntity hound, ItemStack held) {
        w.hold(held);
        w.player.interactOn(hound, InteractionHand.MAIN_HAND);
        // Reads the screen the interaction opened on the client, then clears it so that the next
        // call starts with no screen.
        Object screen = Minecraft.getInstance().gui.screen();
        Minecraft.getInstance().gui.setScreen(null);
        return screen;
    }

    @Test
    void eachSymptomOpensItsMinigameAndItsPacketHeals() {
        try (CreatureWorld w = new CreatureWorld().floor(40850, 60, 3)) {
            GryphHoundEntity hound = w.spawn(ModEntities.GRYPH_HOUND.get(), 40850.5, 64, 60.5);
            // The hound is tamed to the player before any treatment is tried.
            hound.tame(w.player);
            // Hits at most 20 times until any limb bleeds, resetting health and the hurt cooldown
            // each time so that the hound survives and every hit lands.
            for (int i = 0; i < 20 && hound.getBleed(MountLimb.BODY) + hound.getBleed(MountLimb.WINGS) + hound.getBleed(MountLimb.LEGS) + hound.getBleed(MountLimb.HEAD) <= 0; i++) {
                hound.hurtServer(w.level, w.player.damageSources().generic(), 6F); // hits wound the mount by chance
                hound.setHealth(hound.getMaxHealth());
                hound.invulnerableTime = 0; // as after the hurt cooldown
            }
            MountLimb bleeding = null;
            // If several limbs bleed, the last one in enum order is chosen.
            for (MountLimb limb : MountLimb.values()) if (hound.getBleed(limb) > 0) bleeding = limb;
            assertNotNull(bleeding, "a hit wounded the hound");

            // With no infection yet, antiseptic must open nothing.
            assertNull(treat(w, hound, new ItemStack(ModItems.ANTISEPTIC.get())), "no infection: antiseptic opens nothing");
            assertInstanceOf(DressingMinigameScreen.class, treat(w, hound, new ItemStack(ModItems.BANDAGES.get())));
            // 100 is more than the bleed can be, so the limb is expected to reach exactly 0.
            ClientPacketDistributor.sendToServer(new ReduceBleedPacket(hound.getId(), bleeding.ordinal(), 100F));
            assertEquals(0F, hound.getBleed(bleeding));
            // The single bandage that was held must be used up.
            assertTrue(w.player.getMainHandItem().isEmpty(), "the bandage is used up");

            hound.setPoison(MountLimb.LEGS, true);
            assertInstanceOf(SerumMinigameScreen.class, treat(w, hound, new ItemStack(ModItems.FILLED_SYRINGE.get())));
            ClientPacketDistributor.sendToServer(new RemovePoisonPacket(hound.getId(), MountLimb.LEGS.ordinal()));
            assertFalse(hound.hasPoison(MountLimb.LEGS));
            // The filled syringe must be replaced by an empty syringe.
            assertTrue(w.player.getMainHandItem().is(ModItems.SYRINGE.get()));

            hound.setInfection(MountLimb.HEAD, true);
            assertInstanceOf(AntisepticMinigameScreen.class, treat(w, hound, new ItemStack(ModItems.ANTISEPTIC.get())));
            ClientPacketDistributor.sendToServer(new RemoveInfectionPacket(hound.getId(), MountLimb.HEAD.ordinal()));
            assertFalse(hound.hasInfection(MountLimb.HEAD));

            hound.setShrapnel(MountLimb.WINGS, true);
            // Sneaking with an empty hand opens the shrapnel screen.
            w.player.setShiftKeyDown(true);
            assertInstanceOf(ShrapnelMinigameScreen.class, treat(w, hound, ItemStack.EMPTY));
            ClientPacketDistributor.sendToServer(new RemoveShrapnelPacket(hound.getId(), MountLimb.WINGS.ordinal()));
            assertFalse(hound.hasShrapnel(MountLimb.WINGS));
        }
    }

    /** Runs the mount's own wound tick, as its server tick does, {@code ticks} times. */
    private static void woundTicks(Mob mount, int ticks) throws Exception {
        // The gryphon runs its own private wound tick. Any other mount is expected to declare a
        // woundState field on its own class, since getDeclaredField does not search superclasses,
        // and that field's tick is invoked instead.
        Object target = mount;
        Method tick;
        if (mount instanceof GryphonEntity) {
            tick = GryphonEntity.class.getDeclaredMethod("tickWound");
        } else {
            var f = mount.getClass().getDeclaredField("woundState");
            f.setAccessible(true);
            target = f.get(mount);
            tick = MountWoundState.class.getDeclaredMethod("tick");
        }
        tick.setAccessible(true);
        for (int i = 0; i < ticks; i++) tick.invoke(target);
    }

    @Test
    void untreatedBleedFracturesAndPoisonAndInfectionSpreadInBothWoundModels() throws Exception {
        try (CreatureWorld w = new CreatureWorld().floor(40880, 60, 3)) {
            // The hound goes through the shared wound state, the gryphon through its own tick, so
            // both wound models are covered.
            for (Mob m : new Mob[] {w.spawn(ModEntities.GRYPH_HOUND.get(), 40880.5, 64, 60.5), w.spawn(ModEntities.GRYPHON.get(), 40882.5, 64, 60.5)}) {
                WoundedMount mount = (WoundedMount) m;
                // A fixed seed makes the random spread below repeat on every run.
                m.getRandom().setSeed(20261217L);
                // Invulnerability keeps wound damage from killing the mount during the long tick
                // runs.
                m.setInvulnerable(true);
                // A wound of 10 should set bleed to 10 and take limb health from 100 to 90.
                mount.applyWound(MountLimb.LEGS, 10F);
                assertEquals(10F, mount.getBleed(MountLimb.LEGS));
                assertEquals(90F, mount.getLimbHealth(MountLimb.LEGS));
                // 11999 ticks must not fracture the limb; one more tick, 12000 in all, is 10
                // minutes at 20 ticks per second.
                woundTicks(m, 11999);
                assertFalse(mount.isFractured(MountLimb.LEGS));
                woundTicks(m, 1);
                assertTrue(mount.isFractured(MountLimb.LEGS), "10 minutes of untreated bleeding fractures the limb");
                // 4 of the 10 bleed leaves 6, which keeps the fracture; removing the remaining 6
                // stops the bleed.
                mount.reduceBleed(MountLimb.LEGS, 4F);
                assertTrue(mount.isFractured(MountLimb.LEGS), "partial dressing keeps the fracture");
                mount.reduceBleed(MountLimb.LEGS, 6F);
                assertFalse(mount.isFractured(MountLimb.LEGS), "a stopped bleed clears the fracture");

                mount.setPoison(MountLimb.BODY, true);
                mount.setInfection(MountLimb.HEAD, true);
                float body = mount.getLimbHealth(MountLimb.BODY);
                woundTicks(m, 40);
                // After 40 ticks, body health must drop by exactly 1.
                assertEquals(body - 1F, mount.getLimbHealth(MountLimb.BODY), 1e-3F, "poison takes 1 limb health per 40 ticks");
                // 40000 more ticks give poison and infection time to spread.
                woundTicks(m, 40 * 1000);
                int poisoned = 0, infected = 0;
                for (MountLimb limb : MountLimb.values()) {
                    if (mount.hasPoison(limb)) poisoned++;
                    if (mount.hasInfection(limb)) infected++;
                }
                // Each condition must reach more than its starting limb; the message gives the
                // counts for the type.
                assertTrue(poisoned > 1 && infected > 1, m.getType() + " spread: poison " + poisoned + ", infection " + infected);
            }
        }
    }
}
