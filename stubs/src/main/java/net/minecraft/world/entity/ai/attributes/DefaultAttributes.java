// Stand-in for Minecraft's DefaultAttributes (not the real class): attribute suppliers per entity type; the host puts the mod's (EntityAttributeCreationEvent) here.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    static {
        SUPPLIERS.put(EntityTypes.PLAYER, Player.createAttributes().build());
        AttributeSupplier horse = AbstractHorse.createBaseHorseAttributes().build();
        SUPPLIERS.put(EntityTypes.HORSE, horse);
        SUPPLIERS.put(EntityTypes.SKELETON_HORSE, horse);
        SUPPLIERS.put(EntityTypes.ZOMBIE_HORSE, horse);
        SUPPLIERS.put(EntityTypes.WOLF, net.minecraft.world.entity.Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.MAX_HEALTH, 8.0).add(Attributes.ATTACK_DAMAGE, 4.0).build());
    }
    /**
     * Types not filled in the static block give null here, while in Minecraft every vanilla living
     * entity type has a supplier.
     */
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) { return SUPPLIERS.get(type); }
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
