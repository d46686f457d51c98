package net.daldano.gryphonexpansion.client.renderer;

import com.geckolib.renderer.base.BoneSnapshots;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Shared "head tracks the target" pose for mob renderers: extracts the body-relative
 * head yaw/pitch and applies it to a {@code head} bone, if the model has one.
 */
@OnlyIn(Dist.CLIENT)
public final class HeadLook {
    private static final float MAX_YAW = 60f;
    private static final float MAX_PITCH = 40f;

    private HeadLook() {}

    /** Head yaw relative to the body in degrees, clamped. */
    public static float yaw(LivingEntity entity, float partialTick) {
        // Both angles are interpolated with rotLerp, which takes the short way across the ±180
        // wrap.
        float head = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot);
        float body = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        // wrapDegrees maps the difference into -180..180 before clamping. For example, head 170
        // and body -170 give 340, which wraps to -20.
        return Mth.clamp(Mth.wrapDegrees(head - body), -MAX_YAW, MAX_YAW);
    }

    /** Head pitch in degrees (down positive), clamped. */
    public static float pitch(LivingEntity entity, float partialTick) {
        return Mth.clamp(entity.getXRot(partialTick), -MAX_PITCH, MAX_PITCH);
    }

    /**
     * Rotates the {@code head} bone toward the given look, on top of its animated rotation.
     * Models without a {@code head} bone are skipped.
     */
    public static void apply(BoneSnapshots snapshots, float yaw, float pitch) {
        snapshots.ifPresent("head", bone -> {
            // Angles are added onto the animated rotation, so head turns from animations still
            // show. Yaw enters with the opposite sign.
            bone.setRotX(bone.getRotX() + pitch * Mth.DEG_TO_RAD);
            bone.setRotY(bone.getRotY() - yaw * Mth.DEG_TO_RAD);
        });
    }
}
