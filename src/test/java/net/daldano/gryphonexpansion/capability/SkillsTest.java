package net.daldano.gryphonexpansion.capability;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.network.UpgradeSkillPacket;
import net.daldano.gryphonexpansion.util.PlayerAWorld;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

class SkillsTest {
    static void upgrade(String skill) { ClientPacketDistributor.sendToServer(new UpgradeSkillPacket(skill)); }

    @Test
    void levelsGrantPointsCareTrainsAndAnUpgradeSpendsBothAndRaisesTheSkillValue() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            GryphonEntity g = w.gryphon(PlayerAWorld.X + 100, 0, true);
            w.player.giveExperienceLevels(3);
            TestHost.tick(1);
            assertEquals(3, w.data().getAbilityPoints());
            w.player.giveExperienceLevels(-3);
            TestHost.tick(1);
            w.player.giveExperienceLevels(3);
            TestHost.tick(2);
            assertEquals(3, w.data().getAbilityPoints(), "levels lost and earned again grant nothing");

            for (int i = 0; i < 3; i++) w.interact(g, new ItemStack(Items.COOKED_BEEF));
            assertEquals(3, w.data().getTraining(ModSkills.GRYPHONEER.id()));
            assertEquals(0f, SkillEffects.gryphoneerFeedHungerBonus(w.player));

            upgrade(ModSkills.GRYPHONEER.id());
            assertEquals(1, w.data().getRank(ModSkills.GRYPHONEER.id()));
            assertEquals(2, w.data().getAbilityPoints());
            assertEquals(0, w.data().getTraining(ModSkills.GRYPHONEER.id()));
            assertEquals(0.25f / 15, SkillEffects.gryphoneerFeedHungerBonus(w.player), 1e-6);
            assertEquals(1, Minecraft.getInstance().player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getRank(ModSkills.GRYPHONEER.id()));
        }
    }

    @Test
    void anUpgradeNeedsTheNextRanksTrainingAPointAndRoomBelowMaxRank() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            String id = ModSkills.HUSBANDRY.id();
            PlayerAbilityData d = w.data();
            d.setRank(id, 1);
            for (int i = 0; i < 5; i++) d.incrementTraining(id);
            d.addAbilityPoints(1);
            upgrade(id);
            assertEquals("1/5/1", d.getRank(id) + "/" + d.getTraining(id) + "/" + d.getAbilityPoints(), "rank 2 needs 6");
            d.incrementTraining(id);
            d.addAbilityPoints(-1);
            upgrade(id);
            assertEquals("1/6/0", d.getRank(id) + "/" + d.getTraining(id) + "/" + d.getAbilityPoints(), "no point to spend");
            d.addAbilityPoints(1);
            upgrade(id);
            assertEquals("2/0/0", d.getRank(id) + "/" + d.getTraining(id) + "/" + d.getAbilityPoints());

            d.setRank(id, ModSkills.HUSBANDRY.maxRank());
            for (int i = 0; i < 200; i++) d.incrementTraining(id);
            d.addAbilityPoints(5);
            upgrade(id);
            upgrade("no_such_skill");
            assertEquals(15, d.getRank(id));
            assertEquals(5, d.getAbilityPoints());
            assertEquals(136, ModSkills.HUSBANDRY.trainingRequiredForRank(15));
        }
    }

    @Test
    void aSharedCounterTrainsEverySkillBelowMaxRankOnly() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            w.data().setRank(ModSkills.HAGGLER.id(), ModSkills.HAGGLER.maxRank());
            SkillEffects.trainCounter(w.player, "gryphoneer_trades");
            assertEquals(0, w.data().getTraining(ModSkills.HAGGLER.id()));
            assertEquals(1, w.data().getTraining(ModSkills.BULK_DEALER.id()));
            assertEquals(1, w.data().getTraining(ModSkills.FAVORED_CUSTOMER.id()));
            assertEquals(1, Minecraft.getInstance().player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getTraining(ModSkills.BULK_DEALER.id()));
        }
    }
}
