/*
 * Drives the skill system end to end. Experience levels grant ability points, and actions such as
 * feeding, trading and mining add training to skills. An upgrade packet sent from the client
 * spends one point and the training needed for the next rank. Each test runs in a PlayerAWorld and
 * reads back the server's PlayerAbilityData; some tests also read the client copy to confirm the
 * change was synced.
 */
package net.daldano.gryphonexpansion.capability;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.network.UpgradeSkillPacket;
import net.daldano.gryphonexpansion.util.PlayerAWorld;
import net.daldano.gryphonexpansion.worldgen.ModBiomes;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

class SkillsTest {
    /**
     * Sends the same packet the upgrade screen would send. The tests assert right after this call,
     * so they depend on the packet being handled by the time it returns.
     */
    static void upgrade(String skill) { ClientPacketDistributor.sendToServer(new UpgradeSkillPacket(skill)); }

    @Test
    void levelsGrantPointsCareTrainsAndAnUpgradeSpendsBothAndRaisesTheSkillValue() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            GryphonEntity g = w.gryphon(PlayerAWorld.X + 100, 0, true);
            // Three levels gained give three points after one tick.
            w.player.giveExperienceLevels(3);
            TestHost.tick(1);
            assertEquals(3, w.data().getAbilityPoints());
            // The player drops back to the starting level and climbs to level 3 again. The count
            // must stay at 3, so points come only from levels that were not rewarded before.
            w.player.giveExperienceLevels(-3);
            TestHost.tick(1);
            w.player.giveExperienceLevels(3);
            TestHost.tick(2);
            assertEquals(3, w.data().getAbilityPoints(), "levels lost and earned again grant nothing");

            // Three feedings of cooked beef add three Gryphoneer training, but at rank 0 the feed
            // hunger bonus is still 0.
            for (int i = 0; i < 3; i++) w.interact(g, new ItemStack(Items.COOKED_BEEF));
            assertEquals(3, w.data().getTraining(ModSkills.GRYPHONEER.id()));
            assertEquals(0f, SkillEffects.gryphoneerFeedHungerBonus(w.player));

            // The upgrade costs one point (3 to 2) and resets training to 0. At rank 1 the bonus
            // is 0.25/15, about 0.0167. The client copy shows the new rank, so the upgrade is
            // synced.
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
            // Three attempts, each needing rank room, enough training and a point. With 5 training
            // and a point, nothing changes. With 6 training but the point removed, nothing changes
            // again. With the point restored, the rank rises to 2 and both the training and the
            // point are spent, giving 2/0/0.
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

