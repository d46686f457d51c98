/*
 * Registers the mod's structure piece types with a deferred register under the "gryphonexpansion"
 * namespace. Each type wraps a piece's CompoundTag constructor as a ContextlessType, which is what
 * rebuilds saved pieces when chunks load. The holders resolve only after register has been called
 * on the mod event bus and the registry event has fired. Piece constructors call .get() on these
 * holders, so pieces can be created only after that point.
 */
package net.daldano.gryphonexpansion.worldgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModStructurePieceTypes {

    /**
     * The namespace string forms each piece type's id together with the names below.
     */
    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "gryphonexpansion");

    /**
     * Casting the method reference to ContextlessType selects the one-argument CompoundTag
     * constructor. The registered name becomes the piece id written into saved data, so renaming
     * it stops existing saved pieces from loading.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> GRYPHON_PERCH_PILLAR_PIECE =
            STRUCTURE_PIECE_TYPES.register("gryphon_perch_pillar_piece",
                    () -> (StructurePieceType.ContextlessType) GryphonPerchPillarPiece::new);

    /**
     * The remaining entries follow the same pattern. Each referenced piece class needs a
     * constructor that takes only a CompoundTag.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> CRYSTAL_RIFT_OBELISK_PIECE =
            STRUCTURE_PIECE_TYPES.register("crystal_rift_obelisk_piece",
                    () -> (StructurePieceType.ContextlessType) CrystalRiftObeliskPiece::new);

    public static final DeferredHolder<StructurePieceType, StructurePieceType> CINDERSPRING_VENT_PIECE =
            STRUCTURE_PIECE_TYPES.register("cinderspring_vent_piece",
                    () -> (StructurePieceType.ContextlessType) CinderspringVentPiece::new);

    public static final DeferredHolder<StructurePieceType, StructurePieceType> CLIFF_NEST_PIECE =
            STRUCTURE_PIECE_TYPES.register("cliff_nest_piece",
                    () -> (StructurePieceType.ContextlessType) CliffNestPiece::new);

    public static final DeferredHolder<StructurePieceType, StructurePieceType> RUINED_RIFT_BRIDGE_PIECE =
            STRUCTURE_PIECE_TYPES.register("ruined_rift_bridge_piece",
                    () -> (StructurePieceType.ContextlessType) RuinedRiftBridgePiece::new);

    public static final DeferredHolder<StructurePieceType, StructurePieceType> FRACTURED_OBELISK_WOUND_PIECE =
            STRUCTURE_PIECE_TYPES.register("fractured_obelisk_wound_piece",
                    () -> (StructurePieceType.ContextlessType) FracturedObeliskWoundPiece::new);

    public static final DeferredHolder<StructurePieceType, StructurePieceType> GROUND_RIFT_WOUND_PIECE =
            STRUCTURE_PIECE_TYPES.register("ground_rift_wound_piece",
                    () -> (StructurePieceType.ContextlessType) GroundRiftWoundPiece::new);

    public static final DeferredHolder<StructurePieceType, StructurePieceType> SPLIT_CRYSTAL_OBELISK_PIECE =
            STRUCTURE_PIECE_TYPES.register("split_crystal_obelisk_piece",
                    () -> (StructurePieceType.ContextlessType) SplitCrystalObeliskPiece::new);

    public static final DeferredHolder<StructurePieceType, StructurePieceType> BONE_CIRCLE_PORTAL_WOUND_PIECE =
            STRUCTURE_PIECE_TYPES.register("bone_circle_portal_wound_piece",
                    () -> (StructurePieceType.ContextlessType) BoneCirclePortalWoundPiece::new);

    public static final DeferredHolder<StructurePieceType, StructurePieceType> ISKARAN_WELL_PIECE =
            STRUCTURE_PIECE_TYPES.register("iskaran_well_piece",
                    () -> (StructurePieceType.ContextlessType) IskaranWellPiece::new);

    /**
     * Must be called with the mod event bus during setup. Otherwise none of the holders above ever
     * resolve.
     */
    public static void register(final IEventBus modEventBus) {
        STRUCTURE_PIECE_TYPES.register(modEventBus);
    }
}
