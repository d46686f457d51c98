/*
 * Registers the mod's data attachment types. Each one is created empty by its constructor on first
 * access and written to saves through its codec. Two of the three types are marked to copy on
 * death, so those values carry over to the respawned player, while the necrosis exposure type
 * starts over from a fresh instance.
 */
package net.daldano.gryphonexpansion.capability;

import net.daldano.gryphonexpansion.form.NovrimFormData;
import net.daldano.gryphonexpansion.necrosis.NecrosisExposureData;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {

    /**
     * The namespace string must match the one the other registers use, so that ids resolve under
     * the same mod.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "gryphonexpansion");

    /**
     * Copied to the respawned player, so this data is not lost when the player dies.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerAbilityData>>
            PLAYER_ABILITY_DATA = ATTACHMENT_TYPES.register("player_ability_data",
                    () -> AttachmentType.builder(PlayerAbilityData::new)
                            .serialize(PlayerAbilityData.CODEC)
                            .copyOnDeath()
                            .build());

    /**
     * Without copyOnDeath, a respawned player gets a new default NecrosisExposureData, so exposure
     * clears on death while it still saves across reloads.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<NecrosisExposureData>>
            NECROSIS_EXPOSURE = ATTACHMENT_TYPES.register("necrosis_exposure",
                    () -> AttachmentType.builder(NecrosisExposureData::new)
                            .serialize(NecrosisExposureData.CODEC)
                            .build());

    /**
     * Copied on death, since Ascension is one-way and must survive a respawn.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<NovrimFormData>>
            NOVRIM_FORM = ATTACHMENT_TYPES.register("novrim_form",
                    () -> AttachmentType.builder(NovrimFormData::new)
                            .serialize(NovrimFormData.CODEC)
                            .copyOnDeath()
                            .build());

    /**
     * Pass the mod event bus, or no attachment type exists when it is first used.
     */
    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }
}
