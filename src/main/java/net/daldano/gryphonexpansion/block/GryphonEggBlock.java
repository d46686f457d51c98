package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.blockentity.GryphonEggBlockEntity;
import net.daldano.gryphonexpansion.blockentity.ModBlockEntities;
import net.daldano.gryphonexpansion.entity.GryphonEggFallingEntity;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.worldgen.ModStructures;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The gryphon egg: a {@link FallingBlock} that drops like sand, incubates in a
 * {@link GryphonEggBlockEntity} while it sits on nest thatch, and hatches into a baby gryphon via
 * {@link #spawnBabyGryphon}. Also holds the nest checks the other eggs share.
 */
public class GryphonEggBlock extends FallingBlock implements EntityBlock {
    public static final MapCodec<GryphonEggBlock> CODEC = simpleCodec(GryphonEggBlock::new);
    @Override public MapCodec<GryphonEggBlock> codec() { return CODEC; }

    /** Sixteenths of a block: 8 wide on x and z, centred, and 10 tall. */
    private static final VoxelShape SHAPE = Block.box(4.0, 0.0, 4.0, 12.0, 10.0, 12.0);

    /** Falls longer than this break the egg on landing. */
    private static final float BREAK_FALL_DISTANCE = 4.0f;

    /** Wild nests: the cliff nest and the nest on top of the perch pillar. */
    private static final List<ResourceKey<Structure>> WILD_NEST_STRUCTURES = List.of(
            ModStructures.GRYPHON_HIGHLANDS_NEST,
            ModStructures.GRYPHON_PERCH_PILLAR);

    public GryphonEggBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    /**
     * Falling-dust particles take their colour from the block's map colour.
     */
    @Override public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) { return state.getMapColor(level, pos).col; }
    /**
     * GryphonEggBlockEntityRenderer draws the model, so the block itself renders nothing.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    /** The egg needs a sturdy top face below it. */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Server only, so the hint is sent once.
        if (level.isClientSide()) return;
        if (placer instanceof ServerPlayer player && isOnNestThatch(level, pos)) {
            player.sendSystemMessage(Component.translatable("message.gryphonexpansion.egg_thatch_hint"));
        }
    }

    // --- Nest checks -------------------------------------------------------------------

    /** True when the block under {@code pos} is nest thatch. */
    public static boolean isOnNestThatch(Level level, BlockPos pos) {
        return level.getBlockState(pos.below()).is(ModBlocks.GRYPHON_NEST_THATCH.get());
    }

    /**
     * True when {@code pos} lies inside a wild gryphon nest structure. Structures missing from the
     * registry are skipped.
     */
    public static boolean isNearWildGryphonNest(ServerLevel level, BlockPos pos) {
        var structures = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        for (ResourceKey<Structure> key : WILD_NEST_STRUCTURES) {
            var holder = structures.get(key).orElse(null);
            if (holder == null) continue;
            // A start that is not valid means the position is outside that structure.
            if (level.structureManager().getStructureAt(pos, holder.value()).isValid()) return true;
        }
        return false;
    }

    // --- Falling -----------------------------------------------------------------------

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Fall only into free space and never below the world's minimum Y.
        if (isFree(level.getBlockState(pos.below())) && pos.getY() >= level.getMinY()) {
            CompoundTag tag = null;
            // Snapshot the incubation data so completeLanding can restore it.
            if (level.getBlockEntity(pos) instanceof GryphonEggBlockEntity be) tag = be.saveWithoutMetadata(level.registryAccess());
            GryphonEggFallingEntity.fall(level, pos, tag);
        }
    }

    /**
     * Lands a falling gryphon egg: smashes it on a high drop, otherwise places the egg again and
     * merges the carried {@link GryphonEggBlockEntity} data back in.
     */
    public static void completeLanding(ServerLevel level, BlockPos pos, double fallDistance, @Nullable CompoundTag blockEntityData) {
        BlockState landState = ModBlocks.GRYPHON_EGG.get().defaultBlockState();
        // Strictly greater: a 4-block fall lands intact, a 5-block fall breaks and drops nothing.
        if (fallDistance > BREAK_FALL_DISTANCE) {
            level.playSound(null, pos, SoundEvents.TURTLE_EGG_BREAK, SoundSource.BLOCKS, 1.0f, 0.9f + level.getRandom().nextFloat() * 0.2f);
            level.levelEvent(2001, pos, Block.getId(landState));
            return;
        }
        BlockState current = level.getBlockState(pos);
        // An occupied landing spot drops a plain egg item under the blockDrops rule.
        if (!current.isAir() && !current.canBeReplaced()) {
            if (level.getGameRules().get(GameRules.BLOCK_DROPS)) Block.popResource(level, pos, new ItemStack(ModItems.GRYPHON_EGG.get()));
            return;
        }
        level.setBlock(pos, landState, Block.UPDATE_ALL);
        if (blockEntityData != null && level.getBlockEntity(pos) instanceof GryphonEggBlockEntity be) {
            CompoundTag merged = be.saveWithoutMetadata(level.registryAccess());
            // Carried keys overwrite the fresh entity's.
            merged.merge(blockEntityData);
            be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), merged));
            be.setChanged();
        }
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GryphonEggBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server and only for the gryphon egg block entity type.
        if (!level.isClientSide() && type == ModBlockEntities.GRYPHON_EGG.get()) {
            return (lvl, pos, st, be) -> GryphonEggBlockEntity.tick(lvl, pos, st, (GryphonEggBlockEntity) be);
        }
        return null;
    }

    // --- Hatching ----------------------------------------------------------------------

    /**
     * Spawns an untamed baby gryphon centred on {@code pos}, with a fresh identity and gender, and
     * plays the hatch sound and particles.
     */
    public static void spawnBabyGryphon(ServerLevel level, BlockPos pos) {
        GryphonEntity baby = ModEntities.GRYPHON.get().create(level, EntitySpawnReason.TRIGGERED);
        // If creation fails, nothing hatches and no sound or particles play.
        if (baby == null) return;
        baby.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0f, 0.0f);
        // Rolls identity, gender and base stats the way any new gryphon gets them.
        baby.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.TRIGGERED, null);
        baby.setAge(AgeableMob.BABY_START_AGE);
        level.addFreshEntity(baby);
        level.playSound(null, pos, SoundEvents.TURTLE_EGG_HATCH, SoundSource.BLOCKS, 0.7f, 0.9f + level.getRandom().nextFloat() * 0.2f);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 12, 0.3, 0.3, 0.3, 0.0);
    }
}
