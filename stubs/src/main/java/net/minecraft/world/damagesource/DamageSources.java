// Stand-in for Minecraft's DamageSources (not the real class): makes DamageSources from the vanilla damage types (kept in one shared registry).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final MappedRegistry<DamageType> TYPES = new MappedRegistry<>(Registries.DAMAGE_TYPE);
    static {
        for (java.lang.reflect.Field f : DamageTypes.class.getFields()) {
            try {
                @SuppressWarnings("unchecked") ResourceKey<DamageType> k = (ResourceKey<DamageType>) f.get(null);
                String path = k.identifier().getPath();
                // Every type gets exhaustion 0.1 and the camel-cased path as message id, so
                // mob_attack becomes mobAttack where Minecraft uses mob.
                Registry.registerForHolder(TYPES, k, new DamageType(msgIdOf(path), 0.1F));
            } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
    }
    private static String msgIdOf(String path) {
        StringBuilder b = new StringBuilder();
        boolean up = false;
        for (char c : path.toCharArray()) { if (c == '_') up = true; else { b.append(up ? Character.toUpperCase(c) : c); up = false; } }
        return b.toString();
    }

    public DamageSources() {}
    /**
     * The registries are ignored; Minecraft looks damage types up in the given registry access.
     */
    public DamageSources(RegistryAccess registries) {}

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(holder(key), entity); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(holder(key), direct, causing); }
    private static Holder<DamageType> holder(ResourceKey<DamageType> key) { return TYPES.get(key).orElseThrow(); }

    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource hotFloor() { return source(DamageTypes.HOT_FLOOR); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource starve() { return source(DamageTypes.STARVE); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource drown() { return source(DamageTypes.DROWN); }
    public DamageSource freeze() { return source(DamageTypes.FREEZE); }
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource wither() { return source(DamageTypes.WITHER); }
    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource thrown(Entity projectile, Entity thrower) { return source(DamageTypes.THROWN, projectile, thrower); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    /**
     * Always generic in this stub; Minecraft picks the explosion or player_explosion type here.
     */
    public DamageSource explosion(Entity direct, Entity causing) { return source(DamageTypes.GENERIC, direct, causing); }
}
