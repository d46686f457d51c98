package net.daldano.gryphonexpansion.entity;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.block.GryphonEggBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Entity standing in for a gryphon egg block while it falls. On landing it hands off to
 * {@link GryphonEggBlock#completeLanding} with the fall distance and the carried block
 * entity data.
 */
public class GryphonEggFallingEntity extends Entity {

    /** Y the egg started falling from, to measure the landing distance. */
    private double startY;

    /** The egg's block entity data, carried through the fall. */
    @Nullable
    private CompoundTag blockEntityData;

    public GryphonEggFallingEntity(EntityType<? extends GryphonEggFallingEntity> type, Level level) {
        super(type, level);
        // Blocks cannot be placed into the space the egg occupies while it falls.
        this.blocksBuilding = true;
    }

    private GryphonEggFallingEntity(Level level, double x, double y, double z) {
        this(ModEntities.GRYPHON_EGG_FALLING.get(), level);
        this.setPos(x, y, z);
        this.setDeltaMovement(Vec3.ZERO);
        // Setting the previous position to the spawn point stops the first frame interpolating
        // from the origin.
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.startY = y;
    }

    /**
     * Convert the egg at {@code pos} into a falling entity carrying its
     * {@code blockEntityData}. Removes the block itself.
     */
    public static GryphonEggFallingEntity fall(Level level, BlockPos pos,
                                                @Nullable CompoundTag blockEntityData) {
        GryphonEggFallingEntity egg = new GryphonEggFallingEntity(
                level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        egg.blockEntityData = blockEntityData;
        // The block is removed before the entity is added. The carried data is the only copy of
        // the egg's state during the fall.
        level.removeBlock(pos, false);
        level.addFreshEntity(egg);
        return egg;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    @Override
    protected double getDefaultGravity() {
        // Gravity of 0.04 per tick with 0.98 drag matches vanilla falling blocks.
        return 0.04;
    }

    @Override
    public void tick() {
        super.tick();
        this.applyGravity();
        this.move(MoverType.SELF, this.getDeltaMovement());
        this.setDeltaMovement(this.getDeltaMovement().scale(0.98));

        // The isAlive check combined with discard means completeLanding runs only once.
        if (!this.level().isClientSide() && this.isAlive() && this.onGround()) {
            BlockPos landing = this.blockPosition();
            // Measured in whole blocks from the start. For example, starting at Y 70 and landing
            // in block Y 64 gives 6.
            double fallDistance = this.startY - landing.getY();
            // The entity is discarded before the landing block is handed off.
            this.discard();
            GryphonEggBlock.completeLanding(
                    (ServerLevel) this.level(), landing, fallDistance, blockEntityData);
        }
    }

    /** Not interactable while falling. */
    @Override
    public boolean isPickable() {
        return false;
    }

    /** Cannot be damaged while falling. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean displayFireAnimation() {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput tag) {
        tag.putDouble("StartY", startY);
        if (blockEntityData != null) {
            // The key is absent when there is no data, and reading it back then gives null.
            tag.store("EggBlockEntityData", CompoundTag.CODEC, blockEntityData);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput tag) {
        // A save without StartY measures the fall from Y 0.
        startY = tag.getDoubleOr("StartY", 0.0);
        blockEntityData = tag.read("EggBlockEntityData", CompoundTag.CODEC).map(CompoundTag::copy).orElse(null);
    }
}
