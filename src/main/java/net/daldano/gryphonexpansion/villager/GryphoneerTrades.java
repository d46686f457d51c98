package net.daldano.gryphonexpansion.villager;

import java.util.List;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

/**
 * The gryphoneer's trades, and the Bartering skills on each trade with a gryphoneer: every
 * trade trains them, then Haggler may add an emerald, Favored Customer may restock the unit
 * sold and Bulk Dealer may refill an offer that sold out.
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public final class GryphoneerTrades {

	private GryphoneerTrades() {}

	/**
	 * Two trades a level: at each, the gryphoneer buys a material for an emerald and sells its
	 * wares for emeralds.
	 */
	@SubscribeEvent
	public static void onVillagerTrades(VillagerTradesEvent event) {
		if (!event.getType().equals(ModVillagerProfessions.GRYPHONEER.getKey())) return;
		Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();
		trades.get(1).add(trade(ModItems.BRANCHES, 16, Items.EMERALD, 1, 16, 2));
		trades.get(1).add(trade(Items.EMERALD, 1, ModItems.GRYPHON_TREAT, 4, 12, 1));
		trades.get(2).add(trade(ModItems.GRYPHON_FEATHER, 6, Items.EMERALD, 1, 16, 10));
		trades.get(2).add(trade(Items.EMERALD, 2, ModItems.BANDAGES, 3, 12, 5));
		trades.get(3).add(trade(ModItems.TREATED_LEATHER, 4, Items.EMERALD, 1, 12, 20));
		trades.get(3).add(trade(Items.EMERALD, 8, ModItems.GRYPHON_SADDLE, 1, 3, 10));
		trades.get(4).add(trade(ModItems.GRYPHON_CLAW, 2, Items.EMERALD, 1, 12, 30));
		trades.get(4).add(trade(Items.EMERALD, 12, ModItems.GRYPHON_HARNESS, 1, 3, 15));
		trades.get(5).add(trade(Items.EMERALD, 16, ModItems.BINDING_BRIDLE, 1, 3, 30));
		trades.get(5).add(trade(Items.EMERALD, 20, ModItems.GRYPHON_AMULET, 1, 3, 30));
	}

	private static VillagerTrades.ItemListing trade(ItemLike cost, int costCount, ItemLike result, int resultCount,
			int maxUses, int xp) {
		return (level, trader, random) -> new MerchantOffer(new ItemCost(cost, costCount),
				new ItemStack(result, resultCount), maxUses, xp, 0.05f);
	}

	/**
	 * Fired after the trade has used its offer, so a sold-out offer is already out of stock here.
	 */
	@SubscribeEvent
	public static void onTrade(TradeWithVillagerEvent event) {
		if (!(event.getAbstractVillager() instanceof Villager villager)
				|| !villager.getVillagerData().profession().is(ModVillagerProfessions.GRYPHONEER.getKey())) return;
		Player player = event.getEntity();
		MerchantOffer offer = event.getMerchantOffer();
		RandomSource random = villager.getRandom();
		// HAGGLER, BULK_DEALER and FAVORED_CUSTOMER share this counter, so one call trains all three.
		SkillEffects.trainCounter(player, ModSkills.HAGGLER.trainingCounterKey());
		if (SkillEffects.rollHagglerBonusEmerald(player, random)) {
			player.getInventory().placeItemBackInInventory(new ItemStack(Items.EMERALD));
		}
		if (SkillEffects.rollFavoredCustomerRestock(player, random)) {
			// An offer cannot give back a single use, so it is emptied and used again up to one
			// use fewer.
			int uses = offer.getUses() - 1;
			offer.resetUses();
			for (int i = 0; i < uses; i++) offer.increaseUses();
		}
		if (offer.isOutOfStock() && SkillEffects.rollBulkDealerRefund(player, random)) {
			offer.resetUses();
		}
	}
}
