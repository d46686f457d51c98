/*
 * Registers everything the client needs to draw and show this mod's content, using one static
 * handler per NeoForge client registration event, each called once during client startup. Those
 * events cover entity and block entity renderers, a model layer, menu screens, the aether river
 * fluid's overlay texture and model, an item special model codec and particle providers. Entity,
 * block entity, menu, fluid and particle types come from the mod's registry holders, so those
 * registries must already be filled when the events fire. Three private helpers turn a short
 * resource name into the model, texture and animation identifiers that the block geo renderers
 * load.
 */
package net.daldano.gryphonexpansion.client;

import net.daldano.gryphonexpansion.blockentity.ModBlockEntities;
import net.daldano.gryphonexpansion.client.model.LichMinionModel;
import net.daldano.gryphonexpansion.client.model.geo.GenericBlockGeoModel;
import net.daldano.gryphonexpansion.client.particle.AetherSparkleParticle;
import net.daldano.gryphonexpansion.client.particle.FallingFeatherParticle;
import net.daldano.gryphonexpansion.client.renderer.DemigryphRenderer;
import net.daldano.gryphonexpansion.client.renderer.GeoBlockItemRenderer;
import net.daldano.gryphonexpansion.client.renderer.GryphHoundRenderer;
import net.daldano.gryphonexpansion.client.renderer.GryphonEggBlockEntityRenderer;
import net.daldano.gryphonexpansion.client.renderer.GryphonEggFallingEntityRenderer;
import net.daldano.gryphonexpansion.client.renderer.GryphonGeoRenderer;
import net.daldano.gryphonexpansion.client.renderer.GryphonIncubatorGeoRenderer;
import net.daldano.gryphonexpansion.client.renderer.HatchlingEggBlockEntityRenderer;
import net.daldano.gryphonexpansion.client.renderer.HatchlingEggFallingEntityRenderer;
import net.daldano.gryphonexpansion.client.renderer.HippogryphRenderer;
import net.daldano.gryphonexpansion.client.renderer.LichMinionRenderer;
import net.daldano.gryphonexpansion.client.renderer.MeteorEntityRenderer;
import net.daldano.gryphonexpansion.client.renderer.NovrimRenderer;
import net.daldano.gryphonexpansion.client.renderer.RecenteredGeoBlockRenderer;
import net.daldano.gryphonexpansion.client.renderer.RiftBeastRenderer;
import net.daldano.gryphonexpansion.client.screen.AetherAltarScreen;
import net.daldano.gryphonexpansion.client.screen.AlchemyBeltScreen;
import net.daldano.gryphonexpansion.client.screen.AlchemyTableScreen;
import net.daldano.gryphonexpansion.client.screen.DemigryphScreen;
import net.daldano.gryphonexpansion.client.screen.GryphonNestScreen;
import net.daldano.gryphonexpansion.client.screen.GryphonScreen;
import net.daldano.gryphonexpansion.client.screen.GryphoneerForgeScreen;
import net.daldano.gryphonexpansion.client.screen.GryphoneerWorkbenchScreen;
import net.daldano.gryphonexpansion.client.screen.HippogryphHoldScreen;
import net.daldano.gryphonexpansion.client.screen.HippogryphScreen;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.fluid.ModFluidTypes;
import net.daldano.gryphonexpansion.fluid.ModFluids;
import net.daldano.gryphonexpansion.menu.ModMenus;
import net.daldano.gryphonexpansion.particle.ModParticleTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.fluid.FluidTintSources;

@EventBusSubscriber(modid = "gryphonexpansion", value = Dist.CLIENT)
public class ClientEvents {

