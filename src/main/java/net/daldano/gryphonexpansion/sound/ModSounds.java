/*
 * Declares the mod's sound events as deferred holders in one register under the gryphonexpansion
 * namespace, each created by the private helper from a short name. The public register(IEventBus)
 * call attaches that register to the mod event bus, so the entries are created when registration
 * runs, and after that the holders resolve to the SoundEvent objects.
 */
package net.daldano.gryphonexpansion.sound;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    /**
     * Must stay declared above the holder fields: static fields initialize top to bottom, and each
     * holder's initializer calls SOUND_EVENTS.register, which would hit a null register if this
     * came later.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "gryphonexpansion");

    public static final DeferredHolder<SoundEvent, SoundEvent> GRYPHON_ATTACK =
            register("gryphon_attack");

    public static final DeferredHolder<SoundEvent, SoundEvent> GRYPHON_DEATH =
            register("gryphon_death");

    public static final DeferredHolder<SoundEvent, SoundEvent> GRYPHON_HURT =
            register("gryphon_hurt");

    public static final DeferredHolder<SoundEvent, SoundEvent> GRYPHON_AMBIENT =
            register("gryphon_ambient");

    public static final DeferredHolder<SoundEvent, SoundEvent> GRYPHON_SING_NOTE =
            register("gryphon_sing_note");

    public static final DeferredHolder<SoundEvent, SoundEvent> PLAYER_SING_NOTE =
            register("player_sing_note");

    public static final DeferredHolder<SoundEvent, SoundEvent> ISKARYL_DEATH =
            register("iskaryl_death");

    public static final DeferredHolder<SoundEvent, SoundEvent> ISKARYL_HURT =
            register("iskaryl_hurt");

    public static final DeferredHolder<SoundEvent, SoundEvent> ISKARYL_AMBIENT =
            register("iskaryl_ambient");

    public static final DeferredHolder<SoundEvent, SoundEvent> ISKARYL_HOWL =
            register("iskaryl_howl");

    /** The Iskaran ritual's music track. */
    public static final DeferredHolder<SoundEvent, SoundEvent> NOXIK =
            register("noxik");

    /**
     * Uses one name for both the registry entry and the sound identifier, so "gryphon_hurt"
     * becomes gryphonexpansion:gryphon_hurt; a variable-range event is heard over a distance that
     * scales with playback volume.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () ->
                SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("gryphonexpansion", name)));
    }

    public static void register(IEventBus modEventBus) {
        SOUND_EVENTS.register(modEventBus);
    }
}
