// Stand-in for Minecraft's BlockBehaviour (not the real class): block properties and the overridable block callbacks, with plain defaults.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds block properties and default callbacks, and each BlockStateBase query forwards to the
 * owning block with the state itself. Unlike Minecraft, which caches shapes, light and solidity
 * for each state, this stub keeps no such cache, so each query is worked out again from the
 * owner's properties or callbacks.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;

    public BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
    }

    protected abstract MapCodec<? extends Block> codec();
    /**
     * The codec made here ignores the encoded data and always builds the block from a fresh
     * Properties.of(), so a decoded block never has the original block's properties. Minecraft's
     * simpleCodec instead reads and writes the properties through a record codec.
     */
    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) { return MapCodec.unit(() -> factory.apply(Properties.of())); }

    public Properties properties() { return properties; }
    public float getExplosionResistance() { return explosionResistance; }
    protected abstract Block asBlock();

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.TRY_WITH_EMPTY_HAND; }
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {}
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { tick(state, level, pos, random); }
    protected boolean isRandomlyTicking(BlockState state) { return isRandomlyTicking; }
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return hasCollision ? state.getShape(level, pos, context) : Shapes.empty(); }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) { return state.canBeReplaced(); }
    protected boolean isSignalSource(BlockState state) { return false; }
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) { return state; }
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {}

    public enum OffsetType { NONE, XZ, XYZ }

    public static class Properties {
        public ResourceKey<Block> id;
        public Function<BlockState, MapColor> mapColor = s -> MapColor.NONE;
        public boolean hasCollision = true;
        public SoundType soundType = SoundType.STONE;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public float explosionResistance, destroyTime;
        public boolean requiresCorrectToolForDrops, isRandomlyTicking, canOcclude = true, replaceable, liquid, noLootTable, isAir;
        public PushReaction pushReaction = PushReaction.NORMAL;
        public OffsetType offsetType = OffsetType.NONE;
        public float friction = 0.6F, speedFactor = 1.0F, jumpFactor = 1.0F;

        private Properties() {}
        public static Properties of() { return new Properties(); }
        public static Properties ofFullCopy(BlockBehaviour b) {
            Properties o = b.properties, p = new Properties();
            p.mapColor = o.mapColor; p.hasCollision = o.hasCollision; p.soundType = o.soundType; p.lightEmission = o.lightEmission;
            p.explosionResistance = o.explosionResistance; p.destroyTime = o.destroyTime; p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
            p.isRandomlyTicking = o.isRandomlyTicking; p.canOcclude = o.canOcclude; p.replaceable = o.replaceable; p.liquid = o.liquid;
            p.noLootTable = o.noLootTable; p.isAir = o.isAir; p.pushReaction = o.pushReaction; p.offsetType = o.offsetType;
            p.friction = o.friction; p.speedFactor = o.speedFactor; p.jumpFactor = o.jumpFactor;
            return p;
        }
        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public ResourceKey<Block> id() { return id; }
        public Properties mapColor(MapColor c) { mapColor = s -> c; return this; }
        public Properties mapColor(Function<BlockState, MapColor> f) { mapColor = f; return this; }
        public Properties noCollision() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties sound(SoundType s) { soundType = s; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }
        public Properties strength(float both) { return strength(both, both); }
        public Properties instabreak() { return strength(0.0F); }
        public Properties destroyTime(float t) { destroyTime = t; return this; }
        public Properties explosionResistance(float r) { explosionResistance = Math.max(0, r); return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties randomTicks() { isRandomlyTicking = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties liquid() { liquid = true; return this; }
        public Properties noLootTable() { noLootTable = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties pushReaction(PushReaction r) { pushReaction = r; return this; }
        public Properties offsetType(OffsetType t) { offsetType = t; return this; }
        public Properties friction(float f) { friction = f; return this; }
        public Properties speedFactor(float f) { speedFactor = f; return this; }
        public Properties jumpFactor(float f) { jumpFactor = f; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
        protected abstract BlockState asState();
        private BlockBehaviour b() { return owner; }

        public Block getBlock() { return owner; }
        public boolean is(Block block) { return owner == block; }
        public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.get(BuiltInRegistries.BLOCK.getKey(owner)).map(h -> h.is(tag)).orElse(false); }
        public boolean is(Holder<Block> holder) { return holder.value() == owner; }
        public boolean isAir() { return owner.properties.isAir; }
        public boolean canBeReplaced() { return owner.properties.replaceable; }
        public boolean canBeReplaced(BlockPlaceContext context) { return b().canBeReplaced(asState(), context); }
        public boolean liquid() { return owner.properties.liquid; }
        public boolean blocksMotion() { return !isAir() && owner.hasCollision && !liquid(); }
        public boolean isSolid() { return blocksMotion() && owner.properties.canOcclude; }
        public boolean canOcclude() { return owner.properties.canOcclude; }
        public boolean requiresCorrectToolForDrops() { return owner.properties.requiresCorrectToolForDrops; }
        public int getLightEmission() { return owner.properties.lightEmission.applyAsInt(asState()); }
        public MapColor getMapColor(BlockGetter level, BlockPos pos) { return owner.properties.mapColor.apply(asState()); }
        public RenderShape getRenderShape() { return b().getRenderShape(asState()); }
        public FluidState getFluidState() { return b().getFluidState(asState()); }
        public boolean isRandomlyTicking() { return b().isRandomlyTicking(asState()); }
        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
        public boolean isSignalSource() { return b().isSignalSource(asState()); }
        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return b().getShape(asState(), level, pos, ctx); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return b().getCollisionShape(asState(), level, pos, ctx); }
        /**
         * This stub checks only the outer bounds of the collision shape, and for side faces only
         * its vertical span, so a shape that reaches every edge but has a gap in the face still
         * counts as sturdy. Minecraft instead tests that the state's support shape fully covers
         * the face.
         */
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
            VoxelShape s = getCollisionShape(level, pos);
            if (s.isEmpty()) return false;
            return switch (face) {
                case UP -> s.max(Direction.Axis.Y) >= 1 && s.min(Direction.Axis.X) <= 0 && s.max(Direction.Axis.X) >= 1 && s.min(Direction.Axis.Z) <= 0 && s.max(Direction.Axis.Z) >= 1;
                case DOWN -> s.min(Direction.Axis.Y) <= 0 && s.min(Direction.Axis.X) <= 0 && s.max(Direction.Axis.X) >= 1 && s.min(Direction.Axis.Z) <= 0 && s.max(Direction.Axis.Z) >= 1;
                default -> s.min(Direction.Axis.Y) <= 0 && s.max(Direction.Axis.Y) >= 1;
            };
        }
        public boolean canSurvive(LevelReader level, BlockPos pos) { return b().canSurvive(asState(), level, pos); }
        public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
            return b().updateShape(asState(), level, ticks, pos, direction, neighborPos, neighborState, random);
        }
        public void spawnAfterBreak(ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) { b().spawnAfterBreak(asState(), level, pos, tool, dropExperience); }
        public BlockState rotate(Rotation r) { return b().rotate(asState(), r); }
        public BlockState mirror(Mirror m) { return b().mirror(asState(), m); }
        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return b().useWithoutItem(asState(), level, hit.getBlockPos(), player, hit); }
        public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) { return b().useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit); }
        public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { b().onPlace(asState(), level, pos, old, moved); }
        public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean moved) { b().affectNeighborsAfterRemoval(asState(), level, pos, moved); }
        public void tick(ServerLevel level, BlockPos pos, RandomSource random) { b().tick(asState(), level, pos, random); }
        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { b().randomTick(asState(), level, pos, random); }
        public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
            return owner instanceof EntityBlock eb ? eb.getTicker(level, asState(), type) : null;
        }
    }
}
