package net.daldano.gryphonexpansion.entity;

/**
 * Anything that carries a persisted cosmetic texture variant.
 */
public interface TextureVariantHolder {

    /** The persisted cosmetic variant index into this species' own variant list. */
    int getTextureVariant();
}
