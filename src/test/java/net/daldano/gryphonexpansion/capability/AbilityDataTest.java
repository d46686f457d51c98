/*
 * Checks that the player's ability data and necrosis exposure attachments go with the player in
 * three cases: a save to a tag and a load into a second player, a death and respawn, and a change
 * or a login that the client must receive. Both tests change the player and data of a
 * PlayerAWorld. Any extra ServerPlayer they build is removed again in a finally block, so later
 * tests find the world as it was. describe turns the ability data into one string, so a whole
 * snapshot can be compared in a single assertEquals.
 */
package net.daldano.gryphonexpansion.capability;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.form.NovrimForm;
import net.daldano.gryphonexpansion.form.NovrimFormData;
import net.daldano.gryphonexpansion.util.PlayerAWorld;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

class AbilityDataTest {
    /**
     * Joins every field the tests set into one string: points, husbandry rank and training,
     * element, catalyst cooldown, last granted level, the two codex flags, lore order and one
     * breeding flag. Two data objects give the same string only when all of these match.
     */
    static String describe(PlayerAbilityData d) {
        return d.getAbilityPoints() + "|" + d.getRank("husbandry") + "|" + d.getTraining("husbandry") + "|"
                + d.getSelectedElement() + "|" + d.getCatalystCooldownEndGameTime() + "|" + d.getLastApGrantedLevel() + "|"
                + d.isCodexEntryUnlocked("gryphon") + d.getLoreDiscoveryOrder() + "|" + d.isBreedingUnlocked("a+b");
    }

    @Test
    void abilityDataAndExposureSurviveSaveLoadAbilityDataSurvivesDeathAndTheClientGetsIt() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            PlayerAbilityData d = w.data();
            // Each value set here appears in describe, so losing any one of them in a round trip
            // changes the string.
            d.addAbilityPoints(4);
            d.setRank("husbandry", 2);
            d.incrementTraining("husbandry");
            d.setSelectedElement("storm");
            d.setCatalystCooldownEndGameTime(1234L);
            d.unlockCodexEntry("gryphon");
            // The two lore entries are unlocked out of alphabetical order, so the expected string
            // also records the order in which they were found.
            d.unlockCodexEntry("lore_b");
            d.unlockCodexEntry("lore_a");
            d.unlockBreeding("a+b");
            w.player.getData(ModAttachments.NECROSIS_EXPOSURE.get()).addExposure(40f);
            w.player.getData(ModAttachments.NECROSIS_EXPOSURE.get()).setProtectedFromNecrosis(true);
            // The snapshot is taken before saving; the loaded copy and the respawned copy must
            // both match it.
            String expected = describe(d);

            // The player is saved into a plain tag with no registry context, and save problems are
            // discarded; the assertions below show that attachments are part of that tag.
            TagValueOutput out = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
            w.player.saveWithoutId(out);
            CompoundTag saved = out.buildResult();
            // The UUID is removed so that loading does not give other the identity of w.player;
            // other keeps the random UUID it was built with.
            saved.remove("UUID");
            ServerPlayer other = new ServerPlayer(w.player.getServer(), w.level, UUID.randomUUID(), "playerA-other");
            other.load(TagValueInput.create(ProblemReporter.DISCARDING, w.level.registryAccess(), saved));
            assertEquals(expected, describe(other.getData(ModAttachments.PLAYER_ABILITY_DATA.get())));
            assertEquals(40f, other.getData(ModAttachments.NECROSIS_EXPOSURE.get()).getExposure());
            assertTrue(other.getData(ModAttachments.NECROSIS_EXPOSURE.get()).isProtectedFromNecrosis());

            // The grant changes d on the server and must push it to the client. The client copy is
            // compared with the changed d, and expected no longer matching d proves the grant
            // changed something.
            SkillEffects.grantAbilityPoints(w.player, 1);
            assertEquals(describe(d), describe(Minecraft.getInstance().player.getData(ModAttachments.PLAYER_ABILITY_DATA.get())));
            assertNotEquals(expected, describe(d));

            // other is placed in the level and in the player list before it is killed, so respawn
            // has a live, listed player to replace.
            other.teleportTo(PlayerAWorld.X + 10, 64, 0);
            w.level.addFreshEntity(other);
            w.player.getServer().getPlayerList().placeNewPlayer(other);
            // 1000 damage from a generic kill is far beyond any health, so other dies.
            other.hurtServer(w.level, other.damageSources().genericKill(), 1000f);
            assertTrue(other.isDeadOrDying());
            // respawn returns a new ServerPlayer. Its ability data must equal the snapshot,
            // because other was loaded from it and never got the extra point. Its exposure must
            // come back as 0, so exposure does not carry over death.
            ServerPlayer back = w.player.getServer().getPlayerList().respawn(other, false, Entity.RemovalReason.KILLED);
            try {
                assertEquals(expected, describe(back.getData(ModAttachments.PLAYER_ABILITY_DATA.get())));
                assertEquals(0f, back.getData(ModAttachments.NECROSIS_EXPOSURE.get()).getExposure());
            } finally {
                // back is taken out of the player list and the level even if an assertion fails,
                // so it cannot leak into later tests.
                w.player.getServer().getPlayerList().remove(back);
                w.level.removeEntity(back);
                back.discard();
            }
        }
    }

    @Test
    void aPlayerLoggingInGetsItsDataAndFormAndAPlayerComingIntoViewIsSentItsForm() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            // The player's current form is kept so the finally block can restore it and sync it
            // again.
            NovrimFormData form = NovrimForm.data(w.player);
            LocalPlayer client = Minecraft.getInstance().player;
            w.data().addAbilityPoints(7);
            w.player.setData(ModAttachments.NOVRIM_FORM, new NovrimFormData(true, false, 0, 0, 0));
            // The client copies are reset to fresh values first. After that, only the login sync
            // can make them show 7 points and an ascended form.
            client.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), new PlayerAbilityData());
            client.setData(ModAttachments.NOVRIM_FORM, new NovrimFormData());
            ServerPlayer other = new ServerPlayer(w.player.getServer(), w.level, UUID.randomUUID(), "playerA-novrim");
            try {
                // Removing w.player from the player list and placing it again runs the login path,
                // which must send both attachments to the client.
                w.player.getServer().getPlayerList().remove(w.player);
                w.player.getServer().getPlayerList().placeNewPlayer(w.player);
                assertEquals(7, client.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getAbilityPoints());
                assertTrue(NovrimForm.isAscended(client));

                // other is given an ascended form before it is added. Adding it to the level
                // brings it into the client's view, and that should send the form.
                NovrimFormData otherForm = new NovrimFormData(true, false, 0, 0, 0);
                other.setData(ModAttachments.NOVRIM_FORM, otherForm);
                other.teleportTo(PlayerAWorld.X + 20, 64, 0);
                w.level.addFreshEntity(other);
                // The client's view shares the server's entities: the record it was sent replaced the one set here.
                assertNotSame(otherForm, NovrimForm.data(other));
                assertTrue(NovrimForm.isAscended(other));
            } finally {
                w.level.removeEntity(other);
                other.discard();
                // The saved form is set back and synced so the client does not keep the ascended
                // test form.
                w.player.setData(ModAttachments.NOVRIM_FORM, form);
                NovrimForm.sync(w.player);
            }
        }
    }
}
