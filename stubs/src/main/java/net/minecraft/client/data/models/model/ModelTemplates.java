// Stand-in for Minecraft's ModelTemplates (not the real class): the vanilla templates the mod generates from.
package net.minecraft.client.data.models.model;

import net.minecraft.resources.Identifier;

/**
 * These templates hold only a parent and suffix, whereas Minecraft's also list the texture slots
 * each template requires.
 */
public final class ModelTemplates {
    public static final ModelTemplate CUBE_ALL = block("cube_all", "");
    public static final ModelTemplate CUBE_BOTTOM_TOP = block("cube_bottom_top", "");
    public static final ModelTemplate CUBE_COLUMN = block("cube_column", "");
    public static final ModelTemplate LEAVES = block("leaves", "");
    public static final ModelTemplate CROSS = block("cross", "");
    public static final ModelTemplate FLAT_ITEM = new ModelTemplate(Identifier.withDefaultNamespace("item/generated"), "");

    private ModelTemplates() {}

    private static ModelTemplate block(String parent, String suffix) { return new ModelTemplate(Identifier.withDefaultNamespace("block/" + parent), suffix); }
}
