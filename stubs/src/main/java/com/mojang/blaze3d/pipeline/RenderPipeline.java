// Stand-in for Blaze3D's RenderPipeline (not the real class): a named pipeline id, kept only so draws can say which one they used.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location) {}
