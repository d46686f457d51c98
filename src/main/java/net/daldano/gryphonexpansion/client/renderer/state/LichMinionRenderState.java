/*
 * Zombie render state plus one flag that selects the husk model, texture and scale in the
 * renderer.
 */
package net.daldano.gryphonexpansion.client.renderer.state;

import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LichMinionRenderState extends ZombieRenderState {

    public boolean isHuskVariant;
}
