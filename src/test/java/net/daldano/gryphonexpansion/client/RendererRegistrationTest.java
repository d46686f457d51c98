/*
 * Checks client registration for the mod's content by walking the game registries and keeping only
 * ids in the gryphonexpansion namespace. Every mod entity type is created, positioned and pushed
 * through its renderer's createRenderState and submit. Block entities whose first valid block
 * renders as INVISIBLE count as modelled and are pushed through their renderer the same way. The
 * test then checks a baked model layer, a special item renderer codec, the aether river fluid's
 * overlay and models, and a particle provider for every mod particle, and clears the created
 * particles at the end.
 */
package net.daldano.gryphonexpansion.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.client.model.LichMinionModel;
import net.daldano.gryphonexpansion.client.renderer.GeoBlockItemRenderer;
import net.daldano.gryphonexpansion.fluid.ModFluidTypes;
import net.daldano.gryphonexpansion.fluid.ModFluids;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import standin.Host;

class RendererRegistrationTest {

    /**
     * Only the namespace is compared, so every path under gryphonexpansion counts as mod content.
     */
    private static boolean ours(Identifier id) { return id.getNamespace().equals("gryphonexpansion"); }

    /** Jobs 1 and 11: every mod entity is drawn by its renderer, every modelled block entity by its own, fluids and particles have visuals. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void everyModEntityAndModelledBlockEntityHasItsRenderer() {
        Host host = TestHost.get();
        Minecraft mc = Minecraft.getInstance();
        // One camera render state from the game renderer is shared by every submit call below.
        var camera = mc.gameRenderer.gameRenderState().levelRenderState.cameraRenderState;
        int entities = 0;
        for (Identifier id : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            if (!ours(id)) continue;
            // Entities are created with the COMMAND spawn reason, and a null result fails with the
            // entity's id as the message.
            Entity e = BuiltInRegistries.ENTITY_TYPE.getValue(id).create(host.overworld, EntitySpawnReason.COMMAND);
            assertNotNull(e, id.toString());
            e.setPos(80010, 64, 10);
            assertTrue(mc.getEntityRenderDispatcher().hasRenderer(e.getType()), "no renderer for " + id);
            var renderer = (net.minecraft.client.renderer.entity.EntityRenderer) mc.getEntityRenderDispatcher().getRenderer(e);
            // A partial tick of 0 builds the state from the entity's current values, with no
            // interpolation toward the next tick.
            var state = renderer.createRenderState(e, 0f);
            assertNotNull(state, id.toString());
            renderer.submit(state, new com.mojang.blaze3d.vertex.PoseStack(), new net.minecraft.client.renderer.SubmitNodeStorage(), camera);
            entities++;
        }
        // The count pins the number of mod entity types at exactly 16, so adding or removing one
        // requires updating this number.
        assertEquals(16, entities);
        int modelled = 0;
        for (Identifier id : BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()) {
            if (!ours(id)) continue;
            BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id);
            // Only the first valid block of each type is inspected. If its shape is not INVISIBLE,
            // the type is skipped and not counted.
            Block block = type.getValidBlocks().iterator().next();
            if (block.defaultBlockState().getRenderShape() != RenderShape.INVISIBLE) continue;
            modelled++;
            var be = type.create(new BlockPos(80010, 64, 12), block.defaultBlockState());
            be.setLevel(host.overworld);
            var renderer = BlockEntityRenderers.getRenderer(be);
            assertNotNull(renderer, "no renderer for " + id);
            var state = renderer.createRenderState();
            // The state is filled from the block entity with partial tick 0 and the camera
            // position; the last argument is passed as null.
            renderer.extractRenderState(be, state, 0f, camera.pos, null);
            renderer.submit(state, new com.mojang.blaze3d.vertex.PoseStack(), new net.minecraft.client.renderer.SubmitNodeStorage(), camera);
        }
        // At least 8 modelled block entities are required, as a lower bound rather than an exact
        // count.
        assertTrue(modelled >= 8, "modelled block entities: " + modelled);
        assertTrue(EntityModelSet.LAYERS.containsKey(LichMinionModel.LAYER_LOCATION));
        assertNotNull(mc.getEntityRenderDispatcher().context().bakeLayer(LichMinionModel.LAYER_LOCATION));
        // The codec registered under the geo block item renderer's id must be that renderer's own
        // map codec.
        assertEquals(GeoBlockItemRenderer.Unbaked.MAP_CODEC, RegisterSpecialModelRendererEvent.CODECS.get(GeoBlockItemRenderer.ID));

        assertNotNull(RegisterClientExtensionsEvent.FLUID_TYPES.get(ModFluidTypes.AETHER_RIVER.get()).getRenderOverlayTexture(mc));
        assertNotNull(RegisterFluidModelsEvent.MODELS.get(ModFluids.AETHER_RIVER));
        assertNotNull(RegisterFluidModelsEvent.MODELS.get(ModFluids.AETHER_RIVER_FLOWING));
        for (Identifier id : BuiltInRegistries.PARTICLE_TYPE.keySet()) {
            if (!ours(id)) continue;
            // The cast assumes every mod particle type is a SimpleParticleType; any other kind
            // fails with a ClassCastException.
            SimpleParticleType type = (SimpleParticleType) BuiltInRegistries.PARTICLE_TYPE.getValue(id);
            assertNotNull(mc.particleEngine.createParticle(type, mc.level, 80010, 65, 10, 0, 0, 0), "no particle provider for " + id);
        }
        // Particles created by the loop are cleared so they do not remain in the client's particle
        // engine after the test.
        mc.particleEngine.particles.clear();
    }
}
