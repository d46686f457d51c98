// Stand-in for Minecraft's MultiVariant (not the real class): the variants a blockstate entry picks from; with() applies a mutator to each.
package net.minecraft.client.data.models;

import java.util.List;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;

public record MultiVariant(List<Variant> variants) {
    public MultiVariant with(VariantMutator mutator) { return new MultiVariant(variants.stream().map(mutator).toList()); }
}
