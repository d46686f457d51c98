// Stand-in for Minecraft's ItemSupplier (not the real class): an entity rendered as an item.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

public interface ItemSupplier {
    ItemStack getItem();
}
