// Stand-in for Minecraft's VanillaRegistries (not the real class): the lookup datagen starts from: the built-in registries plus fresh datapack registries holding the vanilla entries the stand-in has (the empty template pool, fortune).
package net.minecraft.data.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.Pools;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantments;

public class VanillaRegistries {
    private static final RegistrySetBuilder BUILDER = new RegistrySetBuilder()
            .add(Registries.TEMPLATE_POOL, Pools::bootstrap)
            .add(Registries.ENCHANTMENT, Enchantments::bootstrap);

    public static HolderLookup.Provider createLookup() {
        RegistryAccess access = freshDatapackRegistries(List.of());
        BUILDER.buildInto(access);
        return access;
    }

    // Built-in registries come from BuiltInRegistries; every datapack registry (and each extra key) is a new, empty MappedRegistry.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static RegistryAccess freshDatapackRegistries(List<? extends ResourceKey<? extends Registry<?>>> extraKeys) {
        List<Registry<?>> list = new ArrayList<>();
        List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>(RegistryAccess.DATAPACK_REGISTRIES);
        for (ResourceKey<? extends Registry<?>> k : extraKeys) if (!keys.contains(k)) keys.add(k);
        for (ResourceKey<? extends Registry<?>> k : keys) list.add(new MappedRegistry<>((ResourceKey) k));
        return new RegistryAccess.ImmutableRegistryAccess(list);
    }
}
