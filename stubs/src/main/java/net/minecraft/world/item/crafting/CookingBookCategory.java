// Stand-in for Minecraft's CookingBookCategory (not the real class): recipe book tabs of cooking recipes.
package net.minecraft.world.item.crafting;

public enum CookingBookCategory { FOOD, BLOCKS, MISC }
