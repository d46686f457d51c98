// Stand-in for Minecraft's Material (not the real class): a texture id inside the blocks atlas.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record Material(Identifier texture) {}
