/*
 * Client-only humanoid renderer that draws one entity type in two looks: a skeleton-style model
 * with a mod texture, or the vanilla husk model and texture, slightly enlarged. extractRenderState
 * copies the entity's aggression, underwater-conversion and husk flags into the render state.
 * submit, getTextureLocation and scale each read the husk flag, so model, texture and size stay in
 * step. Both models are built once in the constructor, and the shared model field is swapped on
 * each draw.
 */
package net.daldano.gryphonexpansion.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.daldano.gryphonexpansion.client.model.LichMinionModel;
import net.daldano.gryphonexpansion.client.renderer.state.LichMinionRenderState;
import net.daldano.gryphonexpansion.entity.LichMinionEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LichMinionRenderer extends HumanoidMobRenderer<LichMinionEntity, LichMinionRenderState, HumanoidModel<LichMinionRenderState>> {

    private static final Identifier SKELETON_TEXTURE = Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/entity/lich_minion/lich_minion.png");
    private static final Identifier HUSK_TEXTURE = Identifier.withDefaultNamespace("textures/entity/zombie/husk.png");
    private final LichMinionModel<LichMinionRenderState> skeletonModel;
    private final ZombieModel<LichMinionRenderState> huskModel;

    public LichMinionRenderer(EntityRendererProvider.Context context) {
        super(
                context,
                new LichMinionModel<>(context.bakeLayer(LichMinionModel.LAYER_LOCATION)),
                0.5F
        );
        // The base class holds the model passed to super; keeping it typed here lets submit switch
        // back to it after a husk draw.
        this.skeletonModel = (LichMinionModel<LichMinionRenderState>) this.getModel();
        this.huskModel = new ZombieModel<>(context.bakeLayer(ModelLayers.HUSK));

        // Armor is drawn with the skeleton armor layers whichever model is active.
        this.addLayer(
                new HumanoidArmorLayer<>(
                        this,
                        ArmorModelSet.bake(
                                ModelLayers.SKELETON_ARMOR,
                                context.getModelSet(),
                                HumanoidModel::new
                        ),
                        context.getEquipmentRenderer()
                )
        );
    }

    @Override
    public LichMinionRenderState createRenderState() {
        return new LichMinionRenderState();
    }

    @Override
    public void extractRenderState(
            LichMinionEntity entity,
            LichMinionRenderState state,
            float partialTick
    ) {
        super.extractRenderState(entity, state, partialTick);
        // The flags are copied here because submit and the other draw methods see only the state,
        // not the entity.
        state.isAggressive = entity.isAggressive();
        state.isConverting = entity.isUnderWaterConverting();
        state.isHuskVariant = entity.isHuskVariant();
    }

    @Override
    public void submit(
            LichMinionRenderState state,
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            CameraRenderState cameraRenderState
    ) {
        // The model field is shared by every entity this renderer draws, so it is set on each call
        // before the superclass uses it. Both branches assign it, so no choice carries over from
        // the previous entity.
        this.model = state.isHuskVariant ? this.huskModel : this.skeletonModel;
        super.submit(state, poseStack, nodeCollector, cameraRenderState);
    }

    @Override
    public Identifier getTextureLocation(LichMinionRenderState state) {
        return state.isHuskVariant ? HUSK_TEXTURE : SKELETON_TEXTURE;
    }

    @Override
    protected void scale(LichMinionRenderState state, PoseStack poseStack) {
        if (state.isHuskVariant) {
            // Factor 1.0625 is 17/16, so a model 32 units tall draws 34 units tall, and this
            // applies on top of the superclass scale.
            poseStack.scale(1.0625F, 1.0625F, 1.0625F);
        }
        super.scale(state, poseStack);
    }
}
