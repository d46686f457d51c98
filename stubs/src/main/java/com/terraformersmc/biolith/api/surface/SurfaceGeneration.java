// Stand-in for Biolith's SurfaceGeneration (not the real class): records surface rule factories by id, per dimension.
package com.terraformersmc.biolith.api.surface;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.SurfaceRules;

public final class SurfaceGeneration {
    private static final Map<Identifier, Function<HolderGetter<Biome>, SurfaceRules.RuleSource>> OVERWORLD = new LinkedHashMap<>();

    /**
     * Only stores the factory; unlike Biolith, no rules reach world generation.
     */
    public static void addOverworldSurfaceRules(Identifier rulesOwner, Function<HolderGetter<Biome>, SurfaceRules.RuleSource> rules) {
        OVERWORLD.put(rulesOwner, rules);
    }

    public static Map<Identifier, Function<HolderGetter<Biome>, SurfaceRules.RuleSource>> overworldRules() { return OVERWORLD; }

    private SurfaceGeneration() {}
}
