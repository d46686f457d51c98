/*
 * Generates the item model files for the mod's items during data generation. The base provider
 * takes the set of items that need a model from getKnownItems(), which here drops every item whose
 * model is written by hand, and takes no blocks at all. registerModels then emits one definition
 * per remaining item. Most items get a flat single-texture model through basicItem. The begonia
 * borrows its block texture, and the three spawn eggs layer the vanilla egg templates with
 * constant tint colours.
 */
package net.daldano.gryphonexpansion.datagen;

import java.util.Set;
import java.util.stream.Stream;

import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.runestone.RunestoneEffect;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.ModelProvider;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.ModelLocationUtils;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Holder;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Every known item that survives the filter in getKnownItems() needs a matching registration in
 * registerModels, so a new item is added either there or to HAND_AUTHORED_ITEMS.
 */
public class ModItemModelProvider extends ModelProvider {
	// Items whose item models are hand-written JSON under assets/gryphonexpansion/items/
	// and are therefore left out of the generated set.
	private static final Set<String> HAND_AUTHORED_ITEMS = Set.of(
            "aether_altar",
            "aether_bottle",
            "aether_cylinder",
            "aether_lichen",
            "alchemy_table",
            "bucket_of_aetherium",
            "gryphon_incubator",
            "gryphon_nest",
            "gryphon_pen",
            "gryphoneer_forge",
            "gryphoneer_workbench",
            "guard_cylinder"
	);

	/**
	 * The namespace passed here scopes both where the generated files are written and which
	 * registered items the base class treats as this mod's own.
	 */
	public ModItemModelProvider(PackOutput output) {
		super(output, "gryphonexpansion");
	}

	@Override
	protected Stream<? extends Holder<Block>> getKnownBlocks() {
		// This provider generates no block models.
		return Stream.empty();
	}

	@Override
	protected Stream<? extends Holder<Item>> getKnownItems() {
		// Matches on the registry path alone, so "gryphon_pen" excludes
		// gryphonexpansion:gryphon_pen. The namespace is already narrowed by the base stream.
		return super.getKnownItems().filter(holder -> {
			// orElseThrow fails the data run outright for a holder with no registry key instead of
			// silently keeping or dropping it.
			String path = holder.unwrapKey().orElseThrow().identifier().getPath();
			return !HAND_AUTHORED_ITEMS.contains(path);
		});
	}

	/**
	 * Builds each model definition from the item registries. The loops further down pick up new
	 * runestone effects and manuscript categories without edits here, while single items must be
	 * listed by hand.
	 */
	@Override
	protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
		//Items
        basicItem(itemModels, ModItems.AMBER.get());
        basicItem(itemModels, ModItems.AGATE_GEODE.get());
        basicItem(itemModels, ModItems.CINNABAR.get());
        basicItem(itemModels, ModItems.GRYPHON_FLUTE.get());

        basicItem(itemModels, ModItems.AMBER_DUST.get());
        basicItem(itemModels, ModItems.AMBER_NUGGET.get());
        basicItem(itemModels, ModItems.CINNABAR_DUST.get());
        basicItem(itemModels, ModItems.CINNABAR_NUGGET.get());
        basicItem(itemModels, ModItems.AGATE_DUST.get());
        basicItem(itemModels, ModItems.AGATE_NUGGET.get());

        basicItem(itemModels, ModItems.SILVER_DUST.get());
        basicItem(itemModels, ModItems.SILVER_NUGGET.get());
        basicItem(itemModels, ModItems.SILVER_INGOT.get());

        basicItem(itemModels, ModItems.LEAD_DUST.get());
        basicItem(itemModels, ModItems.LEAD_NUGGET.get());
        basicItem(itemModels, ModItems.LEAD_INGOT.get());

        basicItem(itemModels, ModItems.RAW_MYTHRIL_ORE.get());
        basicItem(itemModels, ModItems.MYTHRIL_DUST.get());
        basicItem(itemModels, ModItems.MYTHRIL_NUGGET.get());
        basicItem(itemModels, ModItems.MYTHRIL_INGOT.get());
        basicItem(itemModels, ModItems.NOVULITE.get());
        basicItem(itemModels, ModItems.STABILIZED_AETHER_DUST.get());
        basicItem(itemModels, ModItems.STABILIZED_AETHER_NUGGET.get());

        basicItem(itemModels, ModItems.COOKED_HORSE_MEAT.get());
        basicItem(itemModels, ModItems.RAW_HORSE_MEAT.get());

        basicItem(itemModels, ModItems.GRYPHON_SADDLE.get());
        basicItem(itemModels, ModItems.GRYPHON_HARNESS.get());
        basicItem(itemModels, ModItems.GRYPHON_SADDLEBAG.get());
        basicItem(itemModels, ModItems.GRYPHON_FEATHER.get());
        basicItem(itemModels, ModItems.GRYPHON_LOGO.get());
        basicItem(itemModels, ModItems.BRANCHES.get());

