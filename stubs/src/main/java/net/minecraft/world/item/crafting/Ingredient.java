// Stand-in for Minecraft's Ingredient (not the real class): a set of accepted items (a list or a tag's holder set).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Stream;
import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    /**
     * Only a list of item id strings in this stub; Minecraft's codec also takes a single id or a
     * #tag.
     */
    public static final Codec<Ingredient> CODEC = Codec.STRING.listOf().xmap(Ingredient::fromIds, Ingredient::ids);
    /**
     * Same as CODEC, so an empty list decodes; Minecraft's non-empty codec rejects it.
     */
    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC;
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = new StreamCodec<>() {
        @Override public Ingredient decode(RegistryFriendlyByteBuf buf) {
            int n = buf.readVarInt();
            List<String> ids = new ArrayList<>(n);
            for (int i = 0; i < n; i++) ids.add(buf.readUtf());
            return fromIds(ids);
        }
        @Override public void encode(RegistryFriendlyByteBuf buf, Ingredient ing) {
            List<String> ids = ing.ids();
            buf.writeVarInt(ids.size());
            for (String id : ids) buf.writeUtf(id);
        }
    };
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> OPTIONAL_CONTENTS_STREAM_CODEC = CONTENTS_STREAM_CODEC;

    private final List<Item> items;
    private final HolderSet<Item> values;

    /**
     * No checks here; Minecraft throws on an empty item list or one holding air.
     */
    private Ingredient(List<Item> items, HolderSet<Item> values) { this.items = items; this.values = values; }

    public static Ingredient of(ItemLike item) { return new Ingredient(List.of(item.asItem()), null); }
    public static Ingredient of(ItemLike... items) { return of(Arrays.stream(items)); }
    public static Ingredient of(Stream<? extends ItemLike> items) { return new Ingredient(items.map(ItemLike::asItem).distinct().toList(), null); }
    public static Ingredient of(HolderSet<Item> values) { return new Ingredient(null, values); }

    private static Ingredient fromIds(List<String> ids) {
        return of(ids.stream().map(id -> BuiltInRegistries.ITEM.getValue(Identifier.parse(id))));
    }

    private List<String> ids() {
        return items().map(h -> BuiltInRegistries.ITEM.getKey(h.value()).toString()).toList();
    }

    public Stream<Holder<Item>> items() {
        if (values != null) return values.stream();
        return items.stream().map(BuiltInRegistries.ITEM::wrapAsHolder);
    }

    public boolean isEmpty() { return items().findAny().isEmpty(); }

    @Override
    public boolean test(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (values != null) return values.stream().anyMatch(h -> h.value() == stack.getItem());
        return items.contains(stack.getItem());
    }


    /**
     * Always a composite of items here; Minecraft shows a tag-backed ingredient as a tag slot.
     */
    public SlotDisplay display() {
        return new SlotDisplay.Composite(items().map(h -> (SlotDisplay) new SlotDisplay.ItemSlotDisplay(h)).toList());
    }

    @Override public boolean equals(Object o) {
        return o instanceof Ingredient i && (values != null ? Objects.equals(values, i.values) : Objects.equals(items, i.items));
    }
    @Override public int hashCode() { return values != null ? values.hashCode() : items.hashCode(); }
    @Override public String toString() { return "Ingredient" + ids(); }
}
