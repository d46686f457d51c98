// Stand-in for Minecraft's DamageSource (not the real class): damage type holder, direct and causing entity, source position.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity, directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
        this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity; this.damageSourcePosition = position;
    }
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(Holder<DamageType> type, Vec3 position) { this(type, null, null, position); }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    public Entity getDirectEntity() { return directEntity; }
    public Entity getEntity() { return causingEntity; }
    public String getMsgId() { return type.value().msgId(); }
    public boolean is(TagKey<DamageType> tag) { return type.is(tag); }
    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }
    public DamageType type() { return type.value(); }
    public Holder<DamageType> typeHolder() { return type; }
    /**
     * Fixed key list in this stub; Minecraft decides armor bypass with the bypasses_armor damage
     * type tag instead.
     */
    public boolean isBypassArmor() {
        return is(DamageTypes.MAGIC) || is(DamageTypes.INDIRECT_MAGIC) || is(DamageTypes.WITHER) || is(DamageTypes.STARVE)
            || is(DamageTypes.FALL) || is(DamageTypes.GENERIC_KILL) || is(DamageTypes.FELL_OUT_OF_WORLD) || is(DamageTypes.ON_FIRE) || is(DamageTypes.DROWN);
    }
    public Component getLocalizedDeathMessage(LivingEntity victim) {
        String base = "death.attack." + getMsgId();
        Entity credit = causingEntity != null ? causingEntity : null;
        // Minecraft uses the .player key only when no entity is set and the victim has a kill
        // credit; here any causing entity gets it.
        return credit != null ? Component.translatable(base + ".player", victim.getDisplayName(), credit.getDisplayName()) : Component.translatable(base, victim.getDisplayName());
    }
    @Override
    public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
