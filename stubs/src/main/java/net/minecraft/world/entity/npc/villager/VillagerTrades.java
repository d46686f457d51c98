// Stand-in for Minecraft's VillagerTrades (not the real class): the trade listings by level per profession, which the host fills at start.
package net.minecraft.world.entity.npc.villager;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {
    public static final Map<ResourceKey<VillagerProfession>, Int2ObjectMap<ItemListing[]>> TRADES = new HashMap<>();

    public interface ItemListing {
        MerchantOffer getOffer(ServerLevel level, Entity trader, RandomSource random);
    }
}
