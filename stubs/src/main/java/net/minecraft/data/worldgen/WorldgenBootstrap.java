// Stand-in helper (not a real Minecraft class): a BootstrapContext that registers into a MappedRegistry and looks other registries up in a HolderLookup.Provider, so the host can run the mod's worldgen bootstraps.
package net.minecraft.data.worldgen;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public final class WorldgenBootstrap {
    public static <T> BootstrapContext<T> context(MappedRegistry<T> target, HolderLookup.Provider lookups) {
        return new BootstrapContext<>() {
            @Override public Holder.Reference<T> register(ResourceKey<T> key, T value) { return target.register(key, value, RegistrationInfo.BUILT_IN); }

            @Override public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registryKey) { return lookups.lookupOrThrow(registryKey); }
        };
    }

    private WorldgenBootstrap() {}
}
