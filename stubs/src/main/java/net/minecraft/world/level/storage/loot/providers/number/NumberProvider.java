// Stand-in for Minecraft's NumberProvider (not the real class): a number drawn for a loot roll.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public interface NumberProvider {
    float getFloat(LootContext context);
    default int getInt(LootContext context) { return Math.round(getFloat(context)); }
}
