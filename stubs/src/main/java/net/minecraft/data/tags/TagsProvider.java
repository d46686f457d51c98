// Stand-in for Minecraft's TagsProvider (not the real class): collects tag entries from addTags into the PackOutput ("ns:id", "#ns:tag", "?" suffix = optional).
package net.minecraft.data.tags;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput output;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    protected final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final String modId;
    private final CompletableFuture<TagLookup<T>> contents = new CompletableFuture<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
        this.output = output;
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this(output, registryKey, lookupProvider, "minecraft");
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected TagAppender<ResourceKey<T>, T> tag(TagKey<T> tag) {
        List<String> entries = getOrCreateRawBuilder(tag);
        return new TagAppender<>() {
            public TagAppender<ResourceKey<T>, T> add(ResourceKey<T> key) { entries.add(key.identifier().toString()); return this; }
            public TagAppender<ResourceKey<T>, T> addOptional(ResourceKey<T> key) { entries.add(key.identifier() + "?"); return this; }
            public TagAppender<ResourceKey<T>, T> addTag(TagKey<T> t) { entries.add("#" + t.location()); return this; }
            public TagAppender<ResourceKey<T>, T> addOptionalTag(TagKey<T> t) { entries.add("#" + t.location() + "?"); return this; }
        };
    }

    protected List<String> getOrCreateRawBuilder(TagKey<T> tag) { return output.tagEntries(tag); }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Writes no files to the cache in this stub: addTags only appends entry strings to the
        // PackOutput, unlike Minecraft, which writes each tag out as a JSON file.
        return lookupProvider.thenAccept(provider -> {
            addTags(provider);
            contents.complete(tag -> Optional.ofNullable(output.tags().get(tag)));
        });
    }

    public CompletableFuture<TagLookup<T>> contentsGetter() { return contents; }

    @Override
    public String getName() { return "Tags for " + registryKey.identifier() + " mod id " + modId; }

    @FunctionalInterface
    public interface TagLookup<T> extends Function<TagKey<T>, Optional<List<String>>> {
        static <T> TagLookup<T> empty() { return tag -> Optional.empty(); }

        default boolean contains(TagKey<T> tag) { return apply(tag).isPresent(); }
    }
}
