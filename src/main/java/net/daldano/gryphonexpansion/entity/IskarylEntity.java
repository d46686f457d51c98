/*
 * Contract for mobs that expose a readable and settable Iskaryl size variant.
 */
package net.daldano.gryphonexpansion.entity;

public interface IskarylEntity extends AetherAlchemyVulnerable {
    IskarylVariant getIskarylVariant();

    void setIskarylVariant(IskarylVariant variant);
}
