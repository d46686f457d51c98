// Stand-in for Minecraft's client (not the real class): one client object with player, level view, options, font, GUI (screen and HUD layers), window, sounds, renderers and class-path resources; tick() syncs the local player from its server player (opening/closing menu screens), turns attack/use clicks into InputEvents and fires the client tick events; renderLevel runs every entity/block entity renderer (and the player render events) into a recording collector; registrationEvents lists the mod-bus client registration events; joinWorld attaches the client to the server's level and player.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final AtlasManager atlasManager = new AtlasManager();
    private final ResourceManager resourceManager = new ResourceManager("assets");
    private IntegratedServer singleplayerServer;

    public static synchronized Minecraft getInstance() {
        // Created lazily on first call, unlike the game, where the client object sets this
        // instance when it is constructed at startup.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window getWindow() { return window; }
    public SoundManager getSoundManager() { return soundManager; }
    public MusicManager getMusicManager() { return musicManager; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public AtlasManager getAtlasManager() { return atlasManager; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public void setSingleplayerServer(IntegratedServer server) { this.singleplayerServer = server; }

    public void setScreen(Screen screen) { gui.setScreen(screen); }

    public static List<Event> registrationEvents() {
        return List.of(new EntityRenderersEvent.RegisterLayerDefinitions(), new EntityRenderersEvent.RegisterRenderers(), new RegisterMenuScreensEvent(),
                new RegisterKeyMappingsEvent(), new RegisterGuiLayersEvent(), new RegisterParticleProvidersEvent(), new RegisterClientExtensionsEvent(),
                new RegisterFluidModelsEvent(), new RegisterSpecialModelRendererEvent());
    }

    public void joinWorld(MinecraftServer server, Level serverLevel, Player serverPlayer) {
        singleplayerServer = server instanceof IntegratedServer integrated ? integrated : null;
        level = new ClientLevel(serverLevel);
        player = new LocalPlayer(level, serverPlayer);
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null) syncPlayer();
        if (gui.screen() == null) handleKeybinds();
        gui.tick();
        soundManager.tick();
        particleEngine.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void syncPlayer() {
        Player source = player.serverPlayer();
        player.syncFrom(source);
        AbstractContainerMenu menu = source.containerMenu;
        boolean showing = gui.screen() instanceof MenuAccess<?> access && access.getMenu() == menu;
        // Menu screens open by watching the server player's container menu each tick, unlike the
        // game, which opens them when the server sends an open-screen packet.
        if (menu != null && menu != source.inventoryMenu && !showing && MenuScreens.hasScreen(menu.getType()))
            MenuScreens.open(menu, player.getInventory(), source.menuTitle());
        else if ((menu == null || menu == source.inventoryMenu) && gui.screen() instanceof MenuAccess<?>) gui.setScreen(null);
    }

    private void handleKeybinds() {
        while (options.keyAttack.consumeClick()) interact(0, options.keyAttack);
        while (options.keyUse.consumeClick()) interact(1, options.keyUse);
    }

    /**
     * Attack and use clicks only post InteractionKeyMappingTriggered and may swing the server
     * player's hand; unlike the game, nothing is attacked, broken or used.
     */
    private void interact(int button, KeyMapping key) {
        InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(button, key, InteractionHand.MAIN_HAND));
        if (!event.isCanceled() && event.shouldSwingHand() && player != null) player.serverPlayer().swing(InteractionHand.MAIN_HAND);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public SubmitNodeStorage renderLevel(float partialTick) {
        SubmitNodeStorage out = new SubmitNodeStorage();
        if (level == null) return out;
        CameraRenderState camera = gameRenderer.gameRenderState().levelRenderState.cameraRenderState;
        for (Entity e : level.getAllEntities()) {
            PoseStack pose = new PoseStack();
            if (e instanceof Player p) {
                AvatarRenderState state = new AvatarRenderState();
                state.id = p.getId();
                state.x = p.getX(); state.y = p.getY(); state.z = p.getZ();
                // Players get only an id and position, and the Pre and Post events are posted with
                // no avatar model drawn between them, unlike the game.
                if (!NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre<>(state, pose, out, partialTick)).isCanceled())
                    NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post<>(state, pose, out, partialTick));
            } else if (entityRenderDispatcher.hasRenderer(e.getType())) {
                EntityRenderer renderer = entityRenderDispatcher.getRenderer(e);
                EntityRenderState state = renderer.createRenderState(e, partialTick);
                pose.translate(state.x, state.y, state.z);
                renderer.submit(state, pose, out, camera);
            }
        }
        for (BlockEntity be : level.blockEntities()) {
            BlockEntityRenderer<BlockEntity, BlockEntityRenderState> renderer = BlockEntityRenderers.getRenderer(be);
            if (renderer == null) continue;
            BlockEntityRenderState state = renderer.createRenderState();
            renderer.extractRenderState(be, state, partialTick, camera.pos, null);
            renderer.submit(state, new PoseStack(), out, camera);
        }
        // The hand event is posted without any hand being drawn.
        if (player != null) NeoForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(), out, partialTick, player.getMainHandItem()));
        return out;
    }

    public GuiGraphicsExtractor extractFrame(int mouseX, int mouseY, float partialTick) {
        return gui.extract(mouseX, mouseY, new DeltaTracker.Fixed(partialTick));
    }
}
