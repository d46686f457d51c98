/*
 * Turns a hatchling egg block into a falling entity and back again. fall removes the block and
 * spawns this entity in its place, recording the start height, any block entity data and the
 * source block's registry id. tick drops the entity until it touches ground, then on the server
 * discards it and lets the source block's completeLanding act with the fall distance. The same
 * three fields are saved and loaded, so a fall survives a reload.
 */
package net.daldano.gryphonexpansion.entity;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.block.HatchlingEggBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class HatchlingEggFallingEntity extends Entity {

    private double startY;

    @Nullable
    private CompoundTag blockEntityData;

    @Nullable
    private Identifier sourceBlockId;

    public HatchlingEggFallingEntity(EntityType<? extends HatchlingEggFallingEntity> type, Level level) {
        super(type, level);
        // Makes block placement treat the egg as an obstruction.
        this.blocksBuilding = true;
    }

    public static HatchlingEggFallingEntity fall(Level level, BlockPos pos,
                                                  @Nullable CompoundTag blockEntityData,
                                                  HatchlingEggBlock sourceBlock,
                                                  EntityType<?> fallingType) {
        HatchlingEggFallingEntity entity = new HatchlingEggFallingEntity(
                (EntityType<? extends HatchlingEggFallingEntity>) fallingType, level);
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        entity.setDeltaMovement(Vec3.ZERO);
        // The old positions match the spawn point, so the first rendered frame does not
        // interpolate from elsewhere.
        entity.xo = entity.getX();
        entity.yo = entity.getY();
        entity.zo = entity.getZ();
        entity.startY = pos.getY();
        entity.blockEntityData = blockEntityData;
        entity.sourceBlockId = BuiltInRegistries.BLOCK.getKey(sourceBlock);

        // Clearing the block lets the entity, which starts inside that cell, move down out of it.
        level.removeBlock(pos, false);
        level.addFreshEntity(entity);
        return entity;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        return 0.04;
    }

    @Override
    public void tick() {
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        // Gravity comes first, then drag. From rest, the first tick gives -0.04 and leaves -0.0392
        // after the 0.98 scale.
        setDeltaMovement(getDeltaMovement().scale(0.98));

        if (!level().isClientSide() && isAlive() && onGround()) {
            BlockPos pos = blockPosition();
            // The distance is in whole block heights: an egg from Y 70 that lands at Y 64 reports
            // 6.
            double fallDistance = this.startY - pos.getY();
            // Discarding makes isAlive false, so the landing runs once. If the id no longer
            // resolves to a HatchlingEggBlock, the egg is simply gone.
            discard();

            if (sourceBlockId != null && getSourceBlock() instanceof HatchlingEggBlock hatchlingBlock) {
                hatchlingBlock.completeLanding((ServerLevel) level(), pos, fallDistance, blockEntityData);
            }
        }
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // Returning false means no damage source can hurt or kill the falling egg.
        return false;
    }

    @Override
    public boolean displayFireAnimation() {
        return false;
    }

    @Nullable
    public Block getSourceBlock() {
        // An id missing from the block registry yields null, the same as no id.
        return sourceBlockId != null
                ? BuiltInRegistries.BLOCK.get(sourceBlockId).map(Holder::value).orElse(null)
                : null;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput tag) {
        tag.putDouble("StartY", startY);
        if (blockEntityData != null) {
            tag.store("EggBlockEntityData", CompoundTag.CODEC, blockEntityData);
        }
        if (sourceBlockId != null) {
            tag.putString("SourceBlock", sourceBlockId.toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput tag) {
        startY = tag.getDoubleOr("StartY", 0.0);
        blockEntityData = tag.read("EggBlockEntityData", CompoundTag.CODEC)
                .map(CompoundTag::copy).orElse(null);
        // With no saved id the field stays null, and landing places nothing.
        tag.getString("SourceBlock").ifPresent(s ->
                sourceBlockId = Identifier.parse(s));
    }
}
