package net.daldano.gryphonexpansion.entity;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The Rift Tailmouth: the smallest rift beast and the bulk of every ritual wave. A wolf-bodied
 * beast on the wolf animation set; everything else comes from {@link RiftBeastEntity}.
 */
public class RiftTailmouthEntity extends RiftBeastEntity {

    public RiftTailmouthEntity(EntityType<? extends RiftTailmouthEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The same body as the Hollow Tailmouth: 18 health and a 4 damage bite. The tail bite in
     * RiftBeastEntity raises that to 6 every 160 ticks.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 18.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected List<TextureVariants.Variant> textureVariants() {
        return TextureVariants.TAILMOUTH;
    }
}
