// Stand-in for Minecraft's ShapedRecipePattern (not the real class): a width x height grid of optional ingredients; encodes as key + pattern rows and over the network cell by cell.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.VarInt;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class ShapedRecipePattern {
    private final int width;
    private final int height;
    private final List<Optional<Ingredient>> ingredients;

    private static final Codec<Character> SYMBOL = Codec.STRING.comapFlatMap(
            k -> k.length() == 1 && k.charAt(0) != ' ' ? DataResult.success(k.charAt(0)) : DataResult.error(() -> "Invalid key entry: '" + k + "'"), String::valueOf);
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = RecordCodecBuilder.<Data>mapCodec(i -> i.group(
            Codec.unboundedMap(SYMBOL, Ingredient.CODEC).fieldOf("key").forGetter(Data::key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(Data::pattern)
    ).apply(i, Data::new)).flatXmap(d -> {
        try { return DataResult.success(of(d.key(), d.pattern())); } catch (IllegalArgumentException e) { return DataResult.error(e::getMessage); }
    }, p -> DataResult.success(p.data()));
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = StreamCodec.of((buf, p) -> {
        VarInt.write(buf, p.width);
        VarInt.write(buf, p.height);
        for (Optional<Ingredient> cell : p.ingredients) {
            buf.writeBoolean(cell.isPresent());
            cell.ifPresent(ing -> Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ing));
        }
    }, buf -> {
        int w = VarInt.read(buf), h = VarInt.read(buf);
        List<Optional<Ingredient>> cells = new ArrayList<>(w * h);
        for (int n = 0; n < w * h; n++) cells.add(buf.readBoolean() ? Optional.of(Ingredient.CONTENTS_STREAM_CODEC.decode(buf)) : Optional.empty());
        return new ShapedRecipePattern(w, h, cells);
    });

    private record Data(Map<Character, Ingredient> key, List<String> pattern) {}

    // Key and rows for encoding: one symbol per distinct ingredient, a space for an empty cell.
    private Data data() {
        Map<Character, Ingredient> key = new LinkedHashMap<>();
        Map<Ingredient, Character> symbols = new LinkedHashMap<>();
        List<String> rows = new ArrayList<>();
        for (int y = 0; y < height; y++) {
            StringBuilder row = new StringBuilder();
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> cell = ingredients.get(x + y * width);
                if (cell.isEmpty()) { row.append(' '); continue; }
                char c = symbols.computeIfAbsent(cell.get(), ing -> { char k = (char) ('A' + key.size()); key.put(k, ing); return k; });
                row.append(c);
            }
            rows.add(row.toString());
        }
        return new Data(key, rows);
    }

    public ShapedRecipePattern(int width, int height, List<Optional<Ingredient>> ingredients) {
        this.width = width; this.height = height; this.ingredients = List.copyOf(ingredients);
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... pattern) { return of(key, List.of(pattern)); }

    /**
     * Only rectangular rows and undefined symbols are checked, and blank border rows and columns
     * stay; Minecraft also trims those, rejects unused key symbols and an empty pattern, and
     * limits the pattern to 3 by 3.
     */
    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> pattern) {
        int h = pattern.size();
        int w = pattern.isEmpty() ? 0 : pattern.get(0).length();
        List<Optional<Ingredient>> cells = new ArrayList<>(w * h);
        for (String row : pattern) {
            if (row.length() != w) throw new IllegalArgumentException("Pattern must be rectangular");
            for (char c : row.toCharArray()) {
                if (c == ' ') { cells.add(Optional.empty()); continue; }
                Ingredient ing = key.get(c);
                if (ing == null) throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
                cells.add(Optional.of(ing));
            }
        }
        return new ShapedRecipePattern(w, h, cells);
    }

    public int width() { return width; }
    public int height() { return height; }
    public List<Optional<Ingredient>> ingredients() { return ingredients; }

    public boolean matches(CraftingInput input) {
        if (input.width() != width || input.height() != height) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> ing = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
                ItemStack stack = input.getItem(x, y);
                if (ing.isPresent() ? !ing.get().test(stack) : !stack.isEmpty()) return false;
            }
        }
        return true;
    }
}
