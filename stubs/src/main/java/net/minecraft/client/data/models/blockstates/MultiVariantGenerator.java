// Stand-in for Minecraft's MultiVariantGenerator (not the real class): a block's variants, either one for every state or dispatched on properties.
package net.minecraft.client.data.models.blockstates;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.world.level.block.Block;

public class MultiVariantGenerator implements BlockModelDefinitionGenerator {
    private final Block block;
    private final MultiVariant baseVariant;
    private final List<PropertyDispatch<MultiVariant>> dispatches = new ArrayList<>();

    private MultiVariantGenerator(Block block, MultiVariant baseVariant) { this.block = block; this.baseVariant = baseVariant; }

    public static MultiVariantGenerator dispatch(Block block) { return new MultiVariantGenerator(block, null); }

    public static MultiVariantGenerator dispatch(Block block, MultiVariant variant) { return new MultiVariantGenerator(block, variant); }

    /**
     * Adds any dispatch without checks, whereas Minecraft's throws if a property is not on the
     * block or is already dispatched.
     */
    public MultiVariantGenerator with(PropertyDispatch<MultiVariant> dispatch) { dispatches.add(dispatch); return this; }

    @Override public Block block() { return block; }
    public MultiVariant baseVariant() { return baseVariant; }
    public List<PropertyDispatch<MultiVariant>> dispatches() { return dispatches; }
}
