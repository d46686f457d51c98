// Stand-in for Minecraft's Villager (not the real class): its profession and level pick its offers; a player's use starts trading.
package net.minecraft.world.entity.npc.villager;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData villagerData = new VillagerData(Holder.Reference.createStandAlone(BuiltInRegistries.VILLAGER_PROFESSION, VillagerProfession.NONE), 1);

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) { return null; }

    public VillagerData getVillagerData() { return villagerData; }
    public void setVillagerData(VillagerData data) { villagerData = data; }

    /** A villager with offers trades with the player (the trading screen is not drawn). */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (getOffers().isEmpty()) return super.mobInteract(player, hand);
        setTradingPlayer(player);
        return InteractionResult.SUCCESS_SERVER;
    }

    /** Two offers from the profession's listings at the villager's level. */
    @Override
    protected void updateTrades(ServerLevel level) {
        Int2ObjectMap<VillagerTrades.ItemListing[]> byLevel = VillagerTrades.TRADES.get(villagerData.profession().unwrapKey().orElseThrow());
        if (byLevel != null && byLevel.containsKey(villagerData.level())) addOffersFromItemListings(level, offers, byLevel.get(villagerData.level()), 2);
    }
}
