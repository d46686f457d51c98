// Stand-in for Minecraft's VillagerTrades (not the real class): the trade listing type of professions.
package net.minecraft.world.entity.npc.villager;

public class VillagerTrades {
    public interface ItemListing {}
}
