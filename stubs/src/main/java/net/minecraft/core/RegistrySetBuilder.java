// Stand-in for Minecraft's RegistrySetBuilder (not the real class): an ordered list of registry bootstraps; buildInto runs them, registering their entries into a RegistryAccess.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;

public class RegistrySetBuilder {
    private final List<RegistryStub<?>> entries = new ArrayList<>();

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    public record RegistryStub<T>(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        void runInto(RegistryAccess access) {
            Registry<T> registry = access.lookupOrThrow(key);
            bootstrap.run(new BootstrapContext<>() {
                // register writes straight into the registry taken from the given RegistryAccess.
                // Minecraft's builder instead gathers bootstrap entries into new registries it
                // builds itself.
                @Override public Holder.Reference<T> register(ResourceKey<T> k, T value) { return Registry.registerForHolder(registry, k, value); }
                @Override public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registryKey) { return access.lookupOrThrow(registryKey); }
            });
        }
    }

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        entries.add(new RegistryStub<>(key, bootstrap));
        return this;
    }

    public List<RegistryStub<?>> getEntries() { return entries; }

    public void buildInto(RegistryAccess access) { for (RegistryStub<?> e : entries) e.runInto(access); }
}
