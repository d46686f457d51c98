/*
 * Builds the surface rule tree that picks floor and near-floor blocks for three biomes. makeRules
 * puts each biome's tree behind a biome check. Each private builder returns a sequence that sends
 * the floor block to a floor rule and the blocks under it to a noise-banded ladder. In the
 * Highlands and the Cinderspring Basin, vertical gradients switch between a deeper and a shallower
 * ladder. Every floor rule and every band ladder ends in an unconditioned block, so a floor or
 * under-floor position in these biomes always receives a state.
 */
package net.daldano.gryphonexpansion.worldgen;

import net.daldano.gryphonexpansion.block.GryphonHighlandsMudBlock;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Noises;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.VerticalAnchor;

/**
 * Surface rules for the Gryphon biomes. Each biome has its own rule tree:
 * a floor rule for the top block and a banded subsurface rule driven by
 * the CLAY_BANDS_OFFSET noise.
 */
public class ModSurfaceRules {

    /**
     * Builds the combined rule source for all Gryphon biomes.
     */
    public static SurfaceRules.RuleSource makeRules(HolderGetter<Biome> biomes) {
        // The sequence tries each biome branch in turn and stops at the first one that yields a
        // block. A position has exactly one biome, so the order of these branches does not change
        // the result. In a biome not listed here, no branch matches and this source yields no
        // block.
        return SurfaceRules.sequence(
                // ===== Gryphon Highlands =====
                SurfaceRules.ifTrue(
                        SurfaceRules.isBiome(biomes, ModBiomes.GRYPHON_HIGHLANDS),
                        highlandsRules()
                ),

                // ===== Crystal Rift =====
                SurfaceRules.ifTrue(
                        SurfaceRules.isBiome(biomes, ModBiomes.CRYSTAL_RIFT),
                        crystalRiftRules()
                ),

                // ===== Cinderspring Basin =====
                SurfaceRules.ifTrue(
                        SurfaceRules.isBiome(biomes, ModBiomes.CINDERSPRING_BASIN),
                        cinderspringRules()
                )
        );
    }

