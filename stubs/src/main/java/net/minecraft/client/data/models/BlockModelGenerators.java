// Stand-in for Minecraft's BlockModelGenerators (not the real class): writes block models and blockstate definitions (the vanilla shapes the mod uses) to the provider's outputs.
package net.minecraft.client.data.models;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TexturedModel;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class BlockModelGenerators {
    public enum PlantType { TINTED, NOT_TINTED, EMISSIVE_NOT_TINTED }

    public final Consumer<BlockModelDefinitionGenerator> blockStateOutput;
    public final ItemModelOutput itemModelOutput;
    public final BiConsumer<Identifier, ModelInstance> modelOutput;

    public BlockModelGenerators(Consumer<BlockModelDefinitionGenerator> blockStateOutput, ItemModelOutput itemModelOutput, BiConsumer<Identifier, ModelInstance> modelOutput) {
        this.blockStateOutput = blockStateOutput;
        this.itemModelOutput = itemModelOutput;
        this.modelOutput = modelOutput;
    }

    public static MultiVariant plainVariant(Identifier model) { return new MultiVariant(List.of(new Variant(model))); }

    public static MultiVariantGenerator createSimpleBlock(Block block, MultiVariant variant) { return MultiVariantGenerator.dispatch(block, variant); }

    public void createTrivialCube(Block block) { createTrivialBlock(block, TexturedModel.CUBE); }

    public void createTrivialBlock(Block block, TexturedModel.Provider provider) {
        blockStateOutput.accept(createSimpleBlock(block, plainVariant(provider.create(block, modelOutput))));
    }

    /**
     * A single unrotated variant is written, unlike the game, which dispatches on the axis
     * property to rotated variants.
     */
    public void createAxisAlignedPillarBlock(Block block, TexturedModel.Provider provider) { createTrivialBlock(block, provider); }

    /**
     * One cross model is written with no rotation by facing, unlike the game.
     */
    public void createAmethystCluster(Block block) {
        blockStateOutput.accept(createSimpleBlock(block, plainVariant(ModelTemplates.CROSS.create(block, TextureMapping.cross(block), modelOutput))));
    }

    public Identifier createSuffixedVariant(Block block, String suffix, ModelTemplate template, Function<Material, TextureMapping> textures) {
        return template.createWithSuffix(block, suffix, textures.apply(TextureMapping.getBlockTexture(block, suffix)), modelOutput);
    }

    public void createDoublePlant(Block block, PlantType type) {
        Identifier top = createSuffixedVariant(block, "_top", ModelTemplates.CROSS, TextureMapping::cross);
        Identifier bottom = createSuffixedVariant(block, "_bottom", ModelTemplates.CROSS, TextureMapping::cross);
        // The plant type is ignored, so tinted and emissive plants get the same plain cross
        // models.
        blockStateOutput.accept(MultiVariantGenerator.dispatch(block).with(PropertyDispatch.<MultiVariant, DoubleBlockHalf>initial(DoublePlantBlock.HALF)
                .select(DoubleBlockHalf.UPPER, plainVariant(top)).select(DoubleBlockHalf.LOWER, plainVariant(bottom))));
    }

    public BlockFamilyProvider family(Block baseBlock) {
        BlockFamilyProvider family = new BlockFamilyProvider(baseBlock);
        createTrivialCube(baseBlock);
        return family;
    }

    public class BlockFamilyProvider {
        private final TextureMapping mapping;

        BlockFamilyProvider(Block baseBlock) { this.mapping = TextureMapping.cube(baseBlock); }

        /**
         * Each shape gets one plain variant and one model, unlike the game, which writes
         * multi-model definitions keyed on facing, half and connections.
         */
        private BlockFamilyProvider shape(Block block, String parent) {
            ModelTemplate template = new ModelTemplate(Identifier.withDefaultNamespace("block/" + parent), "");
            blockStateOutput.accept(createSimpleBlock(block, plainVariant(template.create(block, mapping, modelOutput))));
            return this;
        }

        public BlockFamilyProvider stairs(Block block) { return shape(block, "stairs"); }
        public BlockFamilyProvider slab(Block block) { return shape(block, "slab"); }
        public BlockFamilyProvider fence(Block block) { return shape(block, "fence_post"); }
        public BlockFamilyProvider fenceGate(Block block) { return shape(block, "template_fence_gate"); }
        public BlockFamilyProvider pressurePlate(Block block) { return shape(block, "pressure_plate_up"); }
        public BlockFamilyProvider button(Block block) { return shape(block, "button"); }
        public BlockFamilyProvider trapdoor(Block block) { return shape(block, "template_trapdoor_bottom"); }
    }
}
