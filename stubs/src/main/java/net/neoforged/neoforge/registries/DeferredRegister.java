// Stand-in for NeoForge's DeferredRegister (not the real class): keeps named factories; on the RegisterEvent of its registry registers them in order and binds their holders.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Function<Identifier, ? extends T>> entries = new LinkedHashMap<>();
    private boolean registeredEventBus;
    private boolean seenRegisterEvent;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        NeoForgeRegistries.bootstrap();
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) { return new DeferredRegister<>(key, namespace); }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) { return new DeferredRegister<>(registry.key(), namespace); }

    public static <B> DeferredRegister<B> create(Identifier registryName, String namespace) { return new DeferredRegister<>(ResourceKey.createRegistryKey(registryName), namespace); }

    public static Blocks createBlocks(String modid) { return new Blocks(modid); }

    public static Items createItems(String modid) { return new Items(modid); }


    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) { return register(name, key -> sup.get()); }

    public <I extends T> DeferredHolder<T, I> register(String name, Function<Identifier, ? extends I> func) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        Objects.requireNonNull(name);
        Identifier key = Identifier.fromNamespaceAndPath(namespace, name);
        DeferredHolder<T, I> ret = createHolder(registryKey, key);
        if (entries.putIfAbsent(ret, func) != null) throw new IllegalArgumentException("Duplicate registration " + name);
        return ret;
    }

    protected <I extends T> DeferredHolder<T, I> createHolder(ResourceKey<? extends Registry<T>> registryKey, Identifier key) {
        return DeferredHolder.create(ResourceKey.create(registryKey, key));
    }

    public void register(IEventBus bus) {
        if (registeredEventBus) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        registeredEventBus = true;
        // Only the RegisterEvent listener is added here, while NeoForge's DeferredRegister also
        // adds a listener that creates the registry when the register was set up to make a new
        // one.
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    public Collection<DeferredHolder<T, ? extends T>> getEntries() { return Collections.unmodifiableSet(entries.keySet()); }

    public ResourceKey<? extends Registry<T>> getRegistryKey() { return registryKey; }


    public String getNamespace() { return namespace; }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        // Matches the event's registry by identity, where NeoForge's DeferredRegister compares the
        // keys with equals, so an equal key that is a different instance is skipped here.
        if (event.getRegistryKey() != registryKey) return;
        seenRegisterEvent = true;
        Registry<T> registry = (Registry<T>) event.getRegistry();
        for (Map.Entry<DeferredHolder<T, ? extends T>, Function<Identifier, ? extends T>> e : entries.entrySet()) {
            DeferredHolder<T, ? extends T> holder = e.getKey();
            Identifier id = holder.getId();
            event.register(registryKey, id, () -> e.getValue().apply(id));
            // Binds each holder right after its value is registered, and throws
            // NoSuchElementException if the registry lacks the id, where NeoForge binds with
            // bind(false), which does not throw on a missing entry.
            holder.bind((Holder<T>) registry.get(id).orElseThrow());
        }
    }

    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String namespace) { super(Registries.BLOCK, namespace); }

        @Override
        @SuppressWarnings("unchecked")
        public <B extends Block> DeferredBlock<B> register(String name, Function<Identifier, ? extends B> func) { return (DeferredBlock<B>) super.register(name, func); }

        @Override
        public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> sup) { return register(name, key -> sup.get()); }

        @Override
        protected <I extends Block> DeferredBlock<I> createHolder(ResourceKey<? extends Registry<Block>> registryKey, Identifier key) {
            return DeferredBlock.createBlock(ResourceKey.create(registryKey, key));
        }
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) { super(Registries.ITEM, namespace); }

        @Override
        @SuppressWarnings("unchecked")
        public <I extends Item> DeferredItem<I> register(String name, Function<Identifier, ? extends I> func) { return (DeferredItem<I>) super.register(name, func); }

        @Override
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> sup) { return register(name, key -> sup.get()); }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> func, Supplier<Item.Properties> props) {
            return register(name, key -> func.apply(props.get().setId(ResourceKey.create(Registries.ITEM, key))));
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> func) { return registerItem(name, func, Item.Properties::new); }

        @Override
        protected <I extends Item> DeferredItem<I> createHolder(ResourceKey<? extends Registry<Item>> registryKey, Identifier key) {
            return DeferredItem.createItem(ResourceKey.create(registryKey, key));
        }
    }

    public static class DataComponents extends DeferredRegister<DataComponentType<?>> {
        protected DataComponents(ResourceKey<Registry<DataComponentType<?>>> registryKey, String namespace) { super(registryKey, namespace); }

        public <D> DeferredHolder<DataComponentType<?>, DataComponentType<D>> registerComponentType(String name, java.util.function.UnaryOperator<DataComponentType.Builder<D>> builder) {
            return register(name, () -> builder.apply(DataComponentType.builder()).build());
        }
    }
}
