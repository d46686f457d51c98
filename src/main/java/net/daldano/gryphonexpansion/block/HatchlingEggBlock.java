/*
 * Places, drops and hatches an egg block whose owner and quality ride along in a
 * HatchlingEggBlockEntity. Placement reads the hatch data from the item into the block entity. A
 * tick with open space below snapshots that block entity's NBT and hands it to a falling entity.
 * On landing, completeLanding either breaks the egg, drops the bare item, or restores the block
 * and merges the snapshot back in. spawnBaby turns a HatchData into a tamed, quality-scaled baby
 * mob.
 */
package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.blockentity.HatchlingEggBlockEntity;
import net.daldano.gryphonexpansion.blockentity.ModBlockEntities;
import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.daldano.gryphonexpansion.entity.HatchlingEggFallingEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A falling, hatch-ready egg: a {@link FallingBlock} that drops like sand, keeps its hatch data in a
 * {@link HatchlingEggBlockEntity}, and hatches into its baby via {@link #spawnBaby}.
 */
public class HatchlingEggBlock extends FallingBlock implements EntityBlock {
    /**
     * Collision and outline shape for every state, passed in by the caller.
     */
    private final VoxelShape shape;
    /**
     * Resolved only when the egg starts to fall, in tick.
     */
    private final Supplier<EntityType<?>> fallingEntityType;
    /**
     * Resolved on each spawnBaby call; a null create result there spawns nothing.
     */
    private final Supplier<EntityType<? extends Mob>> hatchEntityType;
    /** This species' egg item, dropped when a landing egg can't be placed. */
    private final Supplier<Item> selfItem;

    /** Falls longer than this break the egg on landing. */
    private static final float BREAK_FALL_DISTANCE = 4.0f;

    /**
     * The suppliers are held unresolved so the block can be built before the entity and item types
     * exist.
     */
    public HatchlingEggBlock(BlockBehaviour.Properties properties, VoxelShape shape,
                             Supplier<EntityType<?>> fallingEntityType,
                             Supplier<EntityType<? extends Mob>> hatchEntityType,
                             Supplier<Item> selfItem) {
        super(properties);
        this.shape = shape;
        this.fallingEntityType = fallingEntityType;
        this.hatchEntityType = hatchEntityType;
        this.selfItem = selfItem;
    }

    /**
     * Each codec-built block reuses this instance's shape and suppliers, so only the properties
     * vary.
     */
    @Override public MapCodec<HatchlingEggBlock> codec() { return simpleCodec(props -> new HatchlingEggBlock(props, shape, fallingEntityType, hatchEntityType, selfItem)); }

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return shape; }
    @Override public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) { return state.getMapColor(level, pos).col; }
    /**
     * No standard block model is drawn for this block.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    /** The egg needs a sturdy top face below it. */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    // --- Placement & stored data -------------------------------------------------------

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Hatch data is set only on the server, so the client block entity never gets a rolled
        // quality here.
        if (level.isClientSide()) return;
        if (placer instanceof ServerPlayer player && GryphonEggBlock.isOnNestThatch(level, pos)) {
            player.sendSystemMessage(Component.translatable("message.gryphonexpansion.egg_thatch_hint"));
        }
        if (level.getBlockEntity(pos) instanceof HatchlingEggBlockEntity be) {
            // Quality rolled now is fixed for this block; it does not change when the block falls.
            be.setHatchData(readHatchData(stack, level.getRandom()));
        }
    }

    /** The owner and quality an egg hatches with; read by {@link #readHatchData(ItemStack, RandomSource)}. */
    public record HatchData(@Nullable UUID ownerId, float quality) {
        /**
         * Fresh rolls fall in [0.85, 1.15); a stored Quality is used as is, with no clamping to
         * this range.
         */
        public static final float MIN_QUALITY = 0.85f;
        public static final float MAX_QUALITY = 1.15f;
    }

    /**
     * Pulls owner + quality off an egg item: the {@code Owner} UUID and a stored
     * {@code Quality}, or a fresh roll. No entity side effects.
     */
    public static HatchData readHatchData(ItemStack egg, RandomSource random) {
        UUID ownerId = null;
        Float quality = null;
        // Without custom data both fields stay null, giving an unowned egg with a random quality.
        CustomData data = egg.get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            CompoundTag tag = data.copyTag();
            // A missing or unreadable Owner yields null, which later skips taming.
            ownerId = tag.read("Owner", UUIDUtil.CODEC).orElse(null);
            // A Quality key that isn't a float falls back to MIN_QUALITY instead of rolling.
            if (tag.contains("Quality")) quality = tag.getFloatOr("Quality", HatchData.MIN_QUALITY);
        }
        // Example: nextFloat 0.5 gives 0.85 + 0.5 × 0.30 = 1.00.
        if (quality == null) quality = HatchData.MIN_QUALITY + random.nextFloat() * (HatchData.MAX_QUALITY - HatchData.MIN_QUALITY);
        return new HatchData(ownerId, quality);
    }

    // --- Falling -----------------------------------------------------------------------

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The egg falls only when the space below is free and it is not below the world's minimum
        // height.
        if (isFree(level.getBlockState(pos.below())) && pos.getY() >= level.getMinY()) {
            CompoundTag tag = null;
            // The block entity is saved before the fall, because the block and its entity are gone
            // once the falling entity takes over.
            if (level.getBlockEntity(pos) instanceof HatchlingEggBlockEntity be) tag = be.saveWithoutMetadata(level.registryAccess());
            HatchlingEggFallingEntity.fall(level, pos, tag, this, fallingEntityType.get());
        }
    }

    /**
     * Lands the falling egg: smashes it on a high drop, otherwise restores the block and merges the
     * carried {@link HatchlingEggBlockEntity} NBT back in so its data survives the trip.
     */
    public void completeLanding(ServerLevel level, BlockPos pos, double fallDistance, @Nullable CompoundTag blockEntityData) {
        // The check is strict: a fall of exactly 4.0 lands intact, while 4.5 breaks the egg.
        if (fallDistance > BREAK_FALL_DISTANCE) {
            level.playSound(null, pos, SoundEvents.TURTLE_EGG_BREAK, SoundSource.BLOCKS, 1.0f, 0.9f + level.getRandom().nextFloat() * 0.2f);
            // Sends a level event carrying the egg's default state id. The early return means no
            // block or item is left, so the owner and quality are lost.
            level.levelEvent(2001, pos, Block.getId(defaultBlockState()));
            return;
        }
        BlockState landState = defaultBlockState();
        BlockState current = level.getBlockState(pos);
        // If the landing spot is occupied, the egg becomes a plain item when the block-drops game
        // rule is on. That item carries no owner or quality.
        if (!current.isAir() && !current.canBeReplaced()) {
            if (level.getGameRules().get(GameRules.BLOCK_DROPS)) Block.popResource(level, pos, new ItemStack(selfItem.get()));
            return;
        }
        // setBlock creates a fresh block entity through newBlockEntity, which the carried data is
        // merged into.
        level.setBlock(pos, landState, Block.UPDATE_ALL);
        if (blockEntityData != null && level.getBlockEntity(pos) instanceof HatchlingEggBlockEntity be) {
            CompoundTag current2 = be.saveWithoutMetadata(level.registryAccess());
            // Merging the carried tag over the fresh save lets carried keys win while any key it
            // lacks keeps its fresh default.
            current2.merge(blockEntityData);
            be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), current2));
            // Marks the block entity so the merged data is saved with the chunk.
            be.setChanged();
        }
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HatchlingEggBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker runs only on the server. The cast holds because the type was checked against
        // HATCHLING_EGG first.
        if (!level.isClientSide() && type == ModBlockEntities.HATCHLING_EGG.get()) {
            return (lvl, pos, st, be) -> HatchlingEggBlockEntity.tick(lvl, pos, st, (HatchlingEggBlockEntity) be);
        }
        return null;
    }

    /** The egg block paired with {@code eggItem}, or {@code null} if it isn't one of these eggs. */
    @Nullable
    public static HatchlingEggBlock forEggItem(Item eggItem) {
        // Only the demigryph egg item maps to a block; any other item returns null.
        if (eggItem == ModItems.DEMIGRYPH_EGG.get()) return (HatchlingEggBlock) ModBlocks.DEMIGRYPH_EGG.get();
        return null;
    }

    // --- Hatching ----------------------------------------------------------------------

    /**
     * Spawns the baby of {@link #hatchEntityType}, applies the egg's quality, identity roll and owner,
     * and plays the hatch sound and particles.
     */
    public void spawnBaby(ServerLevel level, BlockPos pos, HatchData data) {
        Mob baby = hatchEntityType.get().create(level, EntitySpawnReason.TRIGGERED);
        if (baby == null) return;
        // Mobs that are not AgeableMob spawn at their normal age.
        if (baby instanceof AgeableMob ageable) ageable.setAge(AgeableMob.BABY_START_AGE);
        // Centres the baby on the block's X/Z at the block's floor height, with a random yaw from
        // 0 to 360 and pitch 0.
        baby.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0f, 0.0f);

        // Quality is applied before rollIdentity, in case the roll reads it.
        if (baby instanceof DemigryphEntity demigryph) {
            demigryph.setQuality(data.quality());
            demigryph.rollIdentity();
        }
        // Taming needs both an owner id and a TamableAnimal; otherwise the baby spawns wild.
        if (data.ownerId() != null && baby instanceof TamableAnimal tamable) {
            tamable.setOwnerReference(EntityReference.of(data.ownerId()));
            tamable.setTame(true, true);
        }
        level.addFreshEntity(baby);
        level.playSound(null, pos, SoundEvents.TURTLE_EGG_HATCH, SoundSource.BLOCKS, 0.7f, 0.9f + level.getRandom().nextFloat() * 0.2f);
        // Sends 12 particles at the block centre, spread 0.3 on each axis, with zero speed.
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 12, 0.3, 0.3, 0.3, 0.0);
    }
}
