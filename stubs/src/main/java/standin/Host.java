// Stand-in for NeoForge's loader and a dedicated server (not the real programs): boots the mod on the stand-in,
// fires the loading events, starts a server with an overworld and a player, runs typed commands and ticks.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    /** Registries whose entries others' factories read: posted first, in this order. */
    private static final List<ResourceKey<?>> FIRST = List.of(Registries.DATA_COMPONENT_TYPE, Registries.SOUND_EVENT,
            Registries.FLUID, Registries.MOB_EFFECT, Registries.BLOCK, Registries.ENTITY_TYPE, Registries.ITEM);

    /** Classes whose static init registers the vanilla entries, as the game's bootstrap does. */
    private static final String[] VANILLA = {"net.minecraft.core.component.DataComponents", "net.minecraft.sounds.SoundEvents",
            "net.minecraft.world.level.material.Fluids", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.entity.EntityTypes", "net.minecraft.world.item.Items", "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.item.crafting.RecipeType",
            "net.minecraft.world.item.crafting.RecipeSerializer", "net.minecraft.world.level.levelgen.feature.Feature",
            "net.minecraft.world.level.levelgen.placement.PlacementModifierType", "net.neoforged.neoforge.registries.NeoForgeRegistries"};

    public final IEventBus modBus = BusBuilder.builder().build();
    public final List<Class<?>> modClasses = new ArrayList<>();
    public Object mod;
    public final PrintStream out;
    /** What the mod's data generation yielded: the host's data pack. */
    public PackOutput data;
    public MinecraftServer server;
    public ServerLevel overworld;
    public ServerPlayer player;
    /** What JEI recorded from the mod's @JeiPlugin classes when the client joined the world. */
    public final List<mezz.jei.library.JeiRecorder> jei = new ArrayList<>();
    /** Prints what commands send to the console's source. */
    public final CommandSource console = new CommandSource() {
        @Override public void sendSystemMessage(Component message) { out.println(message.getString()); }
    };

    private Host(PrintStream out) { this.out = out; }

    /** Boots the mod as NeoForge would and starts the server; tests start here too. */
    public static Host boot(PrintStream out) {
        Host host = new Host(out);
        host.load();
        return host;
    }

    private void load() {
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : scanModClasses()) {
            try {
                Class<?> c = Class.forName(name, false, loader());
                modClasses.add(c);
                // Every class with @EventBusSubscriber is subscribed, whatever its Dist value and
                // modid say, while NeoForge subscribes a class only on the sides it names.
                if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
            } catch (Throwable t) {
                out.println("[host] could not load " + name + ": " + t);
            }
        }
        Class<?> modClass = modClasses.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no @Mod class on the class path"));
        for (String name : VANILLA) {
            try {
                Class.forName(name, true, loader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // The loaded mods: the game, the loader, this mod and the libraries the stand-in serves.
        for (String id : List.of("minecraft", "neoforge", modClass.getAnnotation(Mod.class).value(), "curios", "jei", "geckolib", "biolith"))
            net.neoforged.fml.ModList.get().add(new net.neoforged.fml.ModContainer(id, modBus));
        mod = construct(modClass);
        for (Class<?> c : subscribers) subscribe(c);
        postRegistryEvents();
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        // Both common and client setup are posted in one run, while NeoForge posts
        // FMLClientSetupEvent only on a physical client.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        for (Event event : Minecraft.registrationEvents()) modBus.post(event);
        loadData();
        startServer();
    }

    /** Runs the mod's data generation in memory and loads its worldgen entries, as a data pack would be. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadData() {
        // Data generation runs in memory on every boot and its output serves as the data pack,
        // while in NeoForge GatherDataEvent is posted only in a data run and the game reads data
        // packs from files.
        DataGenerator generator = new DataGenerator(Path.of("generated"));
        modBus.post(new GatherDataEvent.Client(generator, CompletableFuture.completedFuture(VanillaRegistries.createLookup())));
        generator.run();
        data = generator.getPackOutput();
        RegistryAccess access = RegistryAccess.standIn();
        data.registryEntries().forEach((registryKey, entries) -> {
            Registry registry = access.lookupOrThrow((ResourceKey) registryKey);
            entries.forEach((key, value) -> Registry.register(registry, (ResourceKey) key, value));
        });
        java.util.Set<TagKey<?>> tags = new java.util.LinkedHashSet<>(VanillaTags.TAGS.keySet());
        tags.addAll(data.tags().keySet());
        tags.forEach(tag -> bindTag(access, tag));
        LootModifierManager.tableLookup = key -> data.lootTables().getOrDefault(key, LootTable.EMPTY);
    }

    /** Binds a tag to the holders its entries name, following "#tag" entries; "?" marks an optional entry. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Holder<?>> bindTag(RegistryAccess access, TagKey<?> tag) {
        Registry registry = access.lookupOrThrow((ResourceKey) tag.registry());
        List<Holder<?>> holders = new ArrayList<>();
        List<String> entries = new ArrayList<>(VanillaTags.TAGS.getOrDefault(tag, List.of()));
        entries.addAll(data.tags().getOrDefault(tag, List.of()));
        for (String entry : entries) {
            boolean optional = entry.endsWith("?");
            String id = optional ? entry.substring(0, entry.length() - 1) : entry;
            if (id.startsWith("#")) {
                holders.addAll(bindTag(access, TagKey.create((ResourceKey) tag.registry(), Identifier.parse(id.substring(1)))));
            } else {
                Optional<Holder.Reference<?>> holder = registry.get(Identifier.parse(id));
                if (holder.isPresent()) holders.add(holder.get());
                else if (!optional) throw new IllegalStateException("tag " + tag.location() + " names unknown " + id);
            }
        }
        ((MappedRegistry) registry).bindTag(tag, holders);
        return holders;
    }

    private void startServer() {
        server = new IntegratedServer();
        server.setServerThread(Thread.currentThread());
        Holder<Biome> plains = Registry.registerForHolder(RegistryAccess.standIn().lookupOrThrow(Registries.BIOME),
                ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains")),
                new Biome.BiomeBuilder().temperature(0.8f).downfall(0.4f).specialEffects(new BiomeSpecialEffects.Builder().waterColor(0x3F76E4).build())
                        .mobSpawnSettings(MobSpawnSettings.EMPTY).generationSettings(BiomeGenerationSettings.EMPTY).build());
        // As NeoForge does on server start: every loaded biome modifier edits every biome before the levels are made.
        List<net.neoforged.neoforge.common.world.BiomeModifier> modifiers = RegistryAccess.standIn().lookupOrThrow(net.neoforged.neoforge.registries.NeoForgeRegistries.Keys.BIOME_MODIFIERS).stream().toList();
        RegistryAccess.standIn().lookupOrThrow(Registries.BIOME).listElements().forEach(b -> b.value().modifiableBiomeInfo().applyBiomeModifiers(b, modifiers));
        // A plain overworld generator: the default biome everywhere and flat dry ground whose first free Y is 64,
        // with the structure state (ring positions) derived from the level's seed.
        overworld = new ServerLevel(server, Level.OVERWORLD,
                Holder.direct(new net.minecraft.world.level.dimension.DimensionType(-64, 384, true, false, Optional.empty())),
                new net.minecraft.world.level.chunk.ChunkGenerator(new net.minecraft.world.level.biome.FixedBiomeSource(plains)) {
                    @Override public int getBaseHeight(int x, int z, net.minecraft.world.level.levelgen.Heightmap.Types type,
                            net.minecraft.world.level.LevelHeightAccessor level, net.minecraft.world.level.levelgen.RandomState random) { return 64; }
                }, new net.minecraft.world.level.levelgen.RandomState(0L), 0L);
        server.addLevel(overworld);
        overworld.setDefaultBiome(plains);
        player = new ServerPlayer(server, overworld, UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
        // The player spawns standing on a block at the world's origin, as on a spawn point.
        overworld.setBlock(new BlockPos(0, 63, 0), Blocks.STONE.defaultBlockState(), 3);
        player.snapTo(0.5, 64, 0.5);
        overworld.addFreshEntity(player);
        data.recipes().forEach((key, recipe) -> server.getRecipeManager().add(new RecipeHolder<>(key, recipe)));
        data.advancements().values().forEach(server.getAdvancements()::add);
        server.lootTables.putAll(data.lootTables());
        LootModifierManager.tableLookup = key -> server.lootTables.getOrDefault(key, LootTable.EMPTY);
        postVillagerTrades();
        Minecraft.getInstance().joinWorld(server, overworld, player);
        // JEI finds @JeiPlugin classes and runs their hooks once the client has a world.
        for (Class<?> c : modClasses) {
            if (c.isAnnotationPresent(mezz.jei.api.JeiPlugin.class)) jei.add(mezz.jei.library.JeiRecorder.run((mezz.jei.api.IModPlugin) construct(c)));
        }
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        // RegisterCommandsEvent comes after ServerStartingEvent here, while NeoForge posts it as
        // the server builds its command dispatcher during resource loading, before
        // ServerStartingEvent.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        // The player logs in once the server runs and its client has joined.
        server.getPlayerList().placeNewPlayer(player);
    }

    /** Each profession's trade listings by level (1 to 5) go through VillagerTradesEvent into VillagerTrades, as on a data load. */
    private void postVillagerTrades() {
        BuiltInRegistries.VILLAGER_PROFESSION.listElements().forEach(profession -> {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();
            for (int level = 1; level <= 5; level++)
                trades.put(level, new ArrayList<>(List.of(profession.value().trades().getOrDefault(level, new VillagerTrades.ItemListing[0]))));
            NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession.key()));
            Int2ObjectMap<VillagerTrades.ItemListing[]> byLevel = new Int2ObjectOpenHashMap<>();
            trades.forEach((level, listings) -> byLevel.put((int) level, listings.toArray(VillagerTrades.ItemListing[]::new)));
            VillagerTrades.TRADES.put(profession.key(), byLevel);
        });
    }

    /** The console's command source: an operator at the world's origin. */
    public CommandSourceStack consoleSource() {
        return new CommandSourceStack(console, Vec3.ZERO, overworld, LevelBasedPermissionSet.OWNER, "Server",
                Component.literal("Server"), server, null);
    }

    /**
     * Uses the first public constructor it gets and accepts only IEventBus parameters, where
     * NeoForge's loader also supplies ModContainer and Dist; getConstructors has no set order, so
     * with several public constructors the one tried may vary.
     */
    private Object construct(Class<?> modClass) {
        try {
            for (Constructor<?> ctor : modClass.getConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                Object[] args = new Object[p.length];
                for (int i = 0; i < p.length; i++) {
                    if (p[i] == IEventBus.class) args[i] = modBus;
                    else throw new IllegalStateException("unsupported mod constructor parameter " + p[i]);
                }
                return ctor.newInstance(args);
            }
            throw new IllegalStateException("no public constructor on " + modClass);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("constructing " + modClass.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    /** Each static @SubscribeEvent method goes to the mod bus for mod-bus events, else to the game bus. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void subscribe(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            Class<?> type = m.getParameterTypes()[0];
            if (!Event.class.isAssignableFrom(type)) continue;
            m.setAccessible(true);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(sub.priority(), sub.receiveCanceled(), (Class) type, event -> {
                try {
                    m.invoke(null, event);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void postRegistryEvents() {
        List<Registry<?>> order = new ArrayList<>();
        for (ResourceKey<?> key : FIRST) order.add(BuiltInRegistries.REGISTRY.getValue(key.identifier()));
        for (Registry<?> r : BuiltInRegistries.REGISTRY) if (!order.contains(r)) order.add(r);
        for (Registry<?> r : order) {
            if (r == null) continue;
            modBus.post(new RegisterEvent((ResourceKey) r.key(), r));
        }
    }

    /** Prints, per registry, the entries the mod put there. */
    public void printRegistries() {
        for (Registry<?> r : BuiltInRegistries.REGISTRY) {
            List<String> ids = new ArrayList<>();
            for (Identifier id : r.keySet()) if (!id.getNamespace().equals("minecraft")) ids.add(id.toString());
            if (!ids.isEmpty()) out.println(r.key().identifier() + " (" + ids.size() + "): " + String.join(", ", ids));
        }
    }

    private static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : Host.class.getClassLoader();
    }

    /** The mod's classes: every class under a class path root that holds META-INF/neoforge.mods.toml. */
    private List<String> scanModClasses() {
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> tomls = loader().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class") && !n.contains("-"))
                                .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
                    }
                } else {
                    Path root = new File(url.toURI()).toPath().getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                            String rel = root.relativize(p).toString();
                            if (!rel.contains("-")) names.add(rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.'));
                        });
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("scanning the mod's classes", e);
        }
        names.sort(null);
        return names;
    }

    public static void main(String[] args) {
        Host host = boot(System.out);
        host.printRegistries();
        host.console(System.in);
        host.stop();
    }

    /** Reads command lines until standard input ends; ticks the server 20 times a second meanwhile. */
    public void console(InputStream in) {
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        String eof = new String("<eof>");
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String l; (l = r.readLine()) != null; ) lines.add(l);
            } catch (Exception ignored) {
            }
            lines.add(eof);
        }, "console");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.nanoTime() + 50_000_000L;
            for (String l; (l = lines.poll()) != null; ) {
                if (l == eof) return;
                command(l);
            }
            tick();
            long wait = next - System.nanoTime();
            if (wait > 0) try { Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L)); } catch (InterruptedException e) { return; }
        }
    }

    /** Runs one typed command line as the console; what it sends is printed. */
    public void command(String line) {
        if (!line.isBlank()) server.getCommands().performPrefixedCommand(consoleSource(), line.strip());
    }

    /** One server tick, with the NeoForge tick events around it. */
    public void tick() {
        // The hasTime supplier is always true here, where a real server passes whether time is
        // left in the current tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(() -> true, server));
        server.tickServer(() -> true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
        Minecraft.getInstance().tick();
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.halt(false);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}
