// Stand-in for Minecraft's Entity (not the real class): keeps position, rotation, motion, passengers, tags, name, synched data; simple motion.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder implements net.minecraft.network.syncher.SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    public static final float DEFAULT_BB_WIDTH = 0.6F, DEFAULT_BB_HEIGHT = 1.8F;
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private double x, y, z;
    private float yRot, xRot;
    public double xo, yo, zo, xOld, yOld, zOld;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    protected boolean onGround;
    public boolean horizontalCollision, verticalCollision, hurtMarked, noPhysics, blocksBuilding;
    public double fallDistance;
    public int tickCount;
    public int invulnerableTime;
    protected boolean wasTouchingWater;
    private int remainingFireTicks, ticksFrozen;
    private boolean noGravity, invulnerable, customNameVisible, silent, glowing, invisible, sprinting, shiftKeyDown, swimming;
    private Component customName;
    private final Set<String> tags = new HashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(ValueInput input);
    protected abstract void addAdditionalSaveData(ValueOutput output);
    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    public boolean hurtClient(DamageSource source) { return false; }
    public final boolean hurtOrSimulate(DamageSource source, float amount) {
        return this.level instanceof ServerLevel sl ? this.hurtServer(sl, source, amount) : this.hurtClient(source);
    }
    @Deprecated
    public boolean hurt(DamageSource source, float amount) { return this.hurtOrSimulate(source, amount); }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    public SynchedEntityData getEntityData() { return entityData; }
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}
    public DamageSources damageSources() { return level.damageSources(); }
    public net.minecraft.core.RegistryAccess registryAccess() { return level.registryAccess(); }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    // position and rotation
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getX(double scale) { return x + getBbWidth() * scale; }
    public double getY(double scale) { return y + getBbHeight() * scale; }
    public double getZ(double scale) { return z + getBbWidth() * scale; }
    public double getRandomX(double scale) { return getX((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getRandomY() { return getY(random.nextDouble()); }
    public double getRandomZ(double scale) { return getZ((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getEyeY() { return y + getEyeHeight(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 getPosition(float partialTick) { return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public Vec3 getEyePosition(float partialTick) { Vec3 p = getPosition(partialTick); return new Vec3(p.x, p.y + getEyeHeight(), p.z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z); setYRot(yRot); setXRot(xRot); setOldPosAndRot();
    }
    public void snapTo(double x, double y, double z) { setPos(x, y, z); setOldPosAndRot(); }
    public void snapTo(Vec3 pos) { snapTo(pos.x, pos.y, pos.z); }
    public void snapTo(BlockPos pos, float yRot, float xRot) { snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { snapTo(x, y, z, yRot, xRot); }
    public void setOldPosAndRot() { xo = xOld = x; yo = yOld = y; zo = zOld = z; yRotO = yRot; xRotO = xRot; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public float getXRot(float partialTick) { return getViewXRot(partialTick); }
    public float getYRot(float partialTick) { return getViewYRot(partialTick); }
    public net.minecraft.core.Direction getDirection() { return net.minecraft.core.Direction.fromYRot(yRot); }
    public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.max(-90F, Math.min(90F, xRot % 360F)); }
    public float getViewYRot(float partialTick) { return partialTick == 1.0F ? yRot : yRotO + (yRot - yRotO) * partialTick; }
    public float getViewXRot(float partialTick) { return partialTick == 1.0F ? xRot : xRotO + (xRot - xRotO) * partialTick; }
    /**
     * Returns the body yaw here, while Minecraft's base Entity returns 0 and leaves head rotation
     * to subclasses.
     */
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float rot) {}
    public void setYBodyRot(float rot) {}
    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double f = xRot * Math.PI / 180.0, g = -yRot * Math.PI / 180.0;
        double h = Math.cos(g), i = Math.sin(g), j = Math.cos(f), k = Math.sin(f);
        return new Vec3(i * j, -k, h * j);
    }
    // distances
    public double distanceToSqr(double x, double y, double z) { double a = this.x - x, b = this.y - y, c = this.z - z; return a * a + b * b + c * c; }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public boolean closerThan(Entity e, double d) { return distanceToSqr(e) < d * d; }

    // bounding box and dimensions
    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public void refreshDimensions() { this.dimensions = getDimensions(getPose()); }
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; refreshDimensions(); }

    // motion
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { this.deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.x + x, deltaMovement.y + y, deltaMovement.z + z); hurtMarked = true; }
    public void push(Vec3 v) { push(v.x, v.y, v.z); }
    /**
     * Does nothing here, while Minecraft's pushes the two entities apart when their boxes overlap.
     */
    public void push(Entity e) {}
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) setDeltaMovement(deltaMovement.x, deltaMovement.y - g, deltaMovement.z);
    }
    public float maxUpStep() { return 0.0F; }
    public void moveRelative(float amount, Vec3 input) {
        double len = input.x * input.x + input.y * input.y + input.z * input.z;
        if (len < 1.0E-7) return;
        double s = len > 1.0 ? amount / Math.sqrt(len) : amount;
        double ix = input.x * s, iy = input.y * s, iz = input.z * s;
        double sin = Math.sin(yRot * Math.PI / 180.0), cos = Math.cos(yRot * Math.PI / 180.0);
        setDeltaMovement(deltaMovement.x + ix * cos - iz * sin, deltaMovement.y + iy, deltaMovement.z + iz * cos + ix * sin);
    }
    /**
     * Only scans straight down for a non-air, non-fluid block when moving down or level, so walls,
     * ceilings and partial block shapes never stop the entity, unlike Minecraft's collision.
     */
    public void move(MoverType type, Vec3 movement) {
        if (vehicle != null) return;
        if (noPhysics) { setPos(x + movement.x, y + movement.y, z + movement.z); for (Entity p : passengers) positionRider(p); return; }
        double ny = y + movement.y;
        boolean landed = false;
        if (movement.y <= 0) {
            double floor = groundBelow(x, y, z, ny);
            if (!Double.isNaN(floor)) { ny = floor; landed = true; }
        }
        verticalCollision = landed;
        setPos(x + movement.x, ny, z + movement.z);
        boolean wasOnGround = onGround;
        onGround = landed;
        if (landed) {
            if (deltaMovement.y < 0) setDeltaMovement(deltaMovement.x, 0, deltaMovement.z);
            if (!wasOnGround && fallDistance > 0) checkFallDamage();
            fallDistance = 0;
        } else if (movement.y < 0) fallDistance -= movement.y;
        for (Entity p : passengers) positionRider(p);
    }
    private double groundBelow(double px, double fromY, double pz, double toY) {
        if (level == null) return Double.NaN;
        int top = (int) Math.floor(fromY - 1.0E-6), bottom = (int) Math.floor(toY);
        for (int by = top; by >= bottom; by--) {
            // Stops at a fixed -64 instead of asking the level for its minimum height.
            if (by < -64) return -64;
            BlockPos bp = BlockPos.containing(px, by, pz);
            if (!level.getBlockState(bp).isAir() && level.getFluidState(bp).isEmpty()) return Math.min(fromY, by + 1.0);
        }
        return Double.NaN;
    }
    protected void checkFallDamage() {
        if (level instanceof ServerLevel) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
    }
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }

    // ticking
    public void tick() { baseTick(); }
    public void baseTick() {
        xo = xOld = x; yo = yOld = y; zo = zOld = z; yRotO = yRot; xRotO = xRot;
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
        if (vehicle != null) { setDeltaMovement(0, 0, 0); fallDistance = 0; vehicle.positionRider(this); }
        if (invulnerableTime > 0) invulnerableTime--;
        // Fire only counts down here; unlike in Minecraft, burning deals no damage and water does
        // not put it out.
        if (remainingFireTicks > 0) remainingFireTicks--;
        // Any non-empty fluid at the block position, lava included, counts as water here.
        wasTouchingWater = level != null && !level.getFluidState(blockPosition()).isEmpty();
        tickCount++;
    }

    // state
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (reason.shouldDestroy()) { ejectPassengers(); stopRiding(); }
        onRemoval(reason);
    }
    public void onRemoval(RemovalReason reason) {}
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean b) { invulnerable = b; }
    /**
     * Here invulnerability blocks only damage with no source entity. Minecraft's lets creative
     * players and bypass-tagged damage through, and also rejects fire damage on fire-immune types.
     */
    public boolean isInvulnerableToBase(DamageSource source) { return isRemoved() || invulnerable && source.getEntity() == null; }
    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean canBeCollidedWith(Entity other) { return false; }
    public boolean isAttackable() { return true; }
    public boolean isInWater() { return wasTouchingWater; }
    /**
     * Always false here, while Minecraft tracks lava contact.
     */
    public boolean isInLava() { return false; }
    public boolean isSwimming() { return swimming; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean b) { sprinting = b; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }
    /**
     * Follows the sneak key here, while Minecraft's checks for the crouching pose.
     */
    public boolean isCrouching() { return shiftKeyDown; }
    /**
     * No setter exists for these private fields, so invisible and glowing stay false; Minecraft's
     * read shared entity flags.
     */
    public boolean isInvisible() { return invisible; }
    public boolean isCurrentlyGlowing() { return glowing; }
    public int getTeamColor() { return 0xFFFFFF; }
    public boolean displayFireAnimation() { return isOnFire() && !isSpectator(); }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void igniteForSeconds(float seconds) { igniteForTicks((int) (seconds * 20)); }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) remainingFireTicks = ticks; }
    public void clearFire() { remainingFireTicks = 0; }
    public boolean fireImmune() { return type.fireImmune(); }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int t) { ticksFrozen = t; }
    public int getTicksRequiredToFreeze() { return 140; }
    public boolean canFreeze() { return true; }
    /**
     * Always false here, while Minecraft's compares teams.
     */
    public boolean isAlliedTo(Entity other) { return false; }
    public boolean isPassengerOfSameVehicle(Entity other) { return vehicle != null && vehicle.getRootVehicle() == other.getRootVehicle(); }

    // names, tags
    public Component getName() { Component c = getCustomName(); return c != null ? c : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean b) { customNameVisible = b; }
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }

    // passengers and vehicle
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    public Entity getRootVehicle() { Entity e = this; while (e.vehicle != null) e = e.vehicle; return e; }
    public LivingEntity getControllingPassenger() { return null; }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    protected boolean canRide(Entity vehicle) { return true; }
    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false, true); }
    public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
        if (isPassenger()) stopRiding();
        setPose(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        return true;
    }
    protected void addPassenger(Entity passenger) { passengers.add(passenger); }
    protected void removePassenger(Entity passenger) { passengers.remove(passenger); }
    public void removeVehicle() {
        if (vehicle != null) { Entity v = vehicle; vehicle = null; v.removePassenger(this); }
    }
    public void stopRiding() { removeVehicle(); }
    public void ejectPassengers() { for (int i = passengers.size() - 1; i >= 0; i--) passengers.get(i).stopRiding(); }
    public final void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }
    protected void positionRider(Entity passenger, MoveFunction fn) {
        Vec3 p = getPassengerRidingPosition(passenger);
        fn.accept(passenger, p.x, p.y, p.z);
    }
    public Vec3 getPassengerRidingPosition(Entity passenger) {
        Vec3 a = getPassengerAttachmentPoint(passenger, dimensions, 1.0F);
        return new Vec3(x + a.x, y + a.y, z + a.z);
    }
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return getDefaultPassengerAttachmentPoint(this, passenger, dimensions.attachments());
    }
    protected static Vec3 getDefaultPassengerAttachmentPoint(Entity vehicle, Entity passenger, EntityAttachments attachments) {
        return attachments.getClamped(vehicle.passengers.indexOf(passenger), vehicle.yRot);
    }
    public EntityDimensions getDimensions() { return dimensions; }

    // interaction, drops, sounds
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public ItemEntity spawnAtLocation(ServerLevel level, ItemLike item) { return spawnAtLocation(level, new ItemStack(item), 0.0F); }
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) { return spawnAtLocation(level, stack, 0.0F); }
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }
    /**
     * Plays nothing here, while Minecraft's plays the sound at the entity unless it is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {}
    public void playSound(SoundEvent sound) { playSound(sound, 1.0F, 1.0F); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public void handleEntityEvent(byte event) {}
    public void gameEvent(net.minecraft.core.Holder<net.minecraft.world.level.gameevent.GameEvent> event, Entity source) { level.gameEvent(source, event, position()); }
    public void gameEvent(net.minecraft.core.Holder<net.minecraft.world.level.gameevent.GameEvent> event) { gameEvent(event, this); }
    public void thunderHit(ServerLevel level, LightningBolt bolt) {
        igniteForSeconds(8.0F);
        hurtServer(level, damageSources().lightningBolt(), bolt.getDamage());
    }

    // save / load
    public void saveWithoutId(ValueOutput out) {
        out.putDouble("X", x); out.putDouble("Y", y); out.putDouble("Z", z);
        out.putFloat("YRot", yRot); out.putFloat("XRot", xRot);
        out.putString("UUID", uuid.toString());
        out.putBoolean("NoGravity", noGravity); out.putBoolean("Invulnerable", invulnerable);
        out.putInt("Fire", remainingFireTicks);
        if (customName != null) out.putString("CustomName", customName.getString()); // kept as plain text
        if (persistentData != null) out.store("NeoForgeData", CompoundTag.CODEC, persistentData);
        saveAttachments(out);
        addAdditionalSaveData(out);
    }
    public void load(ValueInput in) {
        setPos(in.getDoubleOr("X", x), in.getDoubleOr("Y", y), in.getDoubleOr("Z", z));
        setYRot(in.getFloatOr("YRot", yRot)); setXRot(in.getFloatOr("XRot", xRot));
        in.getString("UUID").ifPresent(s -> uuid = UUID.fromString(s));
        noGravity = in.getBooleanOr("NoGravity", false); invulnerable = in.getBooleanOr("Invulnerable", false);
        remainingFireTicks = in.getIntOr("Fire", 0);
        in.getString("CustomName").ifPresent(n -> customName = Component.literal(n));
        in.read("NeoForgeData", CompoundTag.CODEC).ifPresent(t -> persistentData = t);
        loadAttachments(in);
        setOldPosAndRot();
        readAdditionalSaveData(in);
    }

    @FunctionalInterface
    public interface MoveFunction { void accept(Entity entity, double x, double y, double z); }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean shouldDestroy() { return destroy; }
    }
}
