// Stand-in for Minecraft's HolderOwner (not the real interface): marks who owns a holder.
package net.minecraft.core;

public interface HolderOwner<T> {
    default boolean canSerializeIn(HolderOwner<T> owner) { return owner == this; }
}
