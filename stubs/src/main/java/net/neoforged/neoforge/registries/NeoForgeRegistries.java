// Stand-in for NeoForge's NeoForgeRegistries (not the real class): NeoForge's own registries, added to BuiltInRegistries.REGISTRY on class init.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.fluids.FluidType;

public class NeoForgeRegistries {
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = make(Keys.ATTACHMENT_TYPES);
    public static final Registry<FluidType> FLUID_TYPES = make(Keys.FLUID_TYPES);

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> make(ResourceKey<Registry<T>> key) {
        Registry root = BuiltInRegistries.REGISTRY;
        // An existing registry of that name is reused, and a new one goes straight into
        // BuiltInRegistries.REGISTRY; NeoForge builds its own registries with RegistryBuilder and
        // adds them during NewRegistryEvent.
        if (root.containsKey(key.identifier())) return (Registry<T>) root.getValue(key.identifier());
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        Registry.register(root, key.identifier(), registry);
        return registry;
    }

    public static void bootstrap() {}

    public static final class Keys {
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = key("attachment_types");
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = key("fluid_type");
        public static final ResourceKey<Registry<BiomeModifier>> BIOME_MODIFIERS = key("biome_modifier");

        private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", name)); }
    }
}
