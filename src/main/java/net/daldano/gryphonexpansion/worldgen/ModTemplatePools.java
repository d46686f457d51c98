package net.daldano.gryphonexpansion.worldgen;

import java.util.List;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.Pools;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

/**
 * Jigsaw template pools. The pieces themselves are structure templates under
 * data/gryphonexpansion/structure/; further pools are named by the jigsaw blocks inside them.
 */
public class ModTemplatePools {
    /**
     * ModStructures looks this pool up by the same path for the outpost village.
     */
    public static final ResourceKey<StructureTemplatePool> GRYPHONEER_OUTPOST_START_POOL = ResourceKey.create(
            Registries.TEMPLATE_POOL,
            Identifier.fromNamespaceAndPath("gryphonexpansion", "village/gryphoneer_outpost/start_pool")
    );

    /**
     * The start pool holds the outpost's one center piece, placed rigid like a village's town
     * center. Vanilla's empty pool is the fallback.
     */
    public static void bootstrap(BootstrapContext<StructureTemplatePool> context) {
        Holder<StructureTemplatePool> empty = context.lookup(Registries.TEMPLATE_POOL).getOrThrow(Pools.EMPTY);
        context.register(
                GRYPHONEER_OUTPOST_START_POOL,
                new StructureTemplatePool(
                        empty,
                        List.of(Pair.of(StructurePoolElement.single("gryphonexpansion:village/gryphoneer_outpost/center"), 1)),
                        StructureTemplatePool.Projection.RIGID
                )
        );
    }
}
