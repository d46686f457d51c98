package net.daldano.gryphonexpansion.entity;

import com.geckolib.animation.RawAnimation;

import javax.annotation.Nullable;

/**
 * One set of animations for a beast: looping locomotion clips, the names of
 * the triggerable attack clips, and the one-shot emergence clips with their
 * lengths in ticks.
 *
 * <p>{@link #fly}{@code == null} marks a ground-bound body (wolf).
 */
public record BeastAnimations(
        RawAnimation idle, RawAnimation walk, RawAnimation run, @Nullable RawAnimation fly,
        String bite, String claw, String special,
        // Emergence one-shots; one is picked at random on spawn.
        RawAnimation[] emerge,
        // Per-clip lengths (ticks); must stay the same length as emerge.
        int[] emergeTicks) {

    /** The wolf's set, namespaced under "animation.wolf.*". */
    public static final BeastAnimations WOLF = new BeastAnimations(
            RawAnimation.begin().thenLoop("animation.wolf.idle"),
            RawAnimation.begin().thenLoop("animation.wolf.walk"),
            RawAnimation.begin().thenLoop("animation.wolf.run"),
            null,
            "animation.wolf.bite", "animation.wolf.claw", "animation.wolf.tail_bite",
            new RawAnimation[] {
                    RawAnimation.begin().thenPlay("animation.wolf.emerge_claw"),
                    RawAnimation.begin().thenPlay("animation.wolf.emerge_tail"),
                    RawAnimation.begin().thenPlay("animation.wolf.emerge_crawl")
            },
            new int[] { 128, 132, 140 // 6.4s / 6.6s / 7.0s
            });

    /** The gryphon's set, using the bare clip names. */
    public static final BeastAnimations GRYPHON = new BeastAnimations(
            RawAnimation.begin().thenLoop("idle"),
            RawAnimation.begin().thenLoop("walking"),
            RawAnimation.begin().thenLoop("running"),
            RawAnimation.begin().thenLoop("flying"),
            "attack_beak", "attack_claw", "attack",
            new RawAnimation[] {
                    RawAnimation.begin().thenPlay("emerge_claw"),
                    RawAnimation.begin().thenPlay("emerge_wings"),
                    RawAnimation.begin().thenPlay("emerge_crawl")
            },
            new int[] { 140, 146, 148 // 7.0s / 7.3s / 7.4s
            });
}
