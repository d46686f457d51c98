package net.daldano.gryphonexpansion.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Humanoid body for the lich minion. It keeps the zombie poses, so the arms reach forward while
 * the minion is aggressive.
 */
@OnlyIn(Dist.CLIENT)
public class LichMinionModel<S extends ZombieRenderState> extends ZombieModel<S> {

    /** Registered in ClientEvents with createBodyLayer; LichMinionRenderer bakes it. */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "lich_minion"), "main");

    public LichMinionModel(ModelPart root) {
        super(root);
    }

    /**
     * The plain humanoid mesh, with no inflation, on a 64x64 texture.
     */
    public static LayerDefinition createBodyLayer() {
        return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64);
    }
}
