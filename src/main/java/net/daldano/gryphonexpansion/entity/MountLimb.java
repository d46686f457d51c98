/*
 * Mount body parts; getDisplayName builds a translation key from the lowercase constant name, such
 * as head.
 */
package net.daldano.gryphonexpansion.entity;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum MountLimb {
    BODY,
    WINGS,
    LEGS,
    HEAD;

    public Component getDisplayName() {
        return Component.translatable("mount_limb.gryphonexpansion." + this.name().toLowerCase(Locale.ROOT));
    }
}
