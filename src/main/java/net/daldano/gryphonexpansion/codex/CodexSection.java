package net.daldano.gryphonexpansion.codex;

import java.util.List;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import net.daldano.gryphonexpansion.capability.SkillDefinition;
import net.daldano.gryphonexpansion.mood.GryphonMoodle;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * A section of a Codex entry page.
 *
 * @see Text
 * @see Recipe
 * @see Model
 * @see Moodle
 * @see RankTable
 * @see ItemShowcase
 * @see Image
 */
public sealed interface CodexSection
        permits CodexSection.Text, CodexSection.Recipe, CodexSection.Model,
                CodexSection.Moodle, CodexSection.RankTable,
                CodexSection.ItemShowcase, CodexSection.Image {

    /**
     * a heading and a paragraph
     *
     * @param headingKey translation key for the small line above the body, or empty for none
     */
    record Text(String headingKey, String bodyTextKey) implements CodexSection {
        /**
         * Body-only form: the empty heading key means no heading line.
         */
        public Text(String bodyTextKey) {
            this("", bodyTextKey);
        }
    }

    /**
     * A recipe visualizer for one of the {@link RecipeStation}s
     *
     * @param inputs ingredient slots
     * @param fuel fuel slot, or {@code null} if there is none
     * @param outputs product slots
     */
    record Recipe(
            RecipeStation station,
            List<Supplier<ItemStack>> inputs,
            Supplier<ItemStack> fuel,
            List<Supplier<ItemStack>> outputs) implements CodexSection {
        /**
         * Recipe without fuel; fuel is left null.
         */
        public Recipe(RecipeStation station, List<Supplier<ItemStack>> inputs,
                List<Supplier<ItemStack>> outputs) {
            this(station, inputs, null, outputs);
        }

        /**
         * Single-output form: wraps the one result in a list and leaves fuel null.
         */
        public Recipe(RecipeStation station, List<Supplier<ItemStack>> inputs,
                Supplier<ItemStack> result) {
            this(station, inputs, null, List.of(result));
        }
    }

    /**
     * a render of an entity
     */
    record Model(Supplier<? extends EntityType<?>> entityType) implements CodexSection {}

    /**
     * A card describing one moodle 
     */
    record Moodle(GryphonMoodle moodle) implements CodexSection {}

    /**
     * @param columns value columns, each giving its value for a rank
     */
    record RankTable(SkillDefinition skill, List<Column> columns) implements CodexSection {
        /**
         * valueAtRank maps a rank number to the text for this column's cell.
         */
        public record Column(String header, IntFunction<String> valueAtRank) {}
    }

    /**
     * A gallery of related items
     *
     * @param items the items to show
     */
    record ItemShowcase(List<Supplier<ItemStack>> items) implements CodexSection {}

    /**
     * shows a previously made image
     *
     * @param texture the image file to show
     * @param displaySize how large to draw it out of {@code SOURCE_SIZE} pixels
     */
    record Image(Identifier texture, int displaySize) implements CodexSection {
        /**
         * displaySize is measured against this, so 120 draws the image at 120/512 of its source
         * size.
         */
        public static final int SOURCE_SIZE = 512;
    }

    /**
     * Returns a supplier, so item.get() runs only when a stack is asked for. This lets sections be
     * built before the item is resolved. Each call makes a new stack.
     */
    static Supplier<ItemStack> stackOf(Supplier<? extends ItemLike> item) {
        return () -> new ItemStack(item.get());
    }

    /**
     * Same, with a stack size, and a fresh stack on every call.
     */
    static Supplier<ItemStack> stackOf(Supplier<? extends ItemLike> item, int count) {
        return () -> new ItemStack(item.get(), count);
    }
}
