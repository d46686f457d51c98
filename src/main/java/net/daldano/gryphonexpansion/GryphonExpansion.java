/*
 * Sets up the mod's content when NeoForge loads it. The constructor runs once with the mod event
 * bus and hands it to each registry holder in turn, so their entries can be registered when the
 * bus fires the registry events. Biome placement is set up without the bus. The Curios capability
 * listener is attached only when that mod is present.
 */
package net.daldano.gryphonexpansion;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.blockentity.ModBlockEntities;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.component.ModDataComponents;
import net.daldano.gryphonexpansion.curios.CuriosCompat;
import net.daldano.gryphonexpansion.effect.ModMobEffects;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.fluid.ModFluidTypes;
import net.daldano.gryphonexpansion.fluid.ModFluids;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.menu.ModMenus;
import net.daldano.gryphonexpansion.particle.ModParticleTypes;
import net.daldano.gryphonexpansion.recipe.ModRecipeTypes;
import net.daldano.gryphonexpansion.sound.ModSounds;
import net.daldano.gryphonexpansion.villager.ModPoiTypes;
import net.daldano.gryphonexpansion.villager.ModVillagerProfessions;
import net.daldano.gryphonexpansion.worldgen.ModBiomePlacement;
import net.daldano.gryphonexpansion.worldgen.ModFeatures;
import net.daldano.gryphonexpansion.worldgen.placement.ModPlacementModifierTypes;
import net.daldano.gryphonexpansion.worldgen.structure.ModStructurePieceTypes;
import net.daldano.gryphonexpansion.worldgen.structure.ModStructureTypes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;

/**
 * The mod's entry point. NeoForge constructs it with the mod event bus; every registry holder of
 * the mod is handed that bus here, or its entries never reach the game registries.
 */
@Mod("gryphonexpansion")
public class GryphonExpansion {

    /**
     * NeoForge supplies modEventBus when it builds the class. This is the mod event bus, not the
     * game event bus, so only mod lifecycle and registry events reach the listeners added here.
     */
    public GryphonExpansion(IEventBus modEventBus) {
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModEntities.register(modEventBus);
        ModMenus.register(modEventBus);
        ModRecipeTypes.register(modEventBus);
        ModDataComponents.register(modEventBus);
        ModAttachments.register(modEventBus);
        ModSounds.register(modEventBus);
        ModParticleTypes.register(modEventBus);
        ModMobEffects.register(modEventBus);
        // Fluid types get their own registry holder, separate from the fluids registered on the
        // next line.
        ModFluidTypes.register(modEventBus);
        ModFluids.register(modEventBus);
        ModFeatures.register(modEventBus);
        ModPlacementModifierTypes.register(modEventBus);
        ModStructureTypes.register(modEventBus);
        ModStructurePieceTypes.register(modEventBus);
        ModPoiTypes.register(modEventBus);
        ModVillagerProfessions.register(modEventBus);
        // Unlike every call above, this one takes no bus argument.
        ModBiomePlacement.register();
        // The check goes through ModList at construction time. Without Curios, no capability
        // listener is added and the CuriosCompat method reference is never evaluated.
        if (ModList.get().isLoaded("curios")) modEventBus.addListener(CuriosCompat::registerCapabilities);
    }
}
