/*
 * A falling meteor: spawnAbove places it up to 20 blocks over an impact point, capped one below
 * the world's top, and records the impact height and optional owner. Each tick it moves down 0.6
 * blocks without collision and emits flame and smoke on the server. Once it reaches or passes the
 * target height, the server discards it and calls InfernoCatalystEffect.impact with the owner
 * looked up by UUID. It cannot be picked or hurt and is drawn as burning.
 */
package net.daldano.gryphonexpansion.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.catalyst.InfernoCatalystEffect;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class MeteorEntity extends Entity {
    /**
     * Blocks dropped per tick; from the full 20-block height it reaches the target after 34 ticks
     * (20 / 0.6 ≈ 33.3).
     */
    private static final double FALL_SPEED = 0.6D;

    private double targetY;
    @Nullable
    private UUID ownerUuid;

    public MeteorEntity(EntityType<? extends MeteorEntity> type, Level level) {
        super(type, level);
        // Makes move() go through blocks, so the meteor falls straight down to targetY.
        this.noPhysics = true;
    }

    public static MeteorEntity spawnAbove(ServerLevel level, Vec3 impactPos, @Nullable Player owner) {
        // Example: an impact at y 60 spawns the meteor at y 80, unless the world's max height
        // minus one is lower.
        double spawnY = Math.min(impactPos.y + 20.0D, level.getMaxY() - 1);
        MeteorEntity meteor = new MeteorEntity(ModEntities.METEOR.get(), level);
        meteor.setPos(impactPos.x, spawnY, impactPos.z);
        meteor.targetY = impactPos.y;
        meteor.ownerUuid = owner != null ? owner.getUUID() : null;
        level.addFreshEntity(meteor);
        return meteor;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        this.move(MoverType.SELF, new Vec3(0.0D, -FALL_SPEED, 0.0D));

        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(
                ParticleTypes.FLAME,
                this.getX(),
                this.getY(),
                this.getZ(),
                4,
                0.15D,
                0.15D,
                0.15D,
                0.02D
            );
            serverLevel.sendParticles(
                ParticleTypes.LARGE_SMOKE,
                this.getX(),
                this.getY(),
                this.getZ(),
                2,
                0.1D,
                0.1D,
                0.1D,
                0.0D
            );
        }

        if (!this.level().isClientSide() && this.isAlive() && this.getY() <= this.targetY) {
            Vec3 impactPos = this.position();
            ServerLevel serverLevel = (ServerLevel) this.level();
            // The owner is looked up before discard; if no owner was stored or that player is not
            // online, impact receives null.
            Player owner = ownerUuid != null ? serverLevel.getServer().getPlayerList().getPlayer(ownerUuid) : null;
            this.discard();
            InfernoCatalystEffect.impact(serverLevel, impactPos, owner);
        }
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        return false;
    }

    @Override
    public boolean displayFireAnimation() {
        return true;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput tag) {
        // Owner is written only when present; reading maps a missing key back to null.
        tag.putDouble("TargetY", this.targetY);
        if (ownerUuid != null) {
            tag.store("Owner", UUIDUtil.CODEC, ownerUuid);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput tag) {
        // A missing TargetY reads as 0, so such a meteor keeps falling until y 0 before it
        // impacts.
        this.targetY = tag.getDoubleOr("TargetY", 0.0D);
        this.ownerUuid = tag.read("Owner", UUIDUtil.CODEC).orElse(null);
    }
}
