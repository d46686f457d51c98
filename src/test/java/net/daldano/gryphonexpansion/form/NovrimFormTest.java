/*
 * Drives the Novrim form through the client-to-server packet loopback and checks what the server
 * does with it. The first test covers a toggle: it turns the form on, adds a movement-speed
 * modifier, adds one training point and syncs the form to the client entity; it then checks that a
 * rank-0 pulse is refused, that the form runs out on the tick and that the cooldown blocks a
 * second toggle. The second test checks that, with the form active, player hits get past a rift
 * tailmouth's resistance and an unlocked pulse damages it. setUp saves the host player's form,
 * training, rank and position, and tearDown ends the form and writes them all back.
 */
package net.daldano.gryphonexpansion.form;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.entity.RiftTailmouthEntity;
import net.daldano.gryphonexpansion.network.NovrimFormActionPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/** Job 10: the form toggled and pulsed over the loopback, ticked and synced within the skill's limits. */
class NovrimFormTest {
    private static final String SKILL = ModSkills.NOVRIM_MASTERY.id();
    private static final Identifier SPEED_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "novrim_form_speed");
    private ServerPlayer player;
    private NovrimFormData form;
    private int training, rank;
    private double px, py, pz;

    @BeforeEach
    void setUp() {
        player = TestHost.get().player;
        px = player.getX(); py = player.getY(); pz = player.getZ();
        // A copy of the form is kept so that tearDown can put the player's earlier form back after
        // the test has changed it.
        form = NovrimForm.data(player).copy();
        PlayerAbilityData abilities = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        training = abilities.getTraining(SKILL);
        rank = abilities.getRank(SKILL);
        // Every test starts from this fixed form value, whatever state earlier tests left on the
        // shared player.
        player.setData(ModAttachments.NOVRIM_FORM, new NovrimFormData(true, false, 0, 0, 0));
        // The player is moved to a fixed site and gets a stone block under their feet at y 64, so
        // they stand on a floor at y 65.
        player.teleportTo(60500.5, 65, 300.5);
        TestHost.get().overworld.setBlock(new BlockPos(60500, 64, 300), Blocks.STONE.defaultBlockState(), 2);
    }

    @AfterEach
    void tearDown() {
        NovrimForm.end(player);
        player.setData(ModAttachments.NOVRIM_FORM, form);
        PlayerAbilityData abilities = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        // The saved training count is rebuilt by resetting it and then adding one point at a time,
        // so a saved 3 takes three increments.
        abilities.resetTraining(SKILL);
        for (int i = 0; i < training; i++) abilities.incrementTraining(SKILL);
        abilities.setRank(SKILL, rank);
        player.teleportTo(px, py, pz);
    }

    /**
     * A packet built with false is a toggle; pulse() sends the same packet with true.
     */
    private static void toggle() { ClientPacketDistributor.sendToServer(new NovrimFormActionPacket(false)); }

    private static void pulse() { ClientPacketDistributor.sendToServer(new NovrimFormActionPacket(true)); }

    private boolean overlaid(String key) {
        // Reads the newest overlay message, so a check only looks at the most recent one; an empty
        // list throws.
        Component last = player.overlayMessages().get(player.overlayMessages().size() - 1);
        // Only translatable messages can match, and they must have exactly this key; a literal
        // text message gives false.
        return last.getContents() instanceof TranslatableContents t && t.getKey().equals(key);
    }

    private RiftTailmouthEntity tailmouth() {
        ServerLevel level = TestHost.get().overworld;
        RiftTailmouthEntity mob = ModEntities.RIFT_TAILMOUTH.get().create(level, EntitySpawnReason.COMMAND);
        // The mob is placed two blocks east of the player at the same height, close enough for the
        // pulse to reach it.
        mob.snapTo(player.getX() + 2, player.getY(), player.getZ(), 0f, 0f);
        level.addFreshEntity(mob);
        return mob;
    }

    @Test
    void theFormTogglesTrainsSyncsAndRunsOutOnTheTick() {
        toggle();
        assertTrue(NovrimForm.isActive(player));
        // The server player's entity id is looked up in the client level to prove the form reached
        // the client copy.
        Player seen = (Player) Minecraft.getInstance().level.getEntity(player.getId());
        assertTrue(NovrimForm.isActive(seen), "the client got the form over SyncNovrimFormPacket");
        assertTrue(player.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(SPEED_ID));
        // Turning the form on adds exactly one training point to the count saved in setUp.
        assertEquals(training + 1, player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getTraining(SKILL));

        pulse();                                                        // rank 0: the pulse is locked
        assertTrue(overlaid("message.gryphonexpansion.novrim_form.pulse_locked"));

        // 601 ticks is one tick past the 600-tick rank-0 duration, so the form has surely expired.
        TestHost.tick(601);                                             // rank 0 lasts 600 ticks
        assertFalse(NovrimForm.isActive(player));
        assertFalse(player.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(SPEED_ID));
        toggle();
        assertFalse(NovrimForm.isActive(player), "the cooldown refuses a new form");
    }

    @Test
    void anActiveFormBypassesIskarylResistAndItsPulseHitsIskaryl() {
        RiftTailmouthEntity mob = tailmouth();
        try {
            float before = mob.getHealth();
            mob.hurtServer(TestHost.get().overworld, player.damageSources().playerAttack(player), 4f);
            // Less than 1 of the 4 damage gets through without the form, which fits a 95% resist
            // (4 × 0.05 = 0.2).
            assertTrue(before - mob.getHealth() < 1f, "resisted without the form");
            toggle();
            before = mob.getHealth();
            mob.hurtServer(TestHost.get().overworld, player.damageSources().playerAttack(player), 4f);
            // More than 3 of the 4 damage lands, so most of the hit now gets past the resist.
            assertTrue(before - mob.getHealth() > 3f, "the form bypasses the 95% resist");

            // Rank 10 unlocks the pulse that was refused at rank 0.
            player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).setRank(SKILL, 10);
            before = mob.getHealth();
            pulse();
            assertTrue(mob.getHealth() < before, "the unlocked pulse hits the Iskaryl");
            pulse();
            // A second pulse sent at once lands inside the pulse cooldown and only shows the
            // cooldown message.
            assertTrue(overlaid("message.gryphonexpansion.novrim_form.pulse_cooldown"));
        } finally {
            // The mob is discarded even when an assertion fails, so it never stays near the shared
            // site.
            mob.discard();
        }
    }
}
