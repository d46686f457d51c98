// Stand-in for Biolith's BiomePlacement (not the real class): records the biome placements mods request, per dimension.
package com.terraformersmc.biolith.api.biome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

public final class BiomePlacement {
    public record Placement(String dimension, ResourceKey<Biome> biome, Climate.ParameterPoint noisePoint) {}

    private static final List<Placement> PLACEMENTS = new ArrayList<>();

    /**
     * Only appends to a list; unlike Biolith, nothing is placed in any world.
     */
    public static void addOverworld(ResourceKey<Biome> biome, Climate.ParameterPoint noisePoint) { PLACEMENTS.add(new Placement("overworld", biome, noisePoint)); }


    public static List<Placement> placements() { return Collections.unmodifiableList(PLACEMENTS); }

    private BiomePlacement() {}
}
