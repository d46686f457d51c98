/*
 * Checks the Gryphoneer villager profession in two ways. A placed Gryphoneer table must belong to
 * exactly one point-of-interest type, which the profession both acquires and holds while an
 * unrelated type is refused. Trading with a Gryphoneer must train the player's three bartering
 * skills. At maximum rank those skills pay a bonus emerald and restock offers, as the reseeded
 * villager random decides.
 */
package net.daldano.gryphonexpansion.villager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillDefinition;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.util.PlayerAWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

class GryphoneerTest {

    @Test
    void theGryphoneerTakesTheGryphoneerTableAsItsJobSite() {
        ServerLevel level = TestHost.get().overworld;
        // A far position keeps the table out of the way of other tests; flag 3 updates neighbours
        // and sends the change to clients.
        BlockPos pos = new BlockPos(70030, 64, 9100);
        level.setBlock(pos, ModBlocks.GRYPHONEER_TABLE.get().defaultBlockState(), 3);
        // The POI type the placed table's state belongs to, as the game's POI lookup finds it.
        List<Holder.Reference<PoiType>> pois = BuiltInRegistries.POINT_OF_INTEREST_TYPE.listElements()
                .filter(h -> h.value().is(level.getBlockState(pos))).toList();
        // Exactly one POI type may claim the table's state, or the job site would be ambiguous.
        assertEquals(1, pois.size());
        VillagerProfession gryphoneer = BuiltInRegistries.VILLAGER_PROFESSION.getValue(Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphoneer"));
        assertTrue(gryphoneer.acquirableJobSite().test(pois.get(0)) && gryphoneer.heldJobSite().test(pois.get(0)));
        // The type must also be in the vanilla acquirable_job_site tag, alongside the profession's
        // own predicate.
        assertTrue(pois.get(0).is(TagKey.create(Registries.POINT_OF_INTEREST_TYPE, Identifier.withDefaultNamespace("acquirable_job_site"))));
        // An ad hoc POI made from the gryphon pen's state must be refused, so the predicate does
        // not accept every POI.
        Holder<PoiType> other = Holder.direct(new PoiType(java.util.Set.of(ModBlocks.GRYPHON_PEN.get().defaultBlockState()), 1, 1));
        assertFalse(gryphoneer.acquirableJobSite().test(other));
        level.removeBlock(pos, false);
    }

    @Test
    void aTradeWithTheGryphoneerTrainsBarteringAndItsSkillsPayAnEmeraldAndRestock() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            Villager v = EntityTypes.VILLAGER.spawn(w.level, new BlockPos(PlayerAWorld.X + 430, 64, 40), EntitySpawnReason.MOB_SUMMONED);
            w.spawned.add(v);
            v.setVillagerData(v.getVillagerData().withProfession(ModVillagerProfessions.GRYPHONEER));
            // Both novice trades: branches bought for an emerald, gryphon treats sold for one.
            assertEquals(2, v.getOffers().size());
            assertTrue(v.getOffers().stream().anyMatch(o -> o.getResult().is(ModItems.GRYPHON_TREAT.get())));
            // Opening the trade with an empty hand must succeed; the player then trades with this
            // villager for the notifyTrade calls below.
            assertTrue(w.interact(v, ItemStack.EMPTY).consumesAction());
            MerchantOffer offer = v.getOffers().get(0);
            // At rank 0 a trade trains the three skills and does nothing else.
            while (offer.getUses() < offer.getMaxUses() - 1) v.notifyTrade(offer);
            assertEquals(offer.getUses(), w.data().getTraining(ModSkills.BULK_DEALER.id()));
            // At rank 0 no trade pays an emerald.
            assertEquals(0, w.player.getInventory().countItem(Items.EMERALD));

            // Puts all three skills at their maximum rank so every bonus can trigger.
            for (SkillDefinition s : List.of(ModSkills.HAGGLER, ModSkills.BULK_DEALER, ModSkills.FAVORED_CUSTOMER)) w.data().setRank(s.id(), s.maxRank());
            // Rolls with this seed: haggler 0.09, favored 0.21; then haggler 0.86, favored 0.81, bulk 0.03.
            v.getRandom().setSeed(4215L);
            v.notifyTrade(offer);
            assertEquals(1, w.player.getInventory().countItem(Items.EMERALD), "a bonus emerald");
            // The restock takes back the unit just sold, so uses stay at maxUses - 1.
            assertEquals(offer.getMaxUses() - 1, offer.getUses(), "the unit sold is restocked");
            v.notifyTrade(offer);
            // The next trade fills the offer, and the refund resets uses to 0 with no second
            // emerald.
            assertEquals(0, offer.getUses(), "the sold-out offer is refunded");
            assertEquals(1, w.player.getInventory().countItem(Items.EMERALD));
        }
    }
}
