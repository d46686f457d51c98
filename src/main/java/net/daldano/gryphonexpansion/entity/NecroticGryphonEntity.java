package net.daldano.gryphonexpansion.entity;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The Necrotic Gryphon: a gryphon taken by the rift. It keeps the gryphon's body and clip names
 * ({@link BeastAnimations#GRYPHON}), but fights on foot as a rift beast; the flying clip plays only
 * while it falls.
 */
public class NecroticGryphonEntity extends RiftBeastEntity {

    public NecroticGryphonEntity(EntityType<? extends NecroticGryphonEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The living gryphon's 40 health, with a harder strike (7 against 6), more armor and half its
     * knockback shrugged off.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected List<TextureVariants.Variant> textureVariants() {
        return TextureVariants.NECROTIC_GRYPHON;
    }

    /** Always the same set, as RiftBeastEntity's trigger registration requires. */
    @Override
    protected BeastAnimations animations() {
        return BeastAnimations.GRYPHON;
    }
}
