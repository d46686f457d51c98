package net.daldano.gryphonexpansion.entity;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The Necrotic Gryphon Stalker: the heaviest rift beast, appearing only in the last ritual waves.
 * A gryphon body on the gryphon animation set, like {@link NecroticGryphonEntity}, but stronger in
 * every stat.
 */
public class NecroticGryphonStalkerEntity extends RiftBeastEntity {

    public NecroticGryphonStalkerEntity(EntityType<? extends NecroticGryphonStalkerEntity> type, Level level) {
        super(type, level);
    }

    /**
     * 50 health, 9 damage and 6 armor; it barely moves under knockback (0.6 resisted).
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 50.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected List<TextureVariants.Variant> textureVariants() {
        return TextureVariants.NECROTIC_GRYPHON_STALKER;
    }

    /** Always the same set, as RiftBeastEntity's trigger registration requires. */
    @Override
    protected BeastAnimations animations() {
        return BeastAnimations.GRYPHON;
    }
}
