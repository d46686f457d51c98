package net.daldano.gryphonexpansion.entity;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Makes the four Iskaran mounts produce babies.
 *
 * <p>Two paths: a mount that spawns naturally or with chunk generation has a small chance to be a baby
 * instead, and a spawn egg used on an adult of the same type spawns a baby beside it.
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public final class MythicalBabies {

    /** Negative vanilla age marks a child. */
    public static final int BABY_AGE = -24000;

    /** Chance that a naturally spawned mount arrives as a baby instead of an adult. */
    private static final float NATURAL_BABY_CHANCE = 0.15F;

    private MythicalBabies() {}

    /**
     * A naturally or chunk-generation spawned mount is sometimes a baby instead of an adult. Other spawn
     * reasons are not odds-rolled here.
     */
    public static void maybeSpawnAsBaby(AgeableMob mob, EntitySpawnReason reason) {
        // Only these two reasons roll the 15% chance; spawn eggs, breeding and commands never do
        // here.
        if ((reason == EntitySpawnReason.NATURAL || reason == EntitySpawnReason.CHUNK_GENERATION)
                && mob.getRandom().nextFloat() < NATURAL_BABY_CHANCE) {
            // -24000 ticks is one in-game day of growing before the mob becomes an adult.
            mob.setAge(BABY_AGE);
        }
    }

    private static boolean isMythical(Entity entity) {
        return entity instanceof GryphonEntity
                || entity instanceof HippogryphEntity
                || entity instanceof DemigryphEntity
                || entity instanceof GryphHoundEntity;
    }

    /**
     * Using a spawn egg of one of the four mount types on an adult of the same type spawns a baby mount
     * beside it, inheriting the egg's custom name, and consumes the egg unless in creative mode.
     */
    @SubscribeEvent
    public static void onSpawnEggOnAdult(PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        ItemStack stack = event.getItemStack();
        // Other mobs and babies fall through untouched, so vanilla interaction still applies to
        // them.
        if (!isMythical(target) || !(target instanceof AgeableMob parent) || parent.isBaby()) {
            return;
        }
        // The egg must spawn the target's own type; an egg of another mount does nothing here.
        if (!SpawnEggItem.spawnsEntity(stack, target.getType())) {
            return;
        }

        // Past this point the interaction is handled here.
        event.setCanceled(true);
        // Both sides cancel with SUCCESS so vanilla handling stops, but only the server goes on to
        // spawn.
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }

        EntityType<?> type = target.getType();
        // The cast holds because the type is taken from a target already proven to be an
        // AgeableMob.
        AgeableMob baby = (AgeableMob) type.create(serverLevel, EntitySpawnReason.SPAWN_ITEM_USE);
        if (baby == null) {
            return;
        }
        // Placed on the parent, facing a random yaw from 0 to 360 degrees, with level pitch.
        baby.snapTo(parent.getX(), parent.getY(), parent.getZ(), serverLevel.getRandom().nextFloat() * 360F, 0F);
        baby.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(parent.blockPosition()),
                EntitySpawnReason.SPAWN_ITEM_USE, null);
        // Set after finalizeSpawn so whatever age spawn setup assigned, the result is always a
        // baby.
        baby.setAge(BABY_AGE);

        // Only an explicitly renamed egg names the baby; the egg's default item name is never
        // copied.
        if (stack.has(DataComponents.CUSTOM_NAME)) {
            baby.setCustomName(stack.getHoverName());
        }
        serverLevel.addFreshEntityWithPassengers(baby);
        // Creative players keep the egg.
        if (!event.getEntity().getAbilities().instabuild) {
            stack.shrink(1);
        }
    }
}
