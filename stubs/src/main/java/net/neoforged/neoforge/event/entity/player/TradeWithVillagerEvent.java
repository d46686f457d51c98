// Stand-in for NeoForge's TradeWithVillagerEvent (not the real class): a player's trade that used a villager's offer.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;

public class TradeWithVillagerEvent extends PlayerEvent {
    private final MerchantOffer offer;
    private final AbstractVillager villager;

    public TradeWithVillagerEvent(Player player, MerchantOffer offer, AbstractVillager villager) {
        super(player);
        this.offer = offer;
        this.villager = villager;
    }

    public MerchantOffer getMerchantOffer() { return offer; }
    public AbstractVillager getAbstractVillager() { return villager; }
}
