// Stand-in for Minecraft's Mob (not the real class): goal selectors, navigation and controls driven from serverAiStep; target, home, persistence.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Holds a mob's AI parts and state; serverAiStep runs the target goals, the goals, navigation, the
 * custom step, and then the move, look and jump controls, unless AI is off.
 */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    private LivingEntity target;
    private boolean aggressive, persistenceRequired, noAi, canPickUpLoot;
    private BlockPos homePosition = BlockPos.ZERO;
    private int homeRadius = -1;
    public int ambientSoundTime;
    protected int xpReward;
    @Override
    protected int getExperienceReward(ServerLevel level, Entity killer) { return xpReward; }
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }
    protected void registerGoals() {}
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    public JumpControl getJumpControl() { return jumpControl; }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean b) { aggressive = b; }
    public void setNoAi(boolean b) { noAi = b; }
    public boolean canPickUpLoot() { return canPickUpLoot; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    protected float getEquipmentDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }

    public void setHomeTo(BlockPos pos, int radius) { homePosition = pos; homeRadius = radius; }
    public boolean hasHome() { return homeRadius != -1; }
    public BlockPos getHomePosition() { return homePosition; }
    public void clearHome() { homeRadius = -1; }
    public boolean isWithinHome() { return isWithinHome(blockPosition()); }
    public boolean isWithinHome(BlockPos pos) { return homeRadius == -1 || homePosition.distSqr(pos) < (double) (homeRadius * homeRadius); }

    /**
     * Returns the group data untouched, while the game's Mob also adds a random follow-range bonus
     * and may make the mob left-handed.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData groupData) {
        return groupData;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        return mobInteract(player, hand);
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    // A mob's speed is also its forward input, so a move control that sets the speed walks the mob.
    @Override public void setSpeed(float speed) { super.setSpeed(speed); setZza(speed); }

    /**
     * No weapon enchantment effects are applied here, unlike the game.
     */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        float damage = getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE) ? (float) getAttributeValue(Attributes.ATTACK_DAMAGE) : 2.0F;
        DamageSource source = damageSources().mobAttack(this);
        boolean hit = target.hurtServer(level, source, damage);
        if (hit) {
            float kb = getAttributes().hasAttribute(Attributes.ATTACK_KNOCKBACK) ? (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK) : 0.0F;
            if (kb > 0.0F && target instanceof LivingEntity le) {
                double r = getYRot() * Math.PI / 180.0;
                le.knockback(kb * 0.5, Math.sin(r), -Math.cos(r));
            }
            setLastHurtMob(target);
        }
        return hit;
    }
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return getAttackBoundingBox(0.5).intersects(target.getBoundingBox());
    }

    protected SoundEvent getAmbientSound() { return null; }

    @Override
    protected final void serverAiStep() {
        if (noAi) return;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        if (level() instanceof ServerLevel sl) customServerAiStep(sl);
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }
    protected void customServerAiStep(ServerLevel level) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("PersistenceRequired", persistenceRequired);
        out.putBoolean("CanPickUpLoot", canPickUpLoot);
        if (noAi) out.putBoolean("NoAI", true);
        if (hasHome()) { out.putInt("home_radius", homeRadius); out.putLong("home_pos", homePosition.asLong()); }
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        persistenceRequired = in.getBooleanOr("PersistenceRequired", false);
        canPickUpLoot = in.getBooleanOr("CanPickUpLoot", false);
        noAi = in.getBooleanOr("NoAI", false);
        homeRadius = in.getIntOr("home_radius", -1);
        if (homeRadius != -1) homePosition = BlockPos.of(in.getLongOr("home_pos", 0L));
    }
}
