// Stand-in for Minecraft's Enchantment (not the real class): a data-driven enchantment entry with a name and max level.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
}