        basicItem(itemModels, ModItems.CONDITIONED_FLOCKING.get());
        basicItem(itemModels, ModItems.AETHERIC_CRYSTAL.get());
        basicItem(itemModels, ModItems.CHARGED_AETHERIC_CRYSTAL.get());
        basicItem(itemModels, ModItems.STORM_ESSENCE.get());
        basicItem(itemModels, ModItems.WIND_ESSENCE.get());

		basicItem(itemModels, ModItems.TREATED_LEATHER.get());
		basicItem(itemModels, ModItems.STIRRUP_HARDWARE.get());
		basicItem(itemModels, ModItems.RIVET.get());

		basicItem(itemModels, ModItems.GRYPHON_MILK_BUCKET.get());
		basicItem(itemModels, ModItems.REVIVAL_GRYPHON_FEATHER.get());
		basicItem(itemModels, ModItems.IMBUED_GRYPHON_FEATHER.get());
		basicItem(itemModels, ModItems.GRYPHON_CLAW.get());
		basicItem(itemModels, ModItems.WOLF_FANG.get());
		basicItem(itemModels, ModItems.STALKER_EYE.get());
		basicItem(itemModels, ModItems.OBELISK_SHARD.get());
		basicItem(itemModels, ModItems.AETHER_CRYSTAL_SHARD.get());
		basicItem(itemModels, ModItems.FISH_OIL.get());
		basicItem(itemModels, ModItems.FEATHER_STUFFING_PANEL.get());
		basicItem(itemModels, ModItems.BARLEY.get());
		basicItem(itemModels, ModItems.BARLEY_SEEDS.get());
		basicItem(itemModels, ModItems.SMOKED_LEATHER.get());
		basicItem(itemModels, ModItems.BASE_HERB.get());
		basicItem(itemModels, ModItems.MANA_HERB.get());
		basicItem(itemModels, ModItems.BLOODY_HERB.get());
		basicItem(itemModels, ModItems.GOLDEN_HERB.get());
		basicItem(itemModels, ModItems.MANDRAKE.get());
		basicItem(itemModels, ModItems.BEGONIA_SEEDS.get());
		basicItem(itemModels, ModItems.BEGONIA_LEAVES.get());
		// Begonia is not a basicItem because its inventory icon reuses the block texture instead
		// of a texture under item/.
		this.registerBegoniaItem(itemModels);
		basicItem(itemModels, ModItems.LICH_CATALYST.get());
		basicItem(itemModels, ModItems.BLOOMING_CATALYST.get());
		basicItem(itemModels, ModItems.INFERNO_CATALYST.get());
		basicItem(itemModels, ModItems.STORM_CATALYST.get());
		basicItem(itemModels, ModItems.BITTERFROST_CATALYST.get());
		basicItem(itemModels, ModItems.AETHERIC_CATALYST.get());
		basicItem(itemModels, ModItems.GRYPHON_SHEARS.get());
		basicItem(itemModels, ModItems.GRYPHON_EGG.get());
		basicItem(itemModels, ModItems.GRYPHON_AMULET.get());
		basicItem(itemModels, ModItems.GRYPHON_HEART.get());
		basicItem(itemModels, ModItems.GRYPHON_TREAT.get());
		basicItem(itemModels, ModItems.GRYPHON_COMMAND_STAFF.get());
		basicItem(itemModels, ModItems.FIRE_ESSENCE.get());
		basicItem(itemModels, ModItems.WATER_ESSENCE.get());
		basicItem(itemModels, ModItems.EARTH_ESSENCE.get());
		basicItem(itemModels, ModItems.ELEMENTAL_CRYSTAL_FIRE.get());
		basicItem(itemModels, ModItems.ELEMENTAL_CRYSTAL_WATER.get());
		basicItem(itemModels, ModItems.ELEMENTAL_CRYSTAL_EARTH.get());
		basicItem(itemModels, ModItems.ELEMENTAL_CRYSTAL_WIND.get());
		basicItem(itemModels, ModItems.ALCHEMY_BELT.get());

		// Mob spawn eggs: tinted base + overlay layers.
		registerSpawnEgg(itemModels, ModItems.GRYPHON_SPAWN_EGG.get(), 0x8B5A2B, 0xDEB887);
		// The first colour tints the base egg layer and the second the overlay. For example, the
		// hippogryph egg gets a 0xC9A876 base with 0x5B7FBF spots.
		registerSpawnEgg(itemModels, ModItems.HIPPOGRYPH_SPAWN_EGG.get(), 0xC9A876, 0x5B7FBF);
		registerSpawnEgg(itemModels, ModItems.DEMIGRYPH_SPAWN_EGG.get(), 0x6B5344, 0x8B5A2B);

