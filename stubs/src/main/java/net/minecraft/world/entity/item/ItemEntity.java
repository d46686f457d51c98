// Stand-in for Minecraft's ItemEntity (not the real class): an item stack in the world with pickup delay and age; falls, despawns, is picked up by players.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;
    private UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.getRandom().nextDouble() * 0.2 - 0.1, 0.2, level.getRandom().nextDouble() * 0.2 - 0.1);
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public int getAge() { return age; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setPickUpDelay(int d) { pickupDelay = d; }
    public void setTarget(UUID target) { this.target = target; }
    @Override
    protected double getDefaultGravity() { return 0.04; }
    @Override
    public void tick() {
        if (item.isEmpty()) { discard(); return; }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        // Ground friction is fixed here; Minecraft multiplies by the friction of the block below
        // times 0.98, so ice slides farther.
        double f = onGround() ? 0.588 : 0.98;
        setDeltaMovement(getDeltaMovement().x * f, getDeltaMovement().y * 0.98, getDeltaMovement().z * f);
        if (age != -32768) age++;
        if (!level().isClientSide() && age >= 6000) discard();
    }
    public void playerTouch(Player player) {
        if (level().isClientSide() || pickupDelay > 0 || (target != null && !target.equals(player.getUUID()))) return;
        int before = item.getCount();
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
        else if (item.getCount() == before) return;
    }
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { if (!isInvulnerableToBase(source)) discard(); return true; }
    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        out.putShort("Age", (short) age);
        out.putShort("PickupDelay", (short) pickupDelay);
        if (!item.isEmpty()) out.store("Item", ItemStack.CODEC, item);
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        age = in.getShortOr("Age", (short) 0);
        pickupDelay = in.getShortOr("PickupDelay", (short) 0);
        setItem(in.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY));
        if (item.isEmpty()) discard();
    }
}
