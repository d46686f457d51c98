// Stand-in for Minecraft's BlockDisplayContext (not the real class): an opaque context for resolving a block model.
package net.minecraft.client.renderer.block.model;

public final class BlockDisplayContext {
    private BlockDisplayContext() {}

    public static BlockDisplayContext create() { return new BlockDisplayContext(); }
}
