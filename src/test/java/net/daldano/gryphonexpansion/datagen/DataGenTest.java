/*
 * Checks that the host start loads what the data providers declare and that the mod's tags merge
 * with the vanilla ones. Recipes must exist, each mod block with a loot table must have one under
 * blocks/<id>, and the mod's biome and well structure must be registered.
 */
package net.daldano.gryphonexpansion.datagen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.worldgen.ModBiomes;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import standin.Host;

class DataGenTest {

    @Test
    void theHostsStartLoadsWhatTheProvidersDeclare() {
        Host host = TestHost.get();
        assertFalse(host.server.getRecipeManager().getRecipes().isEmpty());
        for (Block block : BuiltInRegistries.BLOCK) {
            var id = BuiltInRegistries.BLOCK.getKey(block);
            // Blocks outside the mod's namespace, and blocks marked noLootTable, are skipped.
            if (!id.getNamespace().equals("gryphonexpansion") || block.properties().noLootTable) continue;
            // The loot table key is the block id with "blocks/" prefixed.
            assertTrue(host.server.lootTables.containsKey(ResourceKey.create(Registries.LOOT_TABLE, id.withPrefix("blocks/"))), id.toString());
        }
        assertTrue(RegistryAccess.standIn().lookupOrThrow(Registries.BIOME).containsKey(ModBiomes.CRYSTAL_RIFT));
        assertTrue(RegistryAccess.standIn().lookupOrThrow(Registries.STRUCTURE).keySet().stream().anyMatch(k -> k.getPath().equals("iskaran_well")));
    }

    @Test
    void theModsTagEntriesJoinTheVanillaOnes() {
        TestHost.get();
        assertTrue(ModBlocks.GRYPHON_HIGHLANDS_SOIL.get().defaultBlockState().is(BlockTags.DIRT));
        // Vanilla grass and stone keep their tag membership and sand stays out, so the mod's
        // entries add to the tags rather than replace them.
        assertTrue(Blocks.GRASS_BLOCK.defaultBlockState().is(BlockTags.DIRT));
        assertTrue(Blocks.STONE.defaultBlockState().is(BlockTags.STONE_ORE_REPLACEABLES));
        assertFalse(Blocks.SAND.defaultBlockState().is(BlockTags.DIRT));
    }
}