    /**
     * Binds the Lich minion's layer location to its body layer factory, so the layer can later be
     * baked by that location.
     */
    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(LichMinionModel.LAYER_LOCATION, LichMinionModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each get() resolves an already registered type, and each renderer reference is a factory
        // that receives the renderer context when renderers are created.
        event.registerEntityRenderer(ModEntities.GRYPHON.get(), GryphonGeoRenderer::new);
        event.registerEntityRenderer(ModEntities.HIPPOGRYPH.get(), HippogryphRenderer::new);
        event.registerEntityRenderer(ModEntities.DEMIGRYPH.get(), DemigryphRenderer::new);

        // The falling demigryph egg and the placed hatchling egg have their own entity and block
        // entity renderers, separate from the gryphon egg pair below.
        event.registerEntityRenderer(ModEntities.DEMIGRYPH_EGG_FALLING.get(), HatchlingEggFallingEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.HATCHLING_EGG.get(), HatchlingEggBlockEntityRenderer::new);
        // The lambda builds the renderer from the context on each call. The incubator's model and
        // texture come from gryphon_incubator, with the shared empty animation file. Its scale
        // factors work out to about 0.857 (36/42) and 0.818 (18/22).
        event.registerBlockEntityRenderer(ModBlockEntities.GRYPHON_INCUBATOR.get(), c ->
                new GryphonIncubatorGeoRenderer(c, new GenericBlockGeoModel<>(
                        geoModel("gryphon_incubator"),
                        geoTexture("gryphon_incubator"),
                        geoAnimation("empty")))
                        // Recenter the model on the block, offset it and scale it down to fit
                        .centerOn(geoModel("gryphon_incubator"), 4.0f, 1.0f, 0.0f)
                        .nudge(-0.15f, 0.5f)
                        .withScale(36.0f/42.0f, 18.0f/22.0f)
        );
        event.registerBlockEntityRenderer(ModBlockEntities.GRYPHON_EGG.get(), GryphonEggBlockEntityRenderer::new);

        event.registerEntityRenderer(ModEntities.GRYPHON_EGG_FALLING.get(), GryphonEggFallingEntityRenderer::new);

        // The three projectiles reuse vanilla ThrownItemRenderer, which draws each entity as its
        // item.
        event.registerEntityRenderer(ModEntities.AETHER_CYLINDER_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.CATALYST_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.GRYPHON_FEATHER_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.LICH_MINION.get(), LichMinionRenderer::new);

        event.registerEntityRenderer(ModEntities.METEOR.get(), MeteorEntityRenderer::new);

        // The four rift and necrotic creatures share one renderer class, picked through a separate
        // static factory for each type rather than the constructor.
        event.registerEntityRenderer(ModEntities.RIFT_TAILMOUTH.get(), RiftBeastRenderer::tailmouth);
        event.registerEntityRenderer(ModEntities.NECROTIC_STALKER.get(), RiftBeastRenderer::stalker);
        event.registerEntityRenderer(ModEntities.NECROTIC_GRYPHON.get(), RiftBeastRenderer::necroticGryphon);
        event.registerEntityRenderer(ModEntities.NECROTIC_GRYPHON_STALKER.get(), RiftBeastRenderer::necroticGryphonStalker);
        event.registerEntityRenderer(ModEntities.NOVRIM.get(), NovrimRenderer::new);
        event.registerEntityRenderer(ModEntities.GRYPH_HOUND.get(), GryphHoundRenderer::new);
        // The altar and pen keep the default RecenteredGeoBlockRenderer placement with no
        // centerOn, nudge or scale calls, and each loads its own animation file.
        event.registerBlockEntityRenderer(ModBlockEntities.AETHER_ALTAR.get(), c ->
                new RecenteredGeoBlockRenderer<>(c, new GenericBlockGeoModel<>(
                geoModel("aether_altar"),
                geoTexture("aether_altar"),
                geoAnimation("aether_altar"))));
        event.registerBlockEntityRenderer(ModBlockEntities.GRYPHON_PEN.get(), c ->
                new RecenteredGeoBlockRenderer<>(c, new GenericBlockGeoModel<>(
                        geoModel("gryphon_pen"),
                        geoTexture("gryphon_pen"),
                        geoAnimation("gryphon_pen"))));
        event.registerBlockEntityRenderer(ModBlockEntities.GRYPHON_NEST.get(), c ->
                new RecenteredGeoBlockRenderer<>(c, new GenericBlockGeoModel<>(
                        geoModel("gryphon_nest"),
                        geoTexture("gryphon_nest"),
                        geoAnimation("empty"))));
        // The workbench scales by about 0.457 (32/70) and 0.68 (17/25) after recentering and
        // nudging.
        event.registerBlockEntityRenderer(ModBlockEntities.GRYPHONEER_WORKBENCH.get(), c ->
                new RecenteredGeoBlockRenderer<>(c,new GenericBlockGeoModel<>(
                        geoModel("gryphoneer_workbench"),
                        geoTexture("gryphoneer_workbench"),
                        geoAnimation("empty")))
                        .centerOn(geoModel("gryphoneer_workbench"), 3f, 1f, 0f)
                        .nudge(0.2f, 0f)
                        .withScale(32f/70f, 17f/25f));
        // The alchemy table is recentered and nudged but keeps its scale, since withScale is not
        // called.
        event.registerBlockEntityRenderer(ModBlockEntities.ALCHEMY_TABLE.get(), c ->
                new RecenteredGeoBlockRenderer<>(c, new GenericBlockGeoModel<>(
                        geoModel("alchemy_table"),
                        geoTexture("alchemy_table"),
                        geoAnimation("empty")))
                        .centerOn(geoModel("alchemy_table"), 3f, 2f, 0f)
                        .nudge(0.6f, 0f));
        // The forge's first factor is 28/35 = 0.8, and the second is given directly as 0.8590909.
        event.registerBlockEntityRenderer(ModBlockEntities.GRYPHONEER_FORGE.get(), c ->
                new RecenteredGeoBlockRenderer<>(c, new GenericBlockGeoModel<>(
                        geoModel("gryphoneer_forge"),
                        geoTexture("gryphoneer_forge"),
                        geoAnimation("gryphoneer_forge")))
                        .centerOn(geoModel("gryphoneer_forge"), 3f, 3f, 1f)
                        .nudge(0f, -1f)
                        .withScale(28f/35f, 0.8590909f));
    }