		basicItem(itemModels, ModItems.WINDREADERS_FEATHER.get());
		basicItem(itemModels, ModItems.BINDING_BRIDLE.get());
		basicItem(itemModels, ModItems.MASTERWORK_BINDING_BRIDLE.get());
		basicItem(itemModels, ModItems.GOLDEN_BRIDLE.get());
		basicItem(itemModels, ModItems.BINDING_SIGIL.get());
		basicItem(itemModels, ModItems.BESTIARY_PAGE_EQUINE_KIN.get());
		basicItem(itemModels, ModItems.BLOODLINE_LEDGER.get());
		basicItem(itemModels, ModItems.GRAFTING_CATALYST.get());
		basicItem(itemModels, ModItems.DEMIGRYPH_GRAFTING_HARNESS.get());
		basicItem(itemModels, ModItems.MASTERWORK_GRAFTING_HARNESS.get());
		basicItem(itemModels, ModItems.PEDIGREE_SEAL.get());
		basicItem(itemModels, ModItems.DEMIGRYPH_ARMOR_IRON.get());
		basicItem(itemModels, ModItems.DEMIGRYPH_ARMOR_SILVER.get());
		basicItem(itemModels, ModItems.DEMIGRYPH_ARMOR_GOLD.get());
		basicItem(itemModels, ModItems.DEMIGRYPH_ARMOR_MYTHRIL.get());
		basicItem(itemModels, ModItems.DEMIGRYPH_ARMOR_DIAMOND.get());
		basicItem(itemModels, ModItems.BANDAGES.get());
		basicItem(itemModels, ModItems.SYRINGE.get());
		basicItem(itemModels, ModItems.SERUM.get());
		basicItem(itemModels, ModItems.FILLED_SYRINGE.get());
		basicItem(itemModels, ModItems.ANTISEPTIC.get());
		basicItem(itemModels, ModItems.GROWTH_DRAUGHT.get());
		basicItem(itemModels, ModItems.DEMIGRYPH_LANCE.get());
		basicItem(itemModels, ModItems.DEMIGRYPH_HALBERD.get());
		basicItem(itemModels, ModItems.DEMIGRYPH_EGG.get());

		// Runestones: blank item + one per effect.
		basicItem(itemModels, ModItems.BLANK_RUNESTONE.get());
		// Walks every RunestoneEffect constant, so RUNESTONES_BY_EFFECT is expected to hold a
		// runestone for each one. A missing entry leaves nothing to call get() on and stops
		// generation.
		for (RunestoneEffect effect : RunestoneEffect.values()) {
			basicItem(itemModels, ModItems.RUNESTONES_BY_EFFECT.get(effect).get());
		}

		// Manuscripts & lore stubs (flat item/generated parent)
		basicItem(itemModels, ModItems.CODEX_BOOK.get());
		// Emits one flat model per manuscript registered in the category map, in whatever order
		// that map iterates.
		for (DeferredItem<Item> manuscript : ModItems.MANUSCRIPTS_BY_CATEGORY.values()) {
			basicItem(itemModels, manuscript.get());
		}
		basicItem(itemModels, ModItems.LORE_PAGE.get());
		basicItem(itemModels, ModItems.LORE_RESEARCH.get());
		basicItem(itemModels, ModItems.LORE_LETTER.get());
    }

    /**
     * Writes a flat model at the begonia item's own model location whose layer0 is the
     * block/begonia texture, then points the item's model definition at it. The two steps must
     * agree on the model id, which is why the id returned by create() is reused.
     */
    private void registerBegoniaItem(ItemModelGenerators itemModels) {
        Identifier beg = Identifier.fromNamespaceAndPath("gryphonexpansion", "block/begonia");
        // create() writes the model JSON into modelOutput and returns the id it was written under.
        Identifier model = ModelTemplates.FLAT_ITEM.create(ModelLocationUtils.getModelLocation(ModItems.BEGONIA.get()), TextureMapping.layer0(new Material(beg)), itemModels.modelOutput);
        itemModels.itemModelOutput.accept(ModItems.BEGONIA.get(), ItemModelUtils.plainModel(model));
    }

	/**
	 * generateFlatItem derives both the model and the layer0 texture from the item's registry
	 * name, so each item listed this way needs a texture at item/<name>.
	 */
	private void basicItem(ItemModelGenerators itemModels, Item item){
		itemModels.generateFlatItem(item, ModelTemplates.FLAT_ITEM);
	}

	/**
	 * Tinted spawn egg built from vanilla's two-layer template: tint 0 colours
	 * the base layer, tint 1 colours the overlay layer.
	 */
	private void registerSpawnEgg(ItemModelGenerators itemModels, Item item, int dotRgb, int bgRgb) {
		// The layered model is written at the item's own model location, so the tinted definition
		// below can reference it by that same id.
		Identifier baseModel = ModelLocationUtils.getModelLocation(item);
		Identifier layer0 = Identifier.withDefaultNamespace("item/template_spawn_egg");
		Identifier layer1 = Identifier.withDefaultNamespace("item/template_spawn_egg_overlay");
		// Layer order fixes the tint indices: layer0, the base template, takes the first tint, and
		// layer1, the overlay, takes the second.
		itemModels.generateLayeredItem(baseModel, new Material(layer0), new Material(layer1));
		// The tint array is positional, so dotRgb always lands on the base layer and bgRgb on the
		// overlay. Swapping the arguments swaps the colours.
		itemModels.itemModelOutput.accept(item, ItemModelUtils.tintedModel(
				baseModel,
				new ItemTintSource[]{ItemModelUtils.constantTint(dotRgb), ItemModelUtils.constantTint(bgRgb)}
		));
	}

}
