/*
 * Rebuilds a gryphon from the entity data stored in its heart and places it at the requested
 * point, tamed to the given player. It returns null and adds nothing if the entity cannot be
 * created or the spot is blocked.
 */
package net.daldano.gryphonexpansion.entity;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.component.GryphonHeartData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.Vec3;

public final class GryphonResurrection {
    private GryphonResurrection() {}

    @Nullable
    public static GryphonEntity spawn(GryphonHeartData data, ServerLevel serverLevel, double x, double y, double z, Player owner) {
        GryphonEntity newGryphon = ModEntities.GRYPHON.get().create(serverLevel, EntitySpawnReason.TRIGGERED);
        if (newGryphon == null) return null;
        CompoundTag savedNbt = data.entityData().copyTag();
        newGryphon.load(TagValueInput.create(ProblemReporter.DISCARDING, serverLevel.registryAccess(), savedNbt));
        // This runs after load, so the restored entity comes back at a quarter of max health and
        // never below 1. For example, max 40 gives 10 and max 2 gives 1.
        newGryphon.setHealth(Math.max(1.0f, newGryphon.getMaxHealth() * 0.25f));
        // Positioning must follow load, since loading the saved data would otherwise set the
        // placement.
        newGryphon.snapTo(x, y, z, serverLevel.getRandom().nextFloat() * 360.0f, 0.0f);
        newGryphon.setDeltaMovement(Vec3.ZERO);
        if (!serverLevel.noCollision(newGryphon)) return null;
        newGryphon.tame(owner);
        newGryphon.setOrderedToSit(false);
        serverLevel.addFreshEntity(newGryphon);
        return newGryphon;
    }
}
