package net.daldano.gryphonexpansion.entity;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The Necrotic Stalker: a wolf-bodied rift beast a step above the tailmouth: tougher, faster and
 * quicker to pick up prey. Uses the wolf animation set.
 */
public class NecroticStalkerEntity extends RiftBeastEntity {

    public NecroticStalkerEntity(EntityType<? extends NecroticStalkerEntity> type, Level level) {
        super(type, level);
    }

    /**
     * 26 health, 6 damage and 2 armor. Its 32-block follow range lets it pick up a player well
     * before a tailmouth would.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 26.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /** Two equally likely looks, bony and crystal. */
    @Override
    protected List<TextureVariants.Variant> textureVariants() {
        return TextureVariants.NECROTIC_STALKER;
    }
}
