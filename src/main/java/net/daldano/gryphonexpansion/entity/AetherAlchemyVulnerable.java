package net.daldano.gryphonexpansion.entity;

/**
 * Marker interface for entities vulnerable to aether alchemy.
 */
public interface AetherAlchemyVulnerable {
}
