package net.daldano.gryphonexpansion.entity;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

/**
 * The shared mount animation slot map, and the small amount of logic that is the same for every mount.
 *
 * <p>Every mount plays the same six looping states and the same attack pool, and answers "moving or
 * resting?" the same way. Each mount's model only has to carry animations under exactly these names.
 */
public final class MountAnimations {

    // ==================
    // LOOPING STATES (shared by every mount)
    // ==================

    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WALKING = RawAnimation.begin().thenLoop("walking");
    public static final RawAnimation RUNNING = RawAnimation.begin().thenLoop("running");
    public static final RawAnimation FLYING = RawAnimation.begin().thenLoop("flying");
    // lying_down while it is light outside, sleeping while it is dark.
    public static final RawAnimation LYING_DOWN = RawAnimation.begin().thenLoop("lying_down");
    public static final RawAnimation SLEEPING = RawAnimation.begin().thenLoop("sleeping");

    // ==================
    // ATTACK POOL (every mount carries the same three)
    // ==================

    public static final String ATTACK_CONTROLLER = "attack";
    /**
     * Index order here must match ATTACKS and ATTACK_TICKS, and every mount model must carry clips
     * under these exact names.
     */
    public static final String[] ATTACK_NAMES = {"attack_claw", "attack_beak", "attack"};
    private static final RawAnimation[] ATTACKS = {
            RawAnimation.begin().thenPlay(ATTACK_NAMES[0]),
            RawAnimation.begin().thenPlay(ATTACK_NAMES[1]),
            RawAnimation.begin().thenPlay(ATTACK_NAMES[2])};
    /** Length in ticks of each clip in {@link #ATTACKS}, by the same index. */
    private static final int[] ATTACK_TICKS = {22, 17, 22};

    /**
     * Squared so it can be compared with the squared horizontal step without a square root: more
     * than 0.25 blocks per tick counts as running.
     */
    private static final double RUN_SPEED_SQR = 0.25 * 0.25;

    private MountAnimations() {}

    /** Whether the mount is moving fast enough, or sprinting, that "running" should play instead of "walking". */
    public static boolean isRunning(Entity rider) {
        // xo and zo hold last tick's position, so this is the per-tick horizontal displacement;
        // vertical movement is ignored.
        double dx = rider.getX() - rider.xo;
        double dz = rider.getZ() - rider.zo;
        return rider.isSprinting() || dx * dx + dz * dz > RUN_SPEED_SQR;
    }

    /** The rest pose for the current light: lying down while light, sleeping while dark. */
    public static RawAnimation rest(Entity entity) {
        return entity.level().isDarkOutside() ? SLEEPING : LYING_DOWN;
    }

    /** The locomotion loop for how the mount is currently moving. */
    public static RawAnimation moving(Entity rider) {
        return isRunning(rider) ? RUNNING : WALKING;
    }

    /** Murmur-mixed index that de-correlates successive attack ticks, so attacks alternate instead of locking phase. */
    public static int attackIndexForTick(int attackTick) {
        // floorMod keeps the result in 0..2 even when the mixed hash is negative, and the same
        // tick number always maps to the same clip.
        return Math.floorMod(Mth.murmurHash3Mixer(attackTick), ATTACKS.length);
    }

    /**
     * No bounds check: index must be 0..2, for example from attackIndexForTick.
     */
    public static RawAnimation attack(int index) {
        return ATTACKS[index];
    }

    /**
     * Same index as attack, so the duration always matches the clip that was played.
     */
    public static int attackDurationTicks(int index) {
        return ATTACK_TICKS[index];
    }

    /** A random non-looping attack clip name. */
    public static String randomAttackName(RandomSource random) {
        // Independent draws, so the same clip can come up twice in a row.
        return ATTACK_NAMES[random.nextInt(ATTACK_NAMES.length)];
    }

    /**
     * Builds a fresh attack controller for one entity, with the whole pool registered. Each mount exposes
     * its strikes under the same names, so a controller can be built generically rather than per-mount.
     */
    public static <T extends GeoAnimatable> AnimationController<T> attackController() {
        // The predicate always stops, so this controller plays only when a clip is triggered; 2 is
        // the transition length in ticks.
        AnimationController<T> controller = new AnimationController<>(ATTACK_CONTROLLER, 2, state -> PlayState.STOP);
        for (int i = 0; i < ATTACKS.length; i++) {
            // Each clip is registered under its own name, so callers trigger it with an
            // ATTACK_NAMES entry.
            controller.triggerableAnim(ATTACK_NAMES[i], ATTACKS[i]);
        }
        return controller;
    }
}
