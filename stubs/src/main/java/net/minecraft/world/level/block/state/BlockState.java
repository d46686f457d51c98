// Stand-in for Minecraft's BlockState (not the real class): one combination of a block's property values.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public static final Codec<BlockState> CODEC = Codec.keeping(BlockState.class);
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); Block.registerStateId(this); }
    @Override protected BlockState asState() { return this; }
}
