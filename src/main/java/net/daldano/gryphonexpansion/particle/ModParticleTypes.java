/*
 * Registers the mod's particle types under the gryphonexpansion namespace. Four sparkle colours
 * and a falling feather are added to one DeferredRegister, and register hooks it onto the mod
 * event bus so the holders resolve once registration runs.
 */
package net.daldano.gryphonexpansion.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModParticleTypes {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "gryphonexpansion");

    /**
     * Each type is built by its supplier only when the registry event fires. The false flag passes
     * overrideLimiter as off to SimpleParticleType.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> AETHER_SPARKLE_CYAN =
            PARTICLE_TYPES.register("aether_sparkle_cyan", () -> new ModSimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> AETHER_SPARKLE_PURPLE =
            PARTICLE_TYPES.register("aether_sparkle_purple", () -> new ModSimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> AETHER_SPARKLE_PINK =
            PARTICLE_TYPES.register("aether_sparkle_pink", () -> new ModSimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> AETHER_SPARKLE_WHITE =
            PARTICLE_TYPES.register("aether_sparkle_white", () -> new ModSimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FALLING_FEATHER =
            PARTICLE_TYPES.register("falling_feather", () -> new ModSimpleParticleType(false));

    /**
     * Must be called with the mod event bus during mod setup; the holders are not bound to values
     * before registration has run.
     */
    public static void register(IEventBus modEventBus) {
        PARTICLE_TYPES.register(modEventBus);
    }
}
