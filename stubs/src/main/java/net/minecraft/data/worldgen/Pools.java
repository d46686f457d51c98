// Stand-in for Minecraft's Pools (not the real class): the vanilla empty template pool's key, and the bootstrap that registers it.
package net.minecraft.data.worldgen;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public class Pools {
    public static final ResourceKey<StructureTemplatePool> EMPTY = ResourceKey.create(Registries.TEMPLATE_POOL, Identifier.withDefaultNamespace("empty"));

    // The empty pool falls back to itself: its holder is bound by the registration below.
    public static void bootstrap(BootstrapContext<StructureTemplatePool> context) {
        Holder<StructureTemplatePool>[] self = newHolderArray();
        Holder<StructureTemplatePool> fallback = new Holder<>() {
            @Override public StructureTemplatePool value() { return self[0].value(); }
            @Override public Optional<ResourceKey<StructureTemplatePool>> unwrapKey() { return Optional.of(EMPTY); }
        };
        self[0] = context.register(EMPTY, new StructureTemplatePool(fallback, List.of(), StructureTemplatePool.Projection.RIGID));
    }

    @SuppressWarnings("unchecked")
    private static Holder<StructureTemplatePool>[] newHolderArray() { return (Holder<StructureTemplatePool>[]) new Holder<?>[1]; }
}
