// Stand-in for Minecraft's PackOutput (not the real class): an output folder plus the in-memory data pack the providers fill (recipes, advancements, tags, loot tables, datapack registry entries), which the host loads.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.storage.loot.LootTable;

public class PackOutput {
    private final Path outputFolder;
    private final Map<ResourceKey<Recipe<?>>, Recipe<?>> recipes = new LinkedHashMap<>();
    private final Map<Identifier, AdvancementHolder> advancements = new LinkedHashMap<>();
    private final Map<TagKey<?>, List<String>> tags = new LinkedHashMap<>();
    private final Map<ResourceKey<LootTable>, LootTable> lootTables = new LinkedHashMap<>();
    private final Map<ResourceKey<? extends Registry<?>>, Map<ResourceKey<?>, Object>> registryEntries = new LinkedHashMap<>();

    public PackOutput(Path outputFolder) { this.outputFolder = outputFolder; }


    public Map<ResourceKey<Recipe<?>>, Recipe<?>> recipes() { return recipes; }

    public Map<Identifier, AdvancementHolder> advancements() { return advancements; }

    public Map<TagKey<?>, List<String>> tags() { return tags; }

    public Map<ResourceKey<LootTable>, LootTable> lootTables() { return lootTables; }

    // Datapack registry entries (worldgen) by registry, in registration order.
    public Map<ResourceKey<? extends Registry<?>>, Map<ResourceKey<?>, Object>> registryEntries() { return registryEntries; }

    public List<String> tagEntries(TagKey<?> tag) { return tags.computeIfAbsent(tag, t -> new ArrayList<>()); }
}
