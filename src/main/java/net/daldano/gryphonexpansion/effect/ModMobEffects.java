/*
 * Holds the deferred register for the mod's mob effects and the holder for the freezing effect;
 * the entries only reach the game registry after register hands the deferred register to the mod
 * event bus.
 */
package net.daldano.gryphonexpansion.effect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMobEffects {

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "gryphonexpansion");

    public static final DeferredHolder<MobEffect, MobEffect> FREEZING =
            MOB_EFFECTS.register("freezing", () ->
                    new FreezingMobEffect(MobEffectCategory.HARMFUL, 0x66CCFF));

    public static void register(IEventBus modEventBus) {
        MOB_EFFECTS.register(modEventBus);
    }
}
