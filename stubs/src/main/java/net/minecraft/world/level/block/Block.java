// Stand-in for Minecraft's Block (not the real class): builds its state definition, keeps its default state and id; static helpers for state ids and drops.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2, UPDATE_INVISIBLE = 4, UPDATE_IMMEDIATE = 8, UPDATE_KNOWN_SHAPE = 16,
        UPDATE_SUPPRESS_DROPS = 32, UPDATE_MOVE_BY_PISTON = 64, UPDATE_SKIP_SHAPE_UPDATE_ON_WIRE = 128, UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS = 256,
        UPDATE_SKIP_ON_PLACE = 512, UPDATE_NONE = UPDATE_INVISIBLE | UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS, UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS,
        UPDATE_ALL_IMMEDIATE = UPDATE_ALL | UPDATE_IMMEDIATE;
    public static final MapCodec<Block> CODEC = simpleCodec(Block::new);
    private static final List<BlockState> STATE_BY_ID = new ArrayList<>();
    private static final Map<BlockState, Integer> ID_BY_STATE = new IdentityHashMap<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    public static synchronized void registerStateId(BlockState state) { ID_BY_STATE.put(state, STATE_BY_ID.size()); STATE_BY_ID.add(state); }
    /**
     * An unknown state gives -1 here, while the game's getId maps it to 0, as it does null.
     */
    public static int getId(BlockState state) { if (state == null) return 0; Integer id = ID_BY_STATE.get(state); return id == null ? -1 : id; }
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) { return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16); }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        // Unlike the game's popResource, there is no random spread and no block-drop game rule
        // check.
        ItemEntity e = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        e.setDefaultPickUpDelay();
        level.addFreshEntity(e);
    }

    @Override protected MapCodec<? extends Block> codec() { return CODEC; }
    @Override protected Block asBlock() { return this; }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}
    /**
     * No side effects here, while the game's version spawns break particles, sends a destroy game
     * event and angers piglins near guarded blocks.
     */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.player.Player player) { return state; }
    public void playerDestroy(Level level, net.minecraft.world.entity.player.Player player, BlockPos pos, BlockState state, net.minecraft.world.level.block.entity.BlockEntity blockEntity, ItemStack tool) {
        // Unlike the game, no mined-block statistic or food exhaustion is given to the player.
        dropResources(state, level, pos, blockEntity, player, tool);
    }
    // Rolls the block's loot table (blocks/<id>) from the server's loaded tables, runs the global loot modifiers, posts BlockDropsEvent and adds the drops it leaves; then spawnAfterBreak.
    public static void dropResources(BlockState state, Level level, BlockPos pos, net.minecraft.world.level.block.entity.BlockEntity blockEntity, net.minecraft.world.entity.Entity breaker, ItemStack tool) {
        if (!(level instanceof net.minecraft.server.level.ServerLevel sl)) return;
        List<ItemEntity> drops = new ArrayList<>();
        if (!state.getBlock().properties().noLootTable) {
            var key = net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.LOOT_TABLE, BuiltInRegistries.BLOCK.getKey(state.getBlock()).withPrefix("blocks/"));
            var params = new net.minecraft.world.level.storage.loot.LootParams.Builder(sl)
                    .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN, net.minecraft.world.phys.Vec3.atCenterOf(pos))
                    .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_STATE, state)
                    .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.TOOL, tool)
                    .withOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.THIS_ENTITY, breaker)
                    .withOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_ENTITY, blockEntity)
                    .create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.BLOCK);
            var context = new net.minecraft.world.level.storage.loot.LootContext(params, sl.getRandom());
            var loot = sl.getServer().lootTables.getOrDefault(key, net.minecraft.world.level.storage.loot.LootTable.EMPTY).getRandomItems(context);
            for (ItemStack stack : net.neoforged.neoforge.common.loot.LootModifierManager.modifyLoot(key.identifier(), loot, context)) {
                if (stack.isEmpty()) continue;
                ItemEntity e = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
                e.setDefaultPickUpDelay();
                drops.add(e);
            }
        }
        // NeoForge hands the drop entities to BlockDropsEvent before they enter the level.
        if (!net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.BlockDropsEvent(sl, pos, state, blockEntity, drops, breaker, tool)).isCanceled())
            for (ItemEntity e : drops) level.addFreshEntity(e);
        state.spawnAfterBreak(sl, pos, tool, true);
    }
    public void animateTick(BlockState state, Level level, BlockPos pos, net.minecraft.util.RandomSource random) {}

    /**
     * Looks the holder up by registry key and throws if the block is unregistered, while the
     * game's block holds its own holder from construction.
     */
    public Holder.Reference<Block> builtInRegistryHolder() { return BuiltInRegistries.BLOCK.get(BuiltInRegistries.BLOCK.getKey(this)).orElseThrow(() -> new IllegalStateException(this + " is not registered")); }
    public String getDescriptionId() {
        Identifier id = properties.id() != null ? properties.id().identifier() : BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    public net.minecraft.network.chat.MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    /**
     * The item is found by the block's own id, so an item registered under another id gives air,
     * unlike the game's lookup of the item made for this block.
     */
    @Override public Item asItem() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        Item item = id == null ? null : BuiltInRegistries.ITEM.getValue(id);
        return item == null ? Items.AIR : item;
    }
    @Override public String toString() { Identifier id = BuiltInRegistries.BLOCK.getKey(this); return "Block{" + (id != null ? id : properties.id() != null ? properties.id().identifier() : "?") + "}"; }
}
