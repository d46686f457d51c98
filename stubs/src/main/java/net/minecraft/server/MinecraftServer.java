// Stand-in for Minecraft's MinecraftServer (not the real class): holds the levels, players, registries, recipes, advancements, commands and tick count; tickServer ticks every level and runs queued tasks.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final ServerClockManager clockManager = new ServerClockManager(this);
    private final Commands commands = new Commands();
    // The loot tables the loaded data holds, by key (the host fills it).
    public final Map<ResourceKey<net.minecraft.world.level.storage.loot.LootTable>, net.minecraft.world.level.storage.loot.LootTable> lootTables = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private RegistryAccess.Frozen registryAccess = RegistryAccess.standIn();
    private int tickCount;
    private boolean running = true;
    private Thread serverThread = Thread.currentThread();

    public MinecraftServer() {}

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public StructureTemplateManager getStructureManager() { return structureManager; }
    public ServerClockManager clockManager() { return clockManager; }
    public Commands getCommands() { return commands; }
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public boolean isRunning() { return running; }
    /**
     * The wait flag is ignored here; Minecraft's halt also joins the server thread when it is
     * true.
     */
    public void halt(boolean wait) { running = false; }
    /**
     * Fixed to false in this stub, where Minecraft leaves it to the subclass and a dedicated
     * server answers true.
     */
    public boolean isDedicatedServer() { return false; }
    public void setServerThread(Thread thread) { serverThread = thread; }
    public int getPlayerCount() { return playerList.getPlayerCount(); }

    /**
     * Tasks are always queued here and run only by runAllTasks or tickServer, whereas Minecraft
     * runs a task at once when execute is called on the server thread.
     */
    public void execute(Runnable task) { tasks.add(task); }
    public void runAllTasks() { Runnable r; while ((r = tasks.poll()) != null) r.run(); }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        runAllTasks();
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
        runAllTasks();
    }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel overworld = overworld();
        // This stub uses CommandSource.NULL, the origin and owner permissions, where Minecraft
        // uses the server itself as the source, the overworld spawn point and the configured
        // operator permission level.
        return new CommandSourceStack(CommandSource.NULL, Vec3.ZERO, overworld, LevelBasedPermissionSet.OWNER, "Server", Component.literal("Server"), this, null);
    }
}
