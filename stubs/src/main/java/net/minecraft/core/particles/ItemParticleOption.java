// Stand-in for Minecraft's ItemParticleOption (not the real class): an item-textured particle.
package net.minecraft.core.particles;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack stack;

    /**
     * An empty stack is accepted here, unlike Minecraft, which throws IllegalArgumentException for
     * it.
     */
    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
        this.type = type;
        this.stack = stack;
    }

    public ItemParticleOption(ParticleType<ItemParticleOption> type, Item item) { this(type, new ItemStack(item)); }

    public ItemStack getItem() { return stack; }
    @Override public ParticleType<ItemParticleOption> getType() { return type; }
}
