/*
 * Registers the mod's block entity types under the "gryphonexpansion" namespace through one
 * deferred register. Each type is built lazily by a supplier that pairs a block entity constructor
 * with the one block allowed to host it. The suppliers run only after register attaches the
 * register to the bus and the registry event fires, so merely reading these static fields creates
 * nothing. The ModBlocks holders the suppliers read must be resolvable at that point. Block
 * entities such as HippogryphHoldBlockEntity fetch their type from these holders in their
 * constructors, so a holder must be bound before any such block entity is made.
 */
package net.daldano.gryphonexpansion.blockentity;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {

    /**
     * The string passed to each register call becomes the type's registry id in this namespace,
     * and Minecraft writes that id into saved block entity data. Renaming an id leaves
     * already-placed blocks with no matching type when a world loads.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "gryphonexpansion");

    /**
     * Each type here names exactly one valid block; to let another block host the same block
     * entity, that block must be added to the constructor's block arguments.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GryphoneerForgeBlockEntity>> GRYPHONEER_FORGE =
            BLOCK_ENTITY_TYPES.register("gryphoneer_forge",
                    () -> new BlockEntityType<>(GryphoneerForgeBlockEntity::new, ModBlocks.GRYPHONEER_FORGE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GryphonNestBlockEntity>> GRYPHON_NEST =
            BLOCK_ENTITY_TYPES.register("gryphon_nest",
                    () -> new BlockEntityType<>(GryphonNestBlockEntity::new, ModBlocks.GRYPHON_NEST.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AetherAltarBlockEntity>> AETHER_ALTAR =
            BLOCK_ENTITY_TYPES.register("aether_altar",
                    () -> new BlockEntityType<>(AetherAltarBlockEntity::new, ModBlocks.AETHER_ALTAR.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AlchemyTableBlockEntity>> ALCHEMY_TABLE =
            BLOCK_ENTITY_TYPES.register("alchemy_table",
                    () -> new BlockEntityType<>(AlchemyTableBlockEntity::new, ModBlocks.ALCHEMY_TABLE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GryphonIncubatorBlockEntity>> GRYPHON_INCUBATOR =
            BLOCK_ENTITY_TYPES.register("gryphon_incubator",
                    () -> new BlockEntityType<>(GryphonIncubatorBlockEntity::new, ModBlocks.GRYPHON_INCUBATOR.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GryphonEggBlockEntity>> GRYPHON_EGG =
            BLOCK_ENTITY_TYPES.register("gryphon_egg",
                    () -> new BlockEntityType<>(GryphonEggBlockEntity::new, ModBlocks.GRYPHON_EGG.get()));

    /** Block entity type for the demigryph egg block. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HatchlingEggBlockEntity>> HATCHLING_EGG =
            BLOCK_ENTITY_TYPES.register("hatchling_egg",
                    () -> new BlockEntityType<>(HatchlingEggBlockEntity::new, ModBlocks.DEMIGRYPH_EGG.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GryphonPenBlockEntity>> GRYPHON_PEN =
            BLOCK_ENTITY_TYPES.register("gryphon_pen",
                    () -> new BlockEntityType<>(GryphonPenBlockEntity::new, ModBlocks.GRYPHON_PEN.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GryphoneerWorkbenchBlockEntity>> GRYPHONEER_WORKBENCH =
            BLOCK_ENTITY_TYPES.register("gryphoneer_workbench",
                    () -> new BlockEntityType<>(GryphoneerWorkbenchBlockEntity::new, ModBlocks.GRYPHONEER_WORKBENCH.get()));

    /**
     * The host block is the hold chest block, not a block named after this id.
     * HippogryphHoldBlockEntity's constructor calls get() on this holder, and get() on an unbound
     * holder throws.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HippogryphHoldBlockEntity>> HIPPOGRYPH_HOLD =
            BLOCK_ENTITY_TYPES.register("hippogryph_hold",
                    () -> new BlockEntityType<>(HippogryphHoldBlockEntity::new,
                            ModBlocks.HIPPOGRYPH_HOLD_CHEST.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GryphonCacheBlockEntity>> GRYPHON_CACHE =
            BLOCK_ENTITY_TYPES.register("gryphon_cache",
                    () -> new BlockEntityType<>(GryphonCacheBlockEntity::new, ModBlocks.GRYPHON_CACHE.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GeyserVentBlockEntity>> GEYSER_VENT =
            BLOCK_ENTITY_TYPES.register("geyser_vent",
                    () -> new BlockEntityType<>(GeyserVentBlockEntity::new, ModBlocks.GEYSER_VENT.get()));

    /**
     * Attach this to the mod event bus during mod construction; the types, and every block entity
     * that reads them, exist only after the bus delivers the registry event.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITY_TYPES.register(eventBus);
    }
}