    /**
     * For example, "gryphon_nest" becomes gryphonexpansion:geo/gryphon_nest.geo.json.
     */
    private static Identifier geoModel(String name) {
        return Identifier.fromNamespaceAndPath("gryphonexpansion", "geo/" + name + ".geo.json");
    }

    /**
     * Block geo textures sit under textures/block, for example
     * gryphonexpansion:textures/block/aether_altar.png.
     */
    private static Identifier geoTexture(String name) {
        return Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/block/" + name + ".png");
    }

    /**
     * Blocks with no animation of their own pass "empty", which gives
     * gryphonexpansion:animations/empty.animation.json.
     */
    private static Identifier geoAnimation(String name) {
        return Identifier.fromNamespaceAndPath("gryphonexpansion", "animations/" + name + ".animation.json");
    }

    /**
     * Each menu type opens its screen, built from the menu, the player inventory and the title.
     */
    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.GRYPHON_MENU.get(), GryphonScreen::new);
        event.register(ModMenus.GRYPHONEER_WORKBENCH_MENU.get(), GryphoneerWorkbenchScreen::new);
        event.register(ModMenus.GRYPHONEER_FORGE_MENU.get(), GryphoneerForgeScreen::new);
        event.register(ModMenus.GRYPHON_NEST_MENU.get(), GryphonNestScreen::new);
        event.register(ModMenus.AETHER_ALTAR_MENU.get(), AetherAltarScreen::new);
        event.register(ModMenus.ALCHEMY_TABLE_MENU.get(), AlchemyTableScreen::new);
        event.register(ModMenus.ALCHEMY_BELT_MENU.get(), AlchemyBeltScreen::new);
        event.register(ModMenus.HIPPOGRYPH_MENU.get(), HippogryphScreen::new);
        event.register(ModMenus.DEMIGRYPH_MENU.get(), DemigryphScreen::new);
        event.register(ModMenus.HIPPOGRYPH_HOLD_MENU.get(), HippogryphHoldScreen::new);
    }

    @SubscribeEvent
    public static void onRegisterClientExtensions(RegisterClientExtensionsEvent event) {
        // Only the overlay texture is overridden. It is the texture NeoForge draws over the view
        // while the camera is inside the aether river fluid. The path is a full texture file path
        // with textures/ and .png, unlike the sprite-style paths in the fluid model below.
        event.registerFluidType(new IClientFluidTypeExtensions() {
            @Override
            public Identifier getRenderOverlayTexture(Minecraft mc) {
                return Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/block/aether_river_still.png");
            }
        }, ModFluidTypes.AETHER_RIVER.get());
    }

    @SubscribeEvent
    public static void onRegisterFluidModels(RegisterFluidModelsEvent event) {
        // One unbaked model, with a still sprite, a flowing sprite, a null third material and a
        // constant tint, is registered for both the still and the flowing aether river fluid.
        event.register(
                new FluidModel.Unbaked(
                        new Material(Identifier.fromNamespaceAndPath("gryphonexpansion", "block/aether_river_still")),
                        new Material(Identifier.fromNamespaceAndPath("gryphonexpansion", "block/aether_river_flow")),
                        null,
                        FluidTintSources.constant(0xD0B3E0FF)
                ),
                ModFluids.AETHER_RIVER,
                ModFluids.AETHER_RIVER_FLOWING
        );
    }

    @SubscribeEvent
    public static void onRegisterSpecialModelRenderer(RegisterSpecialModelRendererEvent event) {
        // Registers the unbaked codec under GeoBlockItemRenderer.ID, so item model definitions
        // that name that ID decode into GeoBlockItemRenderer.Unbaked.
        event.register(GeoBlockItemRenderer.ID, GeoBlockItemRenderer.Unbaked.MAP_CODEC);
    }

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // registerSpriteSet hands each provider the sprite set loaded for its particle type. The
        // four sparkle colours are separate nested provider classes.
        event.registerSpriteSet(ModParticleTypes.AETHER_SPARKLE_CYAN.get(), AetherSparkleParticle.Cyan::new);
        event.registerSpriteSet(ModParticleTypes.AETHER_SPARKLE_PURPLE.get(), AetherSparkleParticle.Purple::new);
        event.registerSpriteSet(ModParticleTypes.AETHER_SPARKLE_PINK.get(), AetherSparkleParticle.Pink::new);
        event.registerSpriteSet(ModParticleTypes.AETHER_SPARKLE_WHITE.get(), AetherSparkleParticle.White::new);
        event.registerSpriteSet(ModParticleTypes.FALLING_FEATHER.get(), FallingFeatherParticle.Provider::new);
    }
}
