/*
 * Registers the mod's structure types with a deferred register under the "gryphonexpansion"
 * namespace. Each type is a StructureType whose codec is the structure class's CODEC, which lets
 * structure definitions in world-generation data refer to these ids and be decoded into the
 * matching classes. The holders resolve only after register has run on the mod event bus.
 * Structure classes return these holders from type(), so the registered name and class must stay
 * paired.
 */
package net.daldano.gryphonexpansion.worldgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModStructureTypes {

    /**
     * Shares its namespace with the piece type register.
     */
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "gryphonexpansion");

    /**
     * The outer lambda is the supplier the deferred register calls. The inner lambda implements
     * StructureType's single method and returns the codec. GryphonPerchPillarStructure.type()
     * returns this holder.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<GryphonPerchPillarStructure>> GRYPHON_PERCH_PILLAR =
            STRUCTURE_TYPES.register("gryphon_perch_pillar",
                    () -> () -> GryphonPerchPillarStructure.CODEC);

    public static final DeferredHolder<StructureType<?>, StructureType<CrystalRiftObeliskStructure>> CRYSTAL_RIFT_OBELISK =
            STRUCTURE_TYPES.register("crystal_rift_obelisk",
                    () -> () -> CrystalRiftObeliskStructure.CODEC);

    public static final DeferredHolder<StructureType<?>, StructureType<CinderspringVentStructure>> CINDERSPRING_VENT =
            STRUCTURE_TYPES.register("cinderspring_vent",
                    () -> () -> CinderspringVentStructure.CODEC);

    /**
     * The registered id "gryphon_highlands_nest" is what data files reference, even though the
     * class here is CliffNestStructure.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<CliffNestStructure>> GRYPHON_HIGHLANDS_NEST =
            STRUCTURE_TYPES.register("gryphon_highlands_nest",
                    () -> () -> CliffNestStructure.CODEC);

    public static final DeferredHolder<StructureType<?>, StructureType<RuinedRiftBridgeStructure>> RUINED_RIFT_BRIDGE =
            STRUCTURE_TYPES.register("ruined_rift_bridge",
                    () -> () -> RuinedRiftBridgeStructure.CODEC);

    public static final DeferredHolder<StructureType<?>, StructureType<FlatGroundJigsawStructure>> FLAT_GROUND_JIGSAW =
            STRUCTURE_TYPES.register("flat_ground_jigsaw",
                    () -> () -> FlatGroundJigsawStructure.CODEC);

    public static final DeferredHolder<StructureType<?>, StructureType<FracturedObeliskWoundStructure>> FRACTURED_OBELISK_WOUND =
            STRUCTURE_TYPES.register("fractured_obelisk_wound",
                    () -> () -> FracturedObeliskWoundStructure.CODEC);

    public static final DeferredHolder<StructureType<?>, StructureType<GroundRiftWoundStructure>> GROUND_RIFT_WOUND =
            STRUCTURE_TYPES.register("ground_rift_wound",
                    () -> () -> GroundRiftWoundStructure.CODEC);

    public static final DeferredHolder<StructureType<?>, StructureType<SplitCrystalObeliskStructure>> SPLIT_CRYSTAL_OBELISK =
            STRUCTURE_TYPES.register("split_crystal_obelisk",
                    () -> () -> SplitCrystalObeliskStructure.CODEC);

    public static final DeferredHolder<StructureType<?>, StructureType<BoneCirclePortalWoundStructure>> BONE_CIRCLE_PORTAL_WOUND =
            STRUCTURE_TYPES.register("bone_circle_portal_wound",
                    () -> () -> BoneCirclePortalWoundStructure.CODEC);

    public static final DeferredHolder<StructureType<?>, StructureType<IskaranWellStructure>> ISKARAN_WELL =
            STRUCTURE_TYPES.register("iskaran_well",
                    () -> () -> IskaranWellStructure.CODEC);

    /**
     * Must be called with the mod event bus during setup, before any structure is decoded.
     */
    public static void register(final IEventBus modEventBus) {
        STRUCTURE_TYPES.register(modEventBus);
    }
}
