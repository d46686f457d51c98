package net.daldano.gryphonexpansion.client.renderer.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Render state for the incubator. Carries the egg's position and swing
 * plus the status text label.
 */
@OnlyIn(Dist.CLIENT)
public class GryphonIncubatorRenderState extends GeoBlockRenderState {
    /** Whether there is an egg to draw. */
    public boolean hasEgg;
    /** Block state used to draw the egg. */
    public BlockState eggBlockState;
    /** Egg draw X in block space. */
    public double eggX;
    /** Egg draw Z in block space. */
    public double eggZ;
    /** Egg's rotation around X, in radians. */
    public float swingX;
    /** Egg's rotation around Z, in radians. */
    public float swingZ;
    /** Status text drawn with the incubator. */
    public Component statusText;
}