    /**
     * Highlands surface rules.
     * <ul>
     *   <li>Floor: snow on cold ground in the high gradient (Y 80–95),
     *       grass on dry ground, mud otherwise.</li>
     *   <li>Below floor: dark canyon strata near Y 0–15, terracotta mesa
     *       strata near Y 15–35, banded stone elsewhere.</li>
     * </ul>
     */
    private static SurfaceRules.RuleSource highlandsRules() {
        SurfaceRules.RuleSource grass = SurfaceRules.state(Blocks.GRASS_BLOCK.defaultBlockState());
        SurfaceRules.RuleSource sedimentFloor = SurfaceRules.state(
                ((GryphonHighlandsMudBlock) ModBlocks.GRYPHON_HIGHLANDS_MUD.get()).defaultBlockState());
        SurfaceRules.RuleSource snowBlock = SurfaceRules.state(Blocks.SNOW_BLOCK.defaultBlockState());
        // waterBlockCheck(0, 0) holds when the floor block sits at or above the local water
        // surface, so grass goes on dry floors and mud on submerged ones. The floor sequence below
        // tries snow first. At Y 90 the snowcap gradient holds with chance 1 − 10/15 = 1/3, so its
        // negation lets snow through about two thirds of the time, and only where temperature()
        // reports snow-cold.
        SurfaceRules.ConditionSource isGrassArea = SurfaceRules.waterBlockCheck(0, 0);

        // Snowcap gradient between Y 80 and 95, only where it is cold: the gradient holds below,
        // so its negation holds from Y 95 up and never at or below Y 80.
        SurfaceRules.ConditionSource aboveSnowline = SurfaceRules.not(SurfaceRules.verticalGradient(
                "gryphon_highlands_snowcap",
                VerticalAnchor.absolute(80),
                VerticalAnchor.absolute(95)
        ));

        // Floor block: snow up high, grass on dry land, mud elsewhere.
        SurfaceRules.RuleSource floor = SurfaceRules.sequence(
                SurfaceRules.ifTrue(aboveSnowline, SurfaceRules.ifTrue(
                        SurfaceRules.temperature(), snowBlock)),
                SurfaceRules.ifTrue(isGrassArea, grass),
                sedimentFloor
        );

        // Below-surface block: stone banded symmetrically around the
        // highlands stone, with deepslate at both noise extremes.
        SurfaceRules.RuleSource stone = SurfaceRules.state(
                ModBlocks.GRYPHON_HIGHLANDS_STONE.get().defaultBlockState());
        // These sources are each reused by two mirrored bands in the ladder below. Stone covers
        // noise within ±0.10. Diorite, calcite, andesite, granite and tuff follow outward in
        // 0.15-wide steps on both sides, and deepslate lies beyond ±0.85.
        SurfaceRules.RuleSource diorite = SurfaceRules.state(Blocks.DIORITE.defaultBlockState());
        SurfaceRules.RuleSource calcite = SurfaceRules.state(Blocks.CALCITE.defaultBlockState());
        SurfaceRules.RuleSource andesite = SurfaceRules.state(Blocks.ANDESITE.defaultBlockState());
        SurfaceRules.RuleSource granite = SurfaceRules.state(Blocks.GRANITE.defaultBlockState());
        SurfaceRules.RuleSource tuff = SurfaceRules.state(Blocks.TUFF.defaultBlockState());
        SurfaceRules.RuleSource deepslate = SurfaceRules.state(Blocks.DEEPSLATE.defaultBlockState());

        // Ranges are checked from high to low, and the sequence stops at the first match, so a
        // value on a shared edge such as exactly 0.85 takes the earlier entry. Example: noise 0.62
        // fails the first two ranges and lands in 0.55–0.70, giving granite, while −0.30 gives
        // calcite. A value of −0.90 matches nothing and reaches the closing deepslate, which
        // covers every value below −0.85.
        SurfaceRules.RuleSource strata = SurfaceRules.sequence(
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.85, Double.MAX_VALUE),
                        deepslate
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.70, 0.85),
                        tuff
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.55, 0.70),
                        granite
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.40, 0.55),
                        andesite
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.25, 0.40),
                        calcite
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.10, 0.25),
                        diorite
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.10, 0.10),
                        stone
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.25, -0.10),
                        diorite
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.40, -0.25),
                        calcite
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.55, -0.40),
                        andesite
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.70, -0.55),
                        granite
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.85, -0.70),
                        tuff
                ),
                deepslate
        );

        // Mesa-style terracotta stripes used in the Y 15-35 gradient.
        SurfaceRules.RuleSource brown = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.brown()).defaultBlockState());
        SurfaceRules.RuleSource orange = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.orange()).defaultBlockState());
        SurfaceRules.RuleSource white = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.white()).defaultBlockState());
        SurfaceRules.RuleSource yellow = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.yellow()).defaultBlockState());
        SurfaceRules.RuleSource red = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.red()).defaultBlockState());
        SurfaceRules.RuleSource terracotta = SurfaceRules.state(Blocks.TERRACOTTA.defaultBlockState());
        SurfaceRules.RuleSource lightGray = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.lightGray()).defaultBlockState());

        // This ladder uses exactly the thresholds of strata, with each stone swapped for a
        // terracotta shade. A position that would get granite there (0.55–0.70) gets plain
        // terracotta here, and orange takes the middle band within ±0.10.
        SurfaceRules.RuleSource canyonSurface = SurfaceRules.sequence(
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.85, Double.MAX_VALUE),
                        brown
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.70, 0.85),
                        lightGray
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.55, 0.70),
                        terracotta
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.40, 0.55),
                        red
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.25, 0.40),
                        yellow
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.10, 0.25),
                        white
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.10, 0.10),
                        orange
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.25, -0.10),
                        white
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.40, -0.25),
                        yellow
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.55, -0.40),
                        red
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.70, -0.55),
                        terracotta
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.85, -0.70),
                        lightGray
                ),
                brown
        );

        // Deep canyon walls (Y 0-15 gradient): blackstone, tuff and deepslate bands.
        SurfaceRules.RuleSource blackstone = SurfaceRules.state(Blocks.BLACKSTONE.defaultBlockState());
        // Coarser bands here: deepslate within ±0.20, tuff out to ±0.60 on either side, blackstone
        // beyond through the closing fallback. Example: noise −0.45 misses the deepslate range but
        // lies in −0.60..−0.20, giving tuff.
        SurfaceRules.RuleSource deepSurface = SurfaceRules.sequence(
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.60, Double.MAX_VALUE),
                        blackstone
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.20, 0.60),
                        tuff
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.20, 0.20),
                        deepslate
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.60, -0.20),
                        tuff
                ),
                blackstone
        );

        // Vertical gradients choose between deepSurface (low),
        // canyonSurface (mid) and the banded stone strata (fallback).
        SurfaceRules.ConditionSource inMesaBand = SurfaceRules.verticalGradient(
                "gryphon_highlands_mesa_band",
                VerticalAnchor.absolute(15),
                VerticalAnchor.absolute(35)
        );
        // verticalGradient holds at and below its first anchor and fails at and above its second.
        // In between it holds with a chance falling linearly from 1 to 0, drawn per position from
        // a random source named by the string, so distinct names keep the gradients' dithering
        // independent. The mesa gradient above therefore also holds everywhere at or below Y 15,
        // not only inside 15–35.
        SurfaceRules.ConditionSource inDeepBand = SurfaceRules.verticalGradient(
                "gryphon_highlands_deepslate",
                VerticalAnchor.absolute(0),
                VerticalAnchor.absolute(15)
        );
        // Mesa terracotta applies where the mesa gradient holds, banded stone everywhere else. At
        // Y 25 the gradient holds with chance 1 − 10/20 = 0.5, so terracotta and stone dither into
        // each other there. From Y 35 up, only strata applies.
        SurfaceRules.RuleSource canyonRules = SurfaceRules.sequence(
                SurfaceRules.ifTrue(inMesaBand, canyonSurface),
                strata
        );
        // The deep check runs first, so below Y 0 every under-floor block takes deepSurface.
        // Between Y 0 and 15, a position the deep gradient rejects falls to canyonRules, where the
        // mesa gradient always holds at that height, so it gets terracotta rather than stone. For
        // example, at Y 6 the deep gradient holds with chance 1 − 6/15 = 0.6, and terracotta fills
        // the remaining 0.4.
        SurfaceRules.RuleSource deepCanyonRules = SurfaceRules.sequence(
                SurfaceRules.ifTrue(inDeepBand, deepSurface),
                canyonRules
        );

        // floor always ends in a block, so the UNDER_FLOOR branch only ever decides blocks beneath
        // the floor block. Positions that match neither condition get no block from this source.
        return SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, floor),
                SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, deepCanyonRules)
        );
    }

    /**
     * Crystal Rift surface rules.
     * <ul>
     *   <li>Floor: blackstone on dry ground, deepslate otherwise.</li>
     *   <li>Below floor: polished blackstone, tuff, blackstone and
     *       deepslate bands.</li>
     * </ul>
     */
    private static SurfaceRules.RuleSource crystalRiftRules() {
        SurfaceRules.RuleSource darkFloor = SurfaceRules.state(Blocks.BLACKSTONE.defaultBlockState());
        SurfaceRules.RuleSource dampFloor = SurfaceRules.state(Blocks.DEEPSLATE.defaultBlockState());
        // This is the same water check as in the Highlands: blackstone where the floor is at or
        // above the water surface, deepslate on submerged floors.
        SurfaceRules.ConditionSource isDryArea = SurfaceRules.waterBlockCheck(0, 0);

        SurfaceRules.RuleSource floor = SurfaceRules.sequence(
                SurfaceRules.ifTrue(isDryArea, darkFloor),
                dampFloor
        );

        SurfaceRules.RuleSource deepslate = SurfaceRules.state(Blocks.DEEPSLATE.defaultBlockState());
        SurfaceRules.RuleSource blackstone = SurfaceRules.state(Blocks.BLACKSTONE.defaultBlockState());
        SurfaceRules.RuleSource polishedBlackstone = SurfaceRules.state(Blocks.POLISHED_BLACKSTONE.defaultBlockState());
        SurfaceRules.RuleSource tuff = SurfaceRules.state(Blocks.TUFF.defaultBlockState());

        // Bands here are wider and mirrored around zero: deepslate within ±0.30, blackstone to
        // ±0.60, tuff to ±0.85, and polished blackstone beyond on both sides. The upper end of
        // that last band is reached through the first entry and the lower end through the closing
        // fallback. Example: noise 0.70 fails the first range and lands in 0.60–0.85, giving tuff.
        SurfaceRules.RuleSource strata = SurfaceRules.sequence(
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.85, Double.MAX_VALUE),
                        polishedBlackstone
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.60, 0.85),
                        tuff
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.30, 0.60),
                        blackstone
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.30, 0.30),
                        deepslate
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.60, -0.30),
                        blackstone
                ),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.85, -0.60),
                        tuff
                ),
                polishedBlackstone
        );

        // No vertical gradient is used here, so every under-floor block in this biome takes the
        // strata ladder, whatever its height.
        return SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, floor),
                SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, strata)
        );
    }

    /**
     * Cinderspring rules.
     * <ul>
     *   <li>Floor: orange terracotta on dry ground, calcite in pools.</li>
     *   <li>Below floor: dark basalt/blackstone/deepslate strata near
     *       Y 0–25, terracotta mesa stripes elsewhere.</li>
     * </ul>
     */
    private static SurfaceRules.RuleSource cinderspringRules() {
        SurfaceRules.RuleSource orangeTerracotta = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.orange()).defaultBlockState());
        SurfaceRules.RuleSource calciteWall = SurfaceRules.state(Blocks.CALCITE.defaultBlockState());
        // Dry floors, at or above the water surface, get orange terracotta. Submerged floors fall
        // through to calcite.
        SurfaceRules.ConditionSource isDryArea = SurfaceRules.waterBlockCheck(0, 0);

        SurfaceRules.RuleSource floor = SurfaceRules.sequence(
                SurfaceRules.ifTrue(isDryArea, orangeTerracotta),
                calciteWall
        );

        // Subsurface: terracotta mesa stripes.
        SurfaceRules.RuleSource orangeBand = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.orange()).defaultBlockState());
        SurfaceRules.RuleSource whiteBand = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.white()).defaultBlockState());
        SurfaceRules.RuleSource yellowBand = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.yellow()).defaultBlockState());
        SurfaceRules.RuleSource redBand = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.red()).defaultBlockState());
        SurfaceRules.RuleSource plainBand = SurfaceRules.state(Blocks.TERRACOTTA.defaultBlockState());
        SurfaceRules.RuleSource lightGrayBand = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.lightGray()).defaultBlockState());
        SurfaceRules.RuleSource brownBand = SurfaceRules.state(
                ((Block) Blocks.DYED_TERRACOTTA.brown()).defaultBlockState());

        // This ladder repeats the Highlands canyonSurface thresholds and colours one for one on
        // the same noise, so a given noise value yields the same terracotta shade in both biomes.
        // Example: noise 0.30 lies in 0.25–0.40 and gives yellow.
        SurfaceRules.RuleSource canyonStrata = SurfaceRules.sequence(
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.85, Double.MAX_VALUE),
                        brownBand),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.70, 0.85),
                        lightGrayBand),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.55, 0.70),
                        plainBand),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.40, 0.55),
                        redBand),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.25, 0.40),
                        yellowBand),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.10, 0.25),
                        whiteBand),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.10, 0.10),
                        orangeBand),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.25, -0.10),
                        whiteBand),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.40, -0.25),
                        yellowBand),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.55, -0.40),
                        redBand),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.70, -0.55),
                        plainBand),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.85, -0.70),
                        lightGrayBand),
                brownBand
        );

        // Deep band (Y 0-25 gradient): dark blackstone/basalt/deepslate strata.
        SurfaceRules.RuleSource darkBasalt = SurfaceRules.state(Blocks.BASALT.defaultBlockState());
        SurfaceRules.RuleSource darkDeepslate = SurfaceRules.state(Blocks.DEEPSLATE.defaultBlockState());
        SurfaceRules.RuleSource darkBlackstone = SurfaceRules.state(Blocks.BLACKSTONE.defaultBlockState());

        // These thresholds match the Highlands deepSurface ladder, with basalt in place of tuff.
        // Example: noise 0.30 lands in 0.20–0.60 and gives basalt, 0.10 gives deepslate, and −0.75
        // reaches the closing blackstone.
        SurfaceRules.RuleSource darkStrata = SurfaceRules.sequence(
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.60, Double.MAX_VALUE),
                        darkBlackstone),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, 0.20, 0.60),
                        darkBasalt),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.20, 0.20),
                        darkDeepslate),
                SurfaceRules.ifTrue(
                        SurfaceRules.noiseCondition2d(Noises.CLAY_BANDS_OFFSET, -0.60, -0.20),
                        darkBasalt),
                darkBlackstone
        );

        // This gradient always holds at and below Y 0 and never at or above Y 25. At Y 12 it holds
        // with chance 1 − 12/25 = 0.52, so the dark strata thin out upward into terracotta.
        SurfaceRules.ConditionSource inDeepBlackZone = SurfaceRules.verticalGradient(
                "cinderspring_dark_zone",
                VerticalAnchor.absolute(0),
                VerticalAnchor.absolute(25)
        );

        // There is no stone fallback as in the Highlands: any position the dark-zone gradient
        // rejects gets canyonStrata, and since canyonStrata ends in brownBand it always yields a
        // block.
        SurfaceRules.RuleSource depthGated = SurfaceRules.sequence(
                SurfaceRules.ifTrue(inDeepBlackZone, darkStrata),
                canyonStrata
        );

        // The floor rule always yields a block, so depthGated only decides the blocks beneath the
        // floor.
        return SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, floor),
                SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, depthGated)
        );
    }
}
