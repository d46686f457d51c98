/*
 * A Husk subclass for summoned minions. startEmerging freezes the mob (no AI, gravity or damage)
 * and raises it one block over 50 ticks, after which finishEmerging restores normal behaviour.
 * Once it has emerged, a server-side countdown discards it when lifespanTicks runs out. The
 * emerging and husk flags are synced to clients, which only play the emerge animation while the
 * server moves the body. It targets any Monster except other minions, is not removed for being far
 * away, picks up no loot and does not convert in water.
 */
package net.daldano.gryphonexpansion.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A summoned Husk that rises out of the ground before acting, hunts other monsters and
 * disappears once its lifespan runs out.
 */
public class LichMinionEntity extends Husk {
    /**
     * Length of the rise in ticks; progress is elapsed ticks divided by this, so after 25 ticks
     * the minion is halfway up.
     */
    public static final int EMERGE_DURATION_TICKS = 50;

    private static final EntityDataAccessor<Boolean> DATA_EMERGING =
        SynchedEntityData.defineId(LichMinionEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Boolean> DATA_HUSK_VARIANT =
        SynchedEntityData.defineId(LichMinionEntity.class, EntityDataSerializers.BOOLEAN);

    public final AnimationState emergingAnimationState = new AnimationState();

    /**
     * Remaining ticks before discard. If setLifespanTicks is never called this stays 0, so the
     * minion is discarded on its first server tick after emerging.
     */
    private int lifespanTicks;
    @Nullable
    private UUID summonerId;
    private double emergeStartY;
    private double emergeTargetY;
    /**
     * Tick count when emerging was first seen by updateEmerging; -1 means not yet recorded, and
     * each side records its own value.
     */
    private int emergeStartTick = -1;

    public LichMinionEntity(EntityType<? extends Husk> type, Level level) {
        super(type, level);
    }

    /**
     * Reuses the zombie attribute defaults unchanged.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_EMERGING, false);
        builder.define(DATA_HUSK_VARIANT, false);
    }

    /**
     * Synced flag marking this minion as the husk variant.
     */
    public void setHuskVariant(boolean huskVariant) {
        entityData.set(DATA_HUSK_VARIANT, huskVariant);
    }

    public boolean isHuskVariant() {
        return entityData.get(DATA_HUSK_VARIANT);
    }

    public void setLifespanTicks(int ticks) {
        this.lifespanTicks = ticks;
    }

    public void setSummoner(@Nullable UUID summonerId) {
        this.summonerId = summonerId;
    }

    @Nullable
    public UUID getSummoner() {
        return summonerId;
    }

    /**
     * Records the start height and a target one block above, then turns off AI, gravity and damage
     * so the server can move the body directly; the synced flag starts the client animation.
     */
    public void startEmerging() {
        this.emergeStartY = getY();
        this.emergeTargetY = getY() + 1.0D;
        entityData.set(DATA_EMERGING, true);
        setNoAi(true);
        setNoGravity(true);
        setInvulnerable(true);
    }

    public boolean isEmerging() {
        return entityData.get(DATA_EMERGING);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Targets any Monster except other minions; the true argument requires the target to be in
        // sight.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(
            this,
            Monster.class,
            true,
            (target, level) -> !(target instanceof LichMinionEntity)
        ));
    }

    @Override
    public void tick() {
        super.tick();
        updateEmerging();

        // Because of short-circuiting, the decrement runs only on the server, for a living minion
        // that has finished emerging, so the rise does not use up any lifespan.
        if (!level().isClientSide() && this.isAlive() && !isEmerging() && --lifespanTicks <= 0) {
            discard();
        }
    }

    private void updateEmerging() {
        if (!isEmerging()) {
            emergingAnimationState.stop();
            return;
        }

        // Both sides start the animation from the current tick count.
        emergingAnimationState.startIfStopped(tickCount);

        if (emergeStartTick < 0) {
            emergeStartTick = tickCount;
        }

        // Only the server moves the body and ends emerging; clients follow through position
        // updates and the synced flag.
        if (level().isClientSide()) {
            return;
        }

        // Example: 10 ticks in, progress is 10 / 50 = 0.2, so the minion sits 0.2 blocks above its
        // start height; the clamp holds progress at 1.0 on any later tick.
        float progress = Mth.clamp((tickCount - emergeStartTick) / (float) EMERGE_DURATION_TICKS, 0.0F, 1.0F);
        setPos(getX(), Mth.lerp(progress, emergeStartY, emergeTargetY), getZ());
        // At full progress the minion has reached emergeTargetY, so the freeze flags are reversed.
        if (progress >= 1.0F) {
            finishEmerging();
        }
    }

    private void finishEmerging() {
        entityData.set(DATA_EMERGING, false);
        setNoAi(false);
        setNoGravity(false);
        setInvulnerable(false);
    }

    @Override
    public boolean removeWhenFarAway(double distanceSquared) {
        return false;
    }

    @Override
    public boolean canPickUpLoot() {
        return false;
    }

    @Override
    protected boolean convertsInWater() {
        return false;
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("LifespanTicks", lifespanTicks);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Only the remaining lifespan is stored; when the key is absent the current value is kept.
        this.lifespanTicks = input.getIntOr("LifespanTicks", lifespanTicks);
    }
}
