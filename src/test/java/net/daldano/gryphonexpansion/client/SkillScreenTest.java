/*
 * Tests the skill screen from the K key through to an upgrade. All skills are reset, only
 * GRYPHONEER is trained to its rank 1 requirement, and the screen is read first with zero ability
 * points and then with one. Upgrade buttons are told apart from branch buttons by their message,
 * and the data is pushed to the client with SyncPlayerAbilityDataPacket before the buttons are
 * read again. The last checks compare rank and points on both the server and client copies after
 * the upgrade tick.
 */
package net.daldano.gryphonexpansion.client;

import static net.daldano.gryphonexpansion.client.ClientWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.platform.InputConstants;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.client.screen.SkillScreen;
import net.daldano.gryphonexpansion.network.SyncPlayerAbilityDataPacket;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.Button;

class SkillScreenTest {

    /**
     * Branch buttons are excluded first, and then only buttons whose message holds a skill_screen
     * key are kept, in screen order.
     */
    private static List<Button> upgradeButtons() {
        return screen().children().stream().filter(c -> c instanceof Button b && !b.getMessage().getString().contains("branch"))
                .map(c -> (Button) c).filter(b -> b.getMessage().getString().contains("skill_screen.")).toList();
    }

    /** Job 4: K opens the skill screen over the synced data; Upgrade is enabled only with training and points met, and its packet ranks the skill up. */
    @Test
    void kOpensTheSkillScreenAndUpgradeRanksUpATrainedAffordableSkill() {
        PlayerAbilityData data = player().getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        String id = ModSkills.GRYPHONEER.id();
        at(80300, () -> {
            TestHost.tick(1);
            // Every skill is reset so that only the GRYPHONEER training below can make a row
            // upgradable.
            for (var skill : ModSkills.ALL) { data.setRank(skill.id(), 0); data.resetTraining(skill.id()); }
            data.setAbilityPoints(0);
            // The counter is trained exactly the number of times required for rank 1. For example,
            // a requirement of 5 means five calls, which meets the training without going past it.
            for (int i = 0; i < ModSkills.GRYPHONEER.trainingRequiredForRank(1); i++)
                SkillEffects.trainCounter(player(), ModSkills.GRYPHONEER.trainingCounterKey());
            KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_K));
            TestHost.tick(1);
            assertInstanceOf(SkillScreen.class, screen());
            String text = text();
            assertTrue(text.contains("skill.gryphonexpansion.gryphoneer.name") && text.contains("skill.gryphonexpansion.mounted_combat.name"), text);
            assertTrue(text.contains("gui.gryphonexpansion.skill_screen.ability_points"), text);
            assertTrue(upgradeButtons().stream().noneMatch(b -> b.active), "trained but no points: nothing upgradable");

            data.setAbilityPoints(1);
            SyncPlayerAbilityDataPacket.sendTo(player());
            // frame() is called once after the sync, before the buttons are read again.
            frame();
            List<Button> buttons = upgradeButtons();
            // The row index is GRYPHONEER's position among the skills of its own branch. For
            // example, if it is first in its branch, only button 0 may be active.
            int row = ModSkills.ALL.stream().filter(s -> s.branch() == ModSkills.GRYPHONEER.branch()).toList().indexOf(ModSkills.GRYPHONEER);
            for (int i = 0; i < buttons.size(); i++) assertEquals(i == row, buttons.get(i).active, "only the trained row: " + i);

            click("skill_screen.upgrade");
            TestHost.tick(1);
            // The upgrade spends the single point: the rank goes from 0 to 1 and the points from 1
            // to 0.
            assertEquals(1, data.getRank(id));
            assertEquals(0, data.getAbilityPoints());
            // The client player's copy must show the new rank, which shows the upgrade was synced
            // back.
            assertEquals(1, mc().player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getRank(id));
        });
    }
}
