// Stand-in for Minecraft's SpawnEggItem (not the real class): an item tied to the entity type it spawns.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(Properties properties) {
        super(properties);
        this.type = properties.spawnEggType;
    }

    public EntityType<?> getType(ItemStack stack) { return type; }

    public static boolean spawnsEntity(ItemStack stack, EntityType<?> type) {
        return stack.getItem() instanceof SpawnEggItem egg && egg.getType(stack) == type;
    }
}
