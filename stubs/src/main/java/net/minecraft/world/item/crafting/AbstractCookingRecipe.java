// Stand-in for Minecraft's AbstractCookingRecipe (not the real class): one ingredient cooked into a result.
package net.minecraft.world.item.crafting;

import java.util.List;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    private final String group;
    private final CookingBookCategory category;
    private final Ingredient input;
    private final ItemStack result;
    private final float experience;
    private final int cookingTime;

    public AbstractCookingRecipe(String group, CookingBookCategory category, Ingredient input, ItemStack result, float experience, int cookingTime) {
        this.group = group; this.category = category; this.input = input; this.result = result; this.experience = experience; this.cookingTime = cookingTime;
    }

    @Override public boolean matches(SingleRecipeInput in, Level level) { return input.test(in.item()); }
    @Override public ItemStack assemble(SingleRecipeInput in) { return result.copy(); }
    @Override public String group() { return group; }
    @Override public PlacementInfo placementInfo() { return PlacementInfo.create(input); }
    @Override public abstract RecipeSerializer<? extends AbstractCookingRecipe> getSerializer();
    @Override public abstract RecipeType<? extends AbstractCookingRecipe> getType();
    /**
     * Shows no fuel slot, cooking time or experience. Vanilla builds a furnace display with an
     * any-fuel slot, the cooking time and the experience.
     */
    @Override public List<RecipeDisplay> display() {
        return List.of(new RecipeDisplay.Simple(List.of(input.display()), new SlotDisplay.ItemStackSlotDisplay(result), SlotDisplay.Empty.INSTANCE));
    }

    public CookingBookCategory category() { return category; }
    public Ingredient input() { return input; }
    public ItemStack result() { return result; }
    public float experience() { return experience; }
    public int cookingTime() { return cookingTime; }

    @FunctionalInterface
    public interface Factory<T extends AbstractCookingRecipe> {
        T create(String group, CookingBookCategory category, Ingredient input, ItemStack result, float experience, int cookingTime);
    }

    static <T extends AbstractCookingRecipe> RecipeSerializer<T> serializer(Factory<T> factory) {
        // Categories are read with Enum.valueOf, so only upper-case constant names parse, where
        // vanilla uses lower-case names. A missing cookingtime always defaults to 200 here, while
        // vanilla gives blasting and smoking 100 and campfires 600.
        MapCodec<T> codec = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(AbstractCookingRecipe::group),
                Codec.STRING.xmap(CookingBookCategory::valueOf, CookingBookCategory::name).optionalFieldOf("category", CookingBookCategory.MISC).forGetter(AbstractCookingRecipe::category),
                Ingredient.CODEC.fieldOf("ingredient").forGetter(AbstractCookingRecipe::input),
                ItemStack.CODEC.fieldOf("result").forGetter(AbstractCookingRecipe::result),
                Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(AbstractCookingRecipe::experience),
                Codec.INT.optionalFieldOf("cookingtime", 200).forGetter(AbstractCookingRecipe::cookingTime)
        ).apply(i, factory::create));
        StreamCodec<RegistryFriendlyByteBuf, T> stream = new StreamCodec<>() {
            @Override public T decode(RegistryFriendlyByteBuf buf) {
                String group = buf.readUtf();
                CookingBookCategory cat = CookingBookCategory.values()[buf.readVarInt()];
                Ingredient ing = Ingredient.CONTENTS_STREAM_CODEC.decode(buf);
                ItemStack res = ItemStack.STREAM_CODEC.decode(buf);
                return factory.create(group, cat, ing, res, buf.readFloat(), buf.readVarInt());
            }
            @Override public void encode(RegistryFriendlyByteBuf buf, T r) {
                buf.writeUtf(r.group());
                buf.writeVarInt(r.category().ordinal());
                Ingredient.CONTENTS_STREAM_CODEC.encode(buf, r.input());
                ItemStack.STREAM_CODEC.encode(buf, r.result());
                buf.writeFloat(r.experience());
                buf.writeVarInt(r.cookingTime());
            }
        };
        return new RecipeSerializer<>(codec, stream);
    }
}
