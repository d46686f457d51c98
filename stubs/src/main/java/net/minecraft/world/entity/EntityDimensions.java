// Stand-in for Minecraft's EntityDimensions (not the real class): width, height, eye height, attachments, fixed flag.
package net.minecraft.world.entity;

/**
 * Lacks the vanilla bounding-box builders such as makeBoundingBox, so this stub carries sizes
 * only.
 */
public record EntityDimensions(float width, float height, float eyeHeight, EntityAttachments attachments, boolean fixed) {
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, height * 0.85F, EntityAttachments.createDefault(width, height), false); }
    public static EntityDimensions fixed(float width, float height) { return new EntityDimensions(width, height, height * 0.85F, EntityAttachments.createDefault(width, height), true); }
    public EntityDimensions scale(float factor) { return scale(factor, factor); }
    public EntityDimensions scale(float w, float h) { return fixed || (w == 1.0F && h == 1.0F) ? this : new EntityDimensions(width * w, height * h, eyeHeight * h, attachments.scale(w, h), false); }
    public EntityDimensions withEyeHeight(float eye) { return new EntityDimensions(width, height, eye, attachments, fixed); }
    public EntityDimensions withAttachments(EntityAttachments a) { return new EntityDimensions(width, height, eyeHeight, a, fixed); }
}
