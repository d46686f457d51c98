// Stand-in for Minecraft's LivingEntity (not the real class): keeps health, attributes, effects, equipment; hurt/death with NeoForge events; simple travel.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity implements ContainerUser {
    private final AttributeMap attributes;
    private float health;
    private float absorption;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public float xxa, yya, zza;
    public boolean jumping;
    public boolean swinging;
    public InteractionHand swingingArm;
    public int swingTime, hurtTime, hurtDuration, deathTime;
    protected boolean dead;
    protected int noActionTime;
    private float speed;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerMemoryTime;
    protected float lastHurt;
    private boolean fallFlying;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().build());
        this.health = getMaxHealth();
        this.yHeadRot = this.yBodyRot = getYRot();
    }

    /**
     * Unlike vanilla's living base, this set adds attack damage and follow range and lacks max
     * absorption, oxygen bonus and several others.
     */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
            .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.STEP_HEIGHT).add(Attributes.SCALE)
            .add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.FALL_DAMAGE_MULTIPLIER).add(Attributes.JUMP_STRENGTH)
            .add(Attributes.FLYING_SPEED).add(Attributes.ATTACK_DAMAGE).add(Attributes.ATTACK_KNOCKBACK).add(Attributes.FOLLOW_RANGE);
    }

    /**
     * Defines no entries; vanilla syncs health, effect particles and living flags through entity
     * data, while health here is a plain field.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        out.putFloat("Health", health);
        out.putFloat("AbsorptionAmount", absorption);
        attributes.save(out.child("attributes"));
        for (Map.Entry<EquipmentSlot, ItemStack> e : equipment.entrySet())
            if (!e.getValue().isEmpty()) out.store("equipment_" + e.getKey().getName(), ItemStack.CODEC, e.getValue());
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        in.child("attributes").ifPresent(attributes::load);
        setHealth(in.getFloatOr("Health", getMaxHealth()));
        absorption = in.getFloatOr("AbsorptionAmount", 0.0F);
        for (EquipmentSlot slot : EquipmentSlot.values()) in.read("equipment_" + slot.getName(), ItemStack.CODEC).ifPresent(stack -> equipment.put(slot, stack));
    }

    // attributes
    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    protected void refreshDirtyAttributes() {
        for (AttributeInstance inst : attributes.getAttributesToUpdate()) onAttributeUpdated(inst.getAttribute());
        attributes.getAttributesToUpdate().clear();
    }
    protected void onAttributeUpdated(Holder<Attribute> attribute) {
        if (attribute.is(Attributes.MAX_HEALTH)) { if (getHealth() > getMaxHealth()) setHealth(getMaxHealth()); }
        else if (attribute.is(Attributes.SCALE)) refreshDimensions();
    }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    public float getScale() { return attributes.hasAttribute(Attributes.SCALE) ? (float) getAttributeValue(Attributes.SCALE) : 1.0F; }
    @Override
    public float maxUpStep() { return attributes.hasAttribute(Attributes.STEP_HEIGHT) ? (float) getAttributeValue(Attributes.STEP_HEIGHT) : 0.6F; }
    @Override
    protected double getDefaultGravity() { return attributes.hasAttribute(Attributes.GRAVITY) ? getAttributeValue(Attributes.GRAVITY) : 0.08; }

    // health
    public float getHealth() { return health; }
    public void setHealth(float h) { this.health = Math.max(0.0F, Math.min(h, getMaxHealth())); }
    /**
     * No NeoForge LivingHealEvent is posted, so heals cannot be changed or cancelled.
     */
    public void heal(float amount) { if (getHealth() > 0.0F) setHealth(getHealth() + amount); }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float a) { absorption = Math.max(0.0F, a); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }
    public boolean isBaby() { return false; }
    public float getAgeScale() { return isBaby() ? 0.5F : 1.0F; }
    @Override
    public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose).scale(getScale()); }
    protected EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions().scale(getAgeScale()); }
    public boolean isSleeping() { return false; }
    public Direction getBedOrientation() { return null; }
    public boolean isFallFlying() { return fallFlying; }
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        int d = EntityHooks.useItemStart(this, stack, stack.getItem().getUseDuration(stack, this));
        if (d < 0) return;
        useItem = stack; useItemRemaining = d;
    }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    protected void updateUsingItem() {
        if (!isUsingItem()) return;
        if (--useItemRemaining <= 0) {
            ItemStack used = useItem;
            stopUsingItem();
            ItemStack result = used.getItem().finishUsingItem(used, level(), this);
            // The result always goes to the main hand, even when the off hand began the use;
            // vanilla puts it back in the hand used and posts the NeoForge tick and finish events
            // skipped here.
            if (result != used) setItemInHand(InteractionHand.MAIN_HAND, result);
        }
    }
    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && canBeSeenByAnyone(); }
    public boolean canBeSeenByAnyone() { return !isSpectator() && isAlive(); }
    public boolean canAttack(LivingEntity target) { return !(target instanceof Player p && p.getAbilities().invulnerable) && target.canBeSeenAsEnemy(); }
    /**
     * Sneaking, armor and mob heads change nothing; vanilla scales invisibility by armor cover,
     * giving 0.07 only with none worn.
     */
    public double getVisibilityPercent(Entity targetingEntity) { return isInvisible() ? 0.07 : 1.0; }
    public boolean hasLineOfSight(Entity other) { return other.level() == level(); }
    @Override
    public boolean isPickable() { return !isRemoved(); }
    @Override
    public boolean isPushable() { return isAlive() && !isSpectator(); }

    // effects
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        if (!canBeAffected(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        if (!EntityHooks.effectAdded(this, old, instance, source)) return false;
        if (old == null) {
            activeEffects.put(instance.getEffect(), instance);
            instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
            instance.getEffect().value().onEffectAdded(this, instance.getAmplifier());
            return true;
        }
        if (old.update(instance)) {
            instance.getEffect().value().removeAttributeModifiers(attributes);
            instance.getEffect().value().addAttributeModifiers(attributes, old.getAmplifier());
            return true;
        }
        return false;
    }
    /**
     * Skips the applicability check, the added hook and the update of an existing instance that
     * vanilla forceAddEffect still performs.
     */
    public void forceAddEffect(MobEffectInstance instance, Entity source) {
        activeEffects.put(instance.getEffect(), instance);
        instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
    }
    public boolean canBeAffected(MobEffectInstance instance) { return EntityHooks.effectApplicable(this, instance); }
    /**
     * No NeoForge MobEffectEvent.Remove is posted, so removal cannot be cancelled; tickEffects
     * likewise posts no Expired event.
     */
    public boolean removeEffect(Holder<MobEffect> effect) {
        if (!activeEffects.containsKey(effect)) return false;
        MobEffectInstance inst = activeEffects.remove(effect);
        inst.getEffect().value().removeAttributeModifiers(attributes);
        return true;
    }
    public boolean removeAllEffects() {
        boolean any = false;
        for (Holder<MobEffect> h : new ArrayList<>(activeEffects.keySet())) any |= removeEffect(h);
        return any;
    }
    protected void tickEffects() {
        if (!(level() instanceof ServerLevel sl)) return;
        List<MobEffectInstance> expired = new ArrayList<>();
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) if (!inst.tickServer(sl, this, () -> {})) expired.add(inst);
        for (MobEffectInstance inst : expired) {
            if (activeEffects.get(inst.getEffect()) != inst) continue;
            activeEffects.remove(inst.getEffect());
            inst.getEffect().value().removeAttributeModifiers(attributes);
        }
    }

    // equipment
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        ItemStack old = getItemBySlot(slot);
        equipment.put(slot, stack);
        onEquipItem(slot, old, stack);
    }
    public void onEquipItem(EquipmentSlot slot, ItemStack oldItem, ItemStack newItem) {}
    public boolean canUseSlot(EquipmentSlot slot) { return true; }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack getBodyArmorItem() { return getItemBySlot(EquipmentSlot.BODY); }
    public void swing(InteractionHand hand) { swing(hand, false); }
    /**
     * Always restarts the swing, with no broadcast to clients and no check for a swing half done,
     * both of which vanilla has.
     */
    public void swing(InteractionHand hand, boolean updateSelf) { swinging = true; swingingArm = hand; swingTime = 0; }

    // combat
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    public void setLastHurtByPlayer(Player player, int memoryTime) { lastHurtByPlayer = player; lastHurtByPlayerMemoryTime = memoryTime; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
    public void setLastHurtMob(Entity e) { if (e instanceof LivingEntity l) { lastHurtMob = l; lastHurtMobTimestamp = tickCount; } }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
        float amt = EntityHooks.incomingDamage(this, source, amount);
        if (amt < 0) return false;
        // Vanilla ignores all fire-tagged damage under Fire Resistance; only in-fire damage is
        // ignored here.
        if (source.is(net.minecraft.world.damagesource.DamageTypes.IN_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        boolean fresh = true;
        if (invulnerableTime > 10) {
            if (amt <= lastHurt) return false;
            float extra = amt - lastHurt;
            lastHurt = amt;
            amt = extra;
            fresh = false;
        } else {
            lastHurt = amt;
            invulnerableTime = 20;
            hurtDuration = hurtTime = 10;
        }
        actuallyHurt(level, source, amt);
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity la) {
            setLastHurtByMob(la);
            la.setLastHurtMob(this);
            if (attacker instanceof Player p) setLastHurtByPlayer(p, 100);
        }
        if (fresh) {
            hurtMarked = true;
            Entity direct = source.getDirectEntity();
            if (direct != null && !source.is(net.minecraft.world.damagesource.DamageTypes.MAGIC)) {
                knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
            }
        }
        // No totem check comes before death, unlike vanilla, which tries a totem of undying first.
        if (isDeadOrDying()) die(source);
        return true;
    }
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return isInvulnerableToBase(source); }
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        // Armor takes no durability loss, and no combat tracker entry or damage stat is recorded,
        // as vanilla does.
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float afterAbsorb = Math.max(amount - getAbsorptionAmount(), 0.0F);
        setAbsorptionAmount(getAbsorptionAmount() - (amount - afterAbsorb));
        afterAbsorb = EntityHooks.damagePre(this, source, amount, afterAbsorb);
        if (afterAbsorb > 0.0F) setHealth(getHealth() - afterAbsorb);
        EntityHooks.damagePost(this, source, amount, afterAbsorb);
    }
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.isBypassArmor()) return amount;
        float armor = getArmorValue(), tough = attributes.hasAttribute(Attributes.ARMOR_TOUGHNESS) ? (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS) : 0.0F;
        float eff = Math.max(armor - amount / (2.0F + tough / 4.0F), armor * 0.2F);
        return amount * (1.0F - Math.min(eff, 20.0F) / 25.0F);
    }
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        MobEffectInstance res = getEffect(MobEffects.RESISTANCE);
        if (res != null && !source.isBypassArmor()) amount = Math.max(amount * (1.0F - (res.getAmplifier() + 1) * 0.2F), 0.0F);
        return amount;
    }
    public void knockback(double power, double xd, double zd) {
        power *= 1.0 - (attributes.hasAttribute(Attributes.KNOCKBACK_RESISTANCE) ? getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) : 0.0);
        if (power <= 0.0) return;
        double len = Math.sqrt(xd * xd + zd * zd);
        if (len < 1.0E-5) return;
        Vec3 d = getDeltaMovement();
        double kx = xd / len * power, kz = zd / len * power;
        setDeltaMovement(d.x / 2.0 - kx, onGround() ? Math.min(0.4, d.y / 2.0 + power) : d.y, d.z / 2.0 - kz);
        hurtMarked = true;
    }
    public void knockback(double power, double xd, double zd, DamageSource source, float cause) { knockback(power, xd, zd, source, cause, false); }
    public void knockback(double power, double xd, double zd, DamageSource source, float cause, boolean sprinting) { knockback(power, xd, zd); }
    public void die(DamageSource source) {
        if (isRemoved() || dead || !EntityHooks.death(this, source)) return;
        dead = true;
        Entity killer = source.getEntity();
        if (killer instanceof LivingEntity lk) lk.killedEntity(level() instanceof ServerLevel sl ? sl : null, this, source);
        if (level() instanceof ServerLevel sl) dropAllDeathLoot(sl, source);
        // No death entity event is broadcast and no kill score awarded, unlike vanilla die.
        setPose(Pose.DYING);
    }
    public boolean killedEntity(ServerLevel level, LivingEntity victim, DamageSource source) { return true; }
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        List<ItemEntity> captured = new ArrayList<>();
        capturedDrops = captured;
        boolean recent = lastHurtByPlayerMemoryTime > 0;
        dropFromLootTable(level, source, recent);
        dropCustomDeathLoot(level, source, recent);
        capturedDrops = null;
        if (EntityHooks.drops(this, source, captured, recent)) for (ItemEntity item : captured) level.addFreshEntity(item);
        if (lastHurtByPlayer != null) {
            // No mob-loot game rule check and no equipment drop; experience goes straight to the
            // last player who hit, where vanilla drops orbs at the body.
            int xp = EntityHooks.experienceDrop(this, lastHurtByPlayer, getExperienceReward(level, source.getEntity()));
            if (xp > 0) lastHurtByPlayer.giveExperiencePoints(xp);
        }
    }
    protected int getExperienceReward(ServerLevel level, Entity killer) { return 0; }
    private List<ItemEntity> capturedDrops;
    @Override
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (capturedDrops == null) return super.spawnAtLocation(level, stack, yOffset);
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        capturedDrops.add(item);
        return item;
    }
    // Rolls the type's loot table (entities/<id>) with the killer in the context and runs the global loot modifiers over it.
    protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean playerKilled) {
        // playerKilled is ignored, and the context gets no damage source, direct attacker or last
        // damage player, which vanilla adds, so loot conditions on them find nothing.
        var key = net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.LOOT_TABLE, getType().key().identifier().withPrefix("entities/"));
        var params = new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.THIS_ENTITY, this)
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN, position())
                .withOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ATTACKING_ENTITY, source.getEntity())
                .create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.ENTITY);
        var context = new net.minecraft.world.level.storage.loot.LootContext(params, level.getRandom());
        var loot = level.getServer().lootTables.getOrDefault(key, net.minecraft.world.level.storage.loot.LootTable.EMPTY).getRandomItems(context);
        for (ItemStack stack : net.neoforged.neoforge.common.loot.LootModifierManager.modifyLoot(key.identifier(), loot, context)) spawnAtLocation(level, stack);
    }
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}
    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        double safe = attributes.hasAttribute(Attributes.SAFE_FALL_DISTANCE) ? getAttributeValue(Attributes.SAFE_FALL_DISTANCE) : 3.0;
        int dmg = (int) Math.ceil((fallDistance - safe) * multiplier);
        if (dmg <= 0) return false;
        hurtServer((ServerLevel) level(), source, dmg);
        return true;
    }

    // sounds
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }
    public float getVoicePitch() { return (random.nextFloat() - random.nextFloat()) * 0.2F + (isBaby() ? 1.5F : 1.0F); }

    // movement
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setZza(float v) { zza = v; }
    public void setXxa(float v) { xxa = v; }
    public void setYya(float v) { yya = v; }
    public void setJumping(boolean b) { jumping = b; }
    protected float getJumpPower() { return (float) (attributes.hasAttribute(Attributes.JUMP_STRENGTH) ? getAttributeValue(Attributes.JUMP_STRENGTH) : 0.42); }
    /**
     * Jump Boost and the block jump factor are not added and no LivingJumpEvent is posted, unlike
     * vanilla.
     */
    public void jumpFromGround() {
        Vec3 d = getDeltaMovement();
        setDeltaMovement(d.x, Math.max(getJumpPower(), d.y), d.z);
    }
    protected boolean isImmobile() { return isDeadOrDying(); }
    public boolean isEffectiveAi() { return !level().isClientSide(); }
    public boolean canSprint() { return false; }
    public void calculateEntityAnimation(boolean flying) {
        double dx = getX() - xo, dy = flying ? getY() - yo : 0.0, dz = getZ() - zo;
        walkAnimation.update((float) Math.min(Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0, 1.0), 0.4F);
    }
    protected AABB getAttackBoundingBox(double horizontalExpansion) {
        return getBoundingBox().inflate(horizontalExpansion, 0.0, horizontalExpansion);
    }
    public int getMaxHeadXRot() { return 40; }
    public int getHeadRotSpeed() { return 10; }
    @Override
    public float getYHeadRot() { return yHeadRot; }
    @Override
    public void setYHeadRot(float rot) { yHeadRot = rot; }
    @Override
    public void setYBodyRot(float rot) { yBodyRot = rot; }

    public void travel(Vec3 input) {
        // Footing or water gives full thrust. In the air a flying mob pushes at a tenth of its speed,
        // which drag settles near that speed per tick, and a falling one at a fifth.
        if (onGround() || isInWater()) moveRelative(getSpeed(), input);
        else moveRelative(getSpeed() * (isNoGravity() ? 0.1F : 0.2F), input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 d = getDeltaMovement();
        double vy = d.y;
        if (isInWater()) { vy = (vy - getGravity() / 16.0) * 0.8; setDeltaMovement(d.x * 0.8, vy, d.z * 0.8); return; }
        if (!isNoGravity()) vy -= getGravity();
        // Drag is fixed at 0.546 on any ground, the figure vanilla gets only from blocks of
        // friction 0.6; ice, slime, lava, climbing and gliding get no handling here.
        double f = onGround() ? 0.546 : 0.91;
        setDeltaMovement(d.x * f, isNoGravity() ? vy * 0.91 : vy * 0.98, d.z * f);
    }
    protected void tickRidden(Player player, Vec3 travelVector) {}
    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) { return travelVector; }
    protected float getRiddenSpeed(Player player) { return getSpeed(); }

    @Override
    public void tick() {
        super.tick();
        refreshDirtyAttributes();
        tickEffects();
        updateUsingItem();
        aiStep();
        top.theillusivec4.curios.api.CuriosApi.tick(this); // Curios ticks what the entity wears each entity tick
        if (swinging && ++swingTime >= 6) { swinging = false; swingTime = 0; }
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByPlayerMemoryTime > 0 && --lastHurtByPlayerMemoryTime == 0) lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (isDeadOrDying()) tickDeath();
        yBodyRotO = yBodyRot; yHeadRotO = yHeadRot;
    }
    public void aiStep() {
        if (isImmobile()) { jumping = false; xxa = 0; zza = 0; }
        else if (isEffectiveAi()) serverAiStep();
        // No jump delay, and water gets a full ground jump; vanilla waits 10 ticks between ground
        // jumps and swims up in small steps.
        if (jumping && (onGround() || isInWater())) jumpFromGround();
        LivingEntity rider = getControllingPassenger();
        if (rider instanceof Player p && isAlive()) {
            Vec3 in = getRiddenInput(p, new Vec3(rider.xxa, rider.yya, rider.zza));
            tickRidden(p, in);
            setSpeed(getRiddenSpeed(p));
            travel(in);
        } else if (isAlive() && !isPassenger()) travel(new Vec3(xxa, yya, zza));
        calculateEntityAnimation(false);
    }
    protected void serverAiStep() {}
}
