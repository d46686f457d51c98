/*
 * Decides whether a block position counts as inside a rift wound in a server level. In the
 * overworld it first asks the saved well data for a failed well within 12 blocks of the block's
 * horizontal center. If that finds nothing, or the level is another dimension, it looks up each
 * listed structure key in the level's structure registry and reports true as soon as a valid
 * structure start covers the position.
 */
package net.daldano.gryphonexpansion.necrosis;

import java.util.List;

import net.daldano.gryphonexpansion.iskaran.IskaranWellData;
import net.daldano.gryphonexpansion.worldgen.ModStructures;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Answers whether a position lies inside a rift wound: near a failed Iskaran
 * well in the overworld, or inside one of the listed rift structures.
 */
public final class RiftWounds {

    public static final List<ResourceKey<Structure>> STRUCTURES = List.of(
            ModStructures.FRACTURED_OBELISK_WOUND,
            ModStructures.GROUND_RIFT_WOUND,
            ModStructures.SPLIT_CRYSTAL_OBELISK,
            ModStructures.BONE_CIRCLE_PORTAL_WOUND);

    private RiftWounds() {}

    public static boolean isInside(ServerLevel level, BlockPos pos) {
        if (level.dimension() == Level.OVERWORLD) {
            IskaranWellData data = IskaranWellData.get(level);
            if (data.nearestFailedWithin(pos.getX() + 0.5, pos.getZ() + 0.5, 12.0) != null) return true;
        }
        var structures = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        for (ResourceKey<Structure> key : STRUCTURES) {
            var holder = structures.get(key).orElse(null);
            // A key missing from the registry is skipped, so the remaining structures are still
            // checked instead of the call failing.
            if (holder == null) continue;
            StructureStart start = level.structureManager().getStructureAt(pos, holder.value());
            if (start.isValid()) return true;
        }
        return false;
    }
}
