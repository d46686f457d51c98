package net.daldano.gryphonexpansion.item;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

/**
 * The firing modes of the Aether Cylinder. Each mode fires a different ammo
 * item — pick the mode first, then hold right-click to charge that shot.
 *
 * The four elemental crystals fire a regular cylinder projectile; the five
 * catalysts fire a catalyst projectile gated by a long cooldown.
 */
public enum CylinderElement {
    /**
     * Declaration order matters. next() cycles by ordinal, so reordering changes the cycle, and
     * FIRE is the byKey fallback.
     */
    FIRE(ModItems.ELEMENTAL_CRYSTAL_FIRE::get, false),
    WATER(ModItems.ELEMENTAL_CRYSTAL_WATER::get, false),
    EARTH(ModItems.ELEMENTAL_CRYSTAL_EARTH::get, false),
    WIND(ModItems.ELEMENTAL_CRYSTAL_WIND::get, false),
    LICH(ModItems.LICH_CATALYST::get, true),
    BLOOMING(ModItems.BLOOMING_CATALYST::get, true),
    INFERNO(ModItems.INFERNO_CATALYST::get, true),
    STORM(ModItems.STORM_CATALYST::get, true),
    BITTERFROST(ModItems.BITTERFROST_CATALYST::get, true);

    /**
     * The item lookup runs only when ammoItem is called, not when the enum is created.
     */
    private final Supplier<Item> ammoSupplier;
    private final boolean catalyst;

    CylinderElement(Supplier<Item> ammoSupplier, boolean catalyst) {
        this.ammoSupplier = ammoSupplier;
        this.catalyst = catalyst;
    }

    public Item ammoItem() {
        return ammoSupplier.get();
    }

    /** Catalyst modes fire a catalyst projectile on a cooldown. */
    public boolean isCatalyst() {
        return catalyst;
    }

    /** Lowercase name used as the stored selection key. */
    public String key() {
        return name().toLowerCase();
    }

    /** Cycle to the next mode, wrapping back to FIRE after Bitterfrost. */
    public CylinderElement next() {
        CylinderElement[] values = values();
        // Worked example: BITTERFROST has ordinal 8, and (8 + 1) % 9 = 0 gives FIRE.
        return values[(ordinal() + 1) % values.length];
    }

    /** Human-readable name shown in messages and tooltips. */
    public Component displayName() {
        return Component.translatable("gui.gryphonexpansion.element." + key());
    }

    /**
     * An unknown or null key falls back to FIRE rather than failing.
     */
    public static CylinderElement byKey(String key) {
        for (CylinderElement element : values()) {
            if (element.key().equals(key)) return element;
        }
        return FIRE;
    }
}
