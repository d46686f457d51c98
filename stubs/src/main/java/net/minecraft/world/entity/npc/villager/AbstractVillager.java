// Stand-in for Minecraft's AbstractVillager (not the real class): keeps its offers and trading player; a trade uses its offer.
package net.minecraft.world.entity.npc.villager;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;

public abstract class AbstractVillager extends AgeableMob {
    private Player tradingPlayer;
    protected MerchantOffers offers;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }

    public void setTradingPlayer(Player player) { tradingPlayer = player; }

    /** Filled from the trade listings on first use. */
    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades((ServerLevel) level());
        }
        return offers;
    }

    protected abstract void updateTrades(ServerLevel level);

    /** Up to {@code max} of the listings, picked at random, each make an offer. */
    protected void addOffersFromItemListings(ServerLevel level, MerchantOffers offers, VillagerTrades.ItemListing[] listings, int max) {
        List<VillagerTrades.ItemListing> left = new ArrayList<>(List.of(listings));
        for (int i = 0; i < max && !left.isEmpty(); i++) {
            MerchantOffer offer = left.remove(random.nextInt(left.size())).getOffer(level, this, random);
            if (offer != null) offers.add(offer);
        }
    }

    /** What the merchant menu calls when the trading player takes a trade's result. */
    public void notifyTrade(MerchantOffer offer) {
        offer.increaseUses();
        if (tradingPlayer instanceof ServerPlayer) NeoForge.EVENT_BUS.post(new TradeWithVillagerEvent(tradingPlayer, offer, this));
    }
}
