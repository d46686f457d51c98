// Stand-in for Minecraft's ModelInstance (not the real class): a generated model as its parent template and textures.
package net.minecraft.client.data.models.model;

import java.util.Map;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;

public record ModelInstance(Identifier parent, Map<TextureSlot, Material> textures) {}
