// Stand-in for Minecraft's ModelProvider (not the real class): run(cache) has registerModels write into recorded maps (models, blockstates, item models) and checks every known block and non-block item got a definition.
package net.minecraft.client.data.models;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ModelProvider implements DataProvider {
    protected final PackOutput output;
    protected final String modId;
    public final Map<Identifier, ModelInstance> models = new LinkedHashMap<>();
    public final Map<Block, BlockModelDefinitionGenerator> blockStates = new LinkedHashMap<>();
    public final Map<Item, ItemModel.Unbaked> itemModels = new LinkedHashMap<>();

    public ModelProvider(PackOutput output, String modId) { this.output = output; this.modId = modId; }

    @Override public String getName() { return "Model Definitions"; }

    protected Stream<? extends Holder<Block>> getKnownBlocks() { return BuiltInRegistries.BLOCK.listElements().filter(this::ownedByMod); }

    protected Stream<? extends Holder<Item>> getKnownItems() { return BuiltInRegistries.ITEM.listElements().filter(this::ownedByMod); }

    private boolean ownedByMod(Holder<?> holder) { return holder.unwrapKey().map(k -> k.identifier().getNamespace().equals(modId)).orElse(false); }

    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {}

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        models.clear(); blockStates.clear(); itemModels.clear();
        // Results stay in these public maps and nothing is written to the cache, unlike the game,
        // which saves JSON files.
        registerModels(new BlockModelGenerators(g -> blockStates.put(g.block(), g), itemModels::put, models::put), new ItemModelGenerators(itemModels::put, models::put));
        List<Holder<Block>> missingBlocks = getKnownBlocks().filter(h -> !blockStates.containsKey(h.value())).map(h -> (Holder<Block>) h).toList();
        if (!missingBlocks.isEmpty()) throw new IllegalStateException("Missing blockstate definitions for: " + missingBlocks);
        // Block items lacking a definition are only skipped, while the game's provider gives them
        // a default model based on the block's model.
        List<Holder<Item>> missingItems = getKnownItems().filter(h -> !itemModels.containsKey(h.value()) && !(h.value() instanceof BlockItem)).map(h -> (Holder<Item>) h).toList();
        if (!missingItems.isEmpty()) throw new IllegalStateException("Missing item model definitions for: " + missingItems);
        return CompletableFuture.completedFuture(null);
    }
}
