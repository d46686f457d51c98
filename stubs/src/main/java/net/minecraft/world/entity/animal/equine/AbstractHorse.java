// Stand-in for Minecraft's AbstractHorse (not the real class): an Animal with a tamed flag and an owner reference.
package net.minecraft.world.entity.animal.equine;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AbstractHorse extends Animal implements OwnableEntity {
    private boolean tamed;
    private EntityReference<LivingEntity> owner;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) { super(type, level); }
    /**
     * Minecraft's version also sets step height, safe fall distance and fall damage multiplier;
     * this stub adds only these three.
     */
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createBaseHorseAttributes() {
        return net.minecraft.world.entity.Mob.createMobAttributes().add(net.minecraft.world.entity.ai.attributes.Attributes.JUMP_STRENGTH, 0.7)
            .add(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH, 53.0).add(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED, 0.225);
    }
    public boolean isTamed() { return tamed; }
    public void setTamed(boolean tamed) { this.tamed = tamed; }
    @Override
    public EntityReference<LivingEntity> getOwnerReference() { return owner; }
    public void setOwner(LivingEntity owner) { this.owner = owner == null ? null : EntityReference.of(owner); }
    public void setOwnerReference(EntityReference<LivingEntity> ref) { this.owner = ref; }
    @Override
    public boolean isFood(ItemStack stack) { return false; }
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) { return null; }
    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("Tame", tamed);
        if (owner != null) out.putString("Owner", owner.getUUID().toString());
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        tamed = in.getBooleanOr("Tame", false);
        owner = in.getString("Owner").map(s -> EntityReference.<LivingEntity>of(UUID.fromString(s))).orElse(null);
    }
}