            // At max rank, with 200 training and 5 points, an upgrade changes nothing, and an
            // unknown skill id is ignored. Rank stays 15 and points stay 5.
            d.setRank(id, ModSkills.HUSBANDRY.maxRank());
            for (int i = 0; i < 200; i++) d.incrementTraining(id);
            d.addAbilityPoints(5);
            upgrade(id);
            upgrade("no_such_skill");
            assertEquals(15, d.getRank(id));
            assertEquals(5, d.getAbilityPoints());
            // Rank 15 needs 136 training. The 200 given was well above that, so only the max rank
            // blocked the upgrade.
            assertEquals(136, ModSkills.HUSBANDRY.trainingRequiredForRank(15));
        }
    }

    @Test
    void aSharedCounterTrainsEverySkillBelowMaxRankOnly() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            // With Haggler at max rank, the shared "gryphoneer_trades" counter skips it. Bulk
            // Dealer and Favored Customer each gain one training, and the client copy shows that
            // gain.
            w.data().setRank(ModSkills.HAGGLER.id(), ModSkills.HAGGLER.maxRank());
            SkillEffects.trainCounter(w.player, "gryphoneer_trades");
            assertEquals(0, w.data().getTraining(ModSkills.HAGGLER.id()));
            assertEquals(1, w.data().getTraining(ModSkills.BULK_DEALER.id()));
            assertEquals(1, w.data().getTraining(ModSkills.FAVORED_CUSTOMER.id()));
            assertEquals(1, Minecraft.getInstance().player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getTraining(ModSkills.BULK_DEALER.id()));
        }
    }

    @Test
    void brokenOresAndAetherCrystalsTrainTheirSkillsAndDropTheirBonuses() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            BlockPos at = w.site(PlayerAWorld.X + 800, 0);
            // Both mining skills are set to rank 14 before the blocks are broken; the seeded
            // random below then decides the bonus rolls.
            w.data().setRank(ModSkills.PROSPECTOR.id(), 14);
            w.data().setRank(ModSkills.CRYSTAL_HARVESTER.id(), 14);
            w.level.setBlockAndUpdate(at, ModBlocks.SILVER_ORE.get().defaultBlockState());
            w.level.setBlockAndUpdate(at.east(), ModBlocks.LARGE_AETHER_CRYSTAL_CYAN.get().defaultBlockState());
            w.level.getRandom().setSeed(1); // both bonus rolls land under their chances
            // The blocks are broken through the player's game mode, so training and bonus drops
            // happen as they would when a player mines in play.
            w.player.gameMode.destroyBlock(at);
            w.player.gameMode.destroyBlock(at.east());
            assertEquals(1, w.data().getTraining(ModSkills.PROSPECTOR.id()));
            assertEquals(1, w.data().getTraining(ModSkills.CRYSTAL_HARVESTER.id()));
            assertEquals(0, w.data().getTraining(ModSkills.HIGHLAND_TERRAIN.id()), "not in the Highlands");
            // The expected drops are two silver ingots (the ore's drop plus its bonus), the
            // crystal block itself and a bonus shard. The drops are read from the item entities
            // gathered around the site.
            assertEquals(List.<Item>of(ModItems.SILVER_INGOT.get(), ModItems.SILVER_INGOT.get(), ModBlocks.LARGE_AETHER_CRYSTAL_CYAN.get().asItem(),
                    ModItems.AETHER_CRYSTAL_SHARD.get()), w.items(at, 3).stream().map(e -> e.getItem().getItem()).toList(), "each with its bonus");
        }
    }

    @Test
    void blocksMinedInTheHighlandsTrainItsSkillsWhichQuickenMiningAndSoftenFallsThere() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            BlockPos at = w.site(PlayerAWorld.X + 850, 0);
            // The biome is set at quart coordinates (block coordinate divided by 4) at height 64,
            // so the site's cell counts as Gryphon Highlands. The player is then moved into that
            // cell.
            w.level.setNoiseBiome(QuartPos.fromBlock(at.getX()), QuartPos.fromBlock(64), QuartPos.fromBlock(at.getZ()),
                    w.level.registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(ModBiomes.GRYPHON_HIGHLANDS));
            w.player.teleportTo(at.getX() + 0.5, 64, at.getZ() + 0.5);
            BlockState stone = Blocks.STONE.defaultBlockState();
            // A single broken stone trains both Highland skills by one.
            w.level.setBlockAndUpdate(at.east(), stone);
            w.player.gameMode.destroyBlock(at.east());
            assertEquals(1, w.data().getTraining(ModSkills.HIGHLAND_TERRAIN.id()));
            assertEquals(1, w.data().getTraining(ModSkills.HIGHLAND_RESILIENCE.id()));

            // At rank 15, dig speed on stone is 1.2; outside the biome, further down, it is back
            // to 1.
            w.data().setRank(ModSkills.HIGHLAND_TERRAIN.id(), 15);
            w.data().setRank(ModSkills.HIGHLAND_RESILIENCE.id(), 15);
            assertEquals(1.2f, w.player.getDigSpeed(stone, at.east()), 1e-6);
            float health = w.player.getHealth();
            // Teleporting 10 blocks up and ticking 30 times lets the player land. A 10-block fall
            // does 7 damage, and at rank 15 Highland Resilience halves it to 3.5.
            w.player.teleportTo(at.getX() + 0.5, 74, at.getZ() + 0.5);
            TestHost.tick(30);
            assertEquals(7f * 0.5f, health - w.player.getHealth(), 1e-4, "a 10-block fall's 7 damage, halved");
            // 20 blocks east lies outside the single 4-block biome cell changed above, so no
            // Highland bonus applies there.
            w.player.teleportTo(at.getX() + 20.5, 64, at.getZ() + 0.5);
            assertEquals(1f, w.player.getDigSpeed(stone, at.east()), "no bonus outside the Highlands");
        }
    }
}
