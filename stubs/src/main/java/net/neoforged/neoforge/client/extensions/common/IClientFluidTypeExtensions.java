// Stand-in for NeoForge's IClientFluidTypeExtensions (not the real class): client-side fluid type hooks, all optional.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public interface IClientFluidTypeExtensions {
    default Identifier getRenderOverlayTexture(Minecraft mc) { return null; }
}
