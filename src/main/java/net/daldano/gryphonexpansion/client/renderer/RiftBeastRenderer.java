/*
 * Renders the Geckolib rift beasts from one generic class. Its type bound requires a Mob that is
 * also a GeoEntity and a TextureVariantHolder, so extractRenderState can call getTextureVariant
 * and HeadLook on any of them. Each static factory pairs a RiftBeastGeoModel built from a resource
 * name with its variant list; four use the default 0.75 scale and 0.55 shadow, and the two
 * necrotic gryphon ones use 1.4 and 0.97999996. Each frame, the variant and clamped head angles go
 * into a RiftBeastRenderState, the model picks the texture from it, and the head bone is turned
 * afterwards.
 */
package net.daldano.gryphonexpansion.client.renderer;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;

import net.daldano.gryphonexpansion.client.model.geo.RiftBeastGeoModel;
import net.daldano.gryphonexpansion.client.renderer.state.RiftBeastRenderState;
import net.daldano.gryphonexpansion.entity.HollowTailmouthEntity;
import net.daldano.gryphonexpansion.entity.NecroticGryphonEntity;
import net.daldano.gryphonexpansion.entity.NecroticGryphonStalkerEntity;
import net.daldano.gryphonexpansion.entity.NecroticStalkerEntity;
import net.daldano.gryphonexpansion.entity.RiftTailmouthEntity;
import net.daldano.gryphonexpansion.entity.TextureVariantHolder;
import net.daldano.gryphonexpansion.entity.TextureVariants;
import net.daldano.gryphonexpansion.entity.ToxicTailmouthEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Mob;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Shared Geckolib renderer for a rift beast. The beasts differ only in resources, variants,
 * scale and shadow, so the six renderers are static factories over this one class.
 */
@OnlyIn(Dist.CLIENT)
public class RiftBeastRenderer<T extends Mob & GeoEntity & TextureVariantHolder>
        extends GeoEntityRenderer<T, RiftBeastRenderState> {
    /**
     * Delegates with scale 0.75 and shadow radius 0.55, the same values GryphHoundRenderer and
     * NovrimRenderer set directly.
     */
    public RiftBeastRenderer(EntityRendererProvider.Context context, RiftBeastGeoModel<T> model) {
        this(context, model, 0.75f, 0.55f);
    }

    /**
     * shadowRadius is the inherited entity renderer field; withScale sets the Geckolib model scale
     * used for both width and height.
     */
    public RiftBeastRenderer(EntityRendererProvider.Context context, RiftBeastGeoModel<T> model,
                             float scale, float shadowRadius) {
        super(context, model);
        this.shadowRadius = shadowRadius;
        withScale(scale);
    }

    /**
     * The name argument is the resource basename, so "necrotic_stalker" resolves to
     * gryphonexpansion:necrotic_stalker for model and animation, and to
     * textures/entity/necrotic_stalker/<variant>.png for each variant.
     */
    public static RiftBeastRenderer<NecroticStalkerEntity> stalker(EntityRendererProvider.Context context) {
        return new RiftBeastRenderer<>(context,
                new RiftBeastGeoModel<>("necrotic_stalker", TextureVariants.NECROTIC_STALKER));
    }

    public static RiftBeastRenderer<RiftTailmouthEntity> tailmouth(EntityRendererProvider.Context context) {
        return new RiftBeastRenderer<>(context,
                new RiftBeastGeoModel<>("tailmouth", TextureVariants.TAILMOUTH));
    }

    public static RiftBeastRenderer<HollowTailmouthEntity> hollowTailmouth(EntityRendererProvider.Context context) {
        return new RiftBeastRenderer<>(context,
                new RiftBeastGeoModel<>("hollow_tailmouth", TextureVariants.HOLLOW_TAILMOUTH));
    }

    public static RiftBeastRenderer<ToxicTailmouthEntity> toxicTailmouth(EntityRendererProvider.Context context) {
        return new RiftBeastRenderer<>(context,
                new RiftBeastGeoModel<>("toxic_tailmouth", TextureVariants.TOXIC_TAILMOUTH));
    }

    /**
     * Uses the four-argument constructor to replace the defaults with scale 1.4 and shadow radius
     * 0.97999996.
     */
    public static RiftBeastRenderer<NecroticGryphonEntity> necroticGryphon(EntityRendererProvider.Context context) {
        return new RiftBeastRenderer<>(context,
                new RiftBeastGeoModel<>("necrotic_gryphon", TextureVariants.NECROTIC_GRYPHON), 1.4f, 0.97999996f);
    }

    public static RiftBeastRenderer<NecroticGryphonStalkerEntity> necroticGryphonStalker(EntityRendererProvider.Context context) {
        return new RiftBeastRenderer<>(context,
                new RiftBeastGeoModel<>("necrotic_gryphon_stalker", TextureVariants.NECROTIC_GRYPHON_STALKER), 1.4f, 0.97999996f);
    }

    @Override
    public RiftBeastRenderState createRenderState(T animatable, Void relatedObject) {
        return new RiftBeastRenderState();
    }

    @Override
    public void extractRenderState(T animatable, RiftBeastRenderState renderState, float partialTick) {
        // The variant comes from TextureVariantHolder, and HeadLook accepts any Mob because Mob is
        // a LivingEntity. Both angles are interpolated at partialTick between the previous and
        // current tick rotations.
        super.extractRenderState(animatable, renderState, partialTick);
        renderState.textureVariant = animatable.getTextureVariant();
        renderState.headYaw = HeadLook.yaw(animatable, partialTick);
        renderState.headPitch = HeadLook.pitch(animatable, partialTick);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<RiftBeastRenderState> renderPassInfo, BoneSnapshots snapshots) {
        // The head offset is applied after super so it adds to the animated bone rotation.
        super.adjustModelBonesForRender(renderPassInfo, snapshots);
        RiftBeastRenderState rs = renderPassInfo.renderState();
        HeadLook.apply(snapshots, rs.headYaw, rs.headPitch);
    }
}
