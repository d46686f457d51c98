// Stand-in for Minecraft's MobEffects (not the real class): the vanilla effects the mod names, registered under their vanilla ids; damage/heal and attribute effects work.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF)
        .addAttributeModifier(Attributes.MOVEMENT_SPEED, Identifier.withDefaultNamespace("effect.speed"), 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> SLOWNESS = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0)
        .addAttributeModifier(Attributes.MOVEMENT_SPEED, Identifier.withDefaultNamespace("effect.slowness"), -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    /**
     * Haste gets no attribute modifier here, while Minecraft's raises block-break and attack
     * speed.
     */
    public static final Holder<MobEffect> HASTE = register("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 0xD9C043));
    /**
     * Mining fatigue likewise carries no modifier, unlike Minecraft's, which lowers block-break
     * and attack speed.
     */
    public static final Holder<MobEffect> MINING_FATIGUE = register("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217));
    public static final Holder<MobEffect> STRENGTH = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFC700)
        .addAttributeModifier(Attributes.ATTACK_DAMAGE, Identifier.withDefaultNamespace("effect.strength"), 3.0, AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> NAUSEA = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A));
    public static final Holder<MobEffect> REGENERATION = register("regeneration", new TickEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB, 50, 1));
    public static final Holder<MobEffect> RESISTANCE = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x9146F0));
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFF9900));
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", new MobEffect(MobEffectCategory.BENEFICIAL, 0x98DAC0));
    public static final Holder<MobEffect> BLINDNESS = register("blindness", new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23));
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 0xC2FF66));
    /**
     * Hunger does nothing per tick here, while Minecraft's adds food exhaustion to players each
     * tick.
     */
    public static final Holder<MobEffect> HUNGER = register("hunger", new MobEffect(MobEffectCategory.HARMFUL, 0x587653));
    public static final Holder<MobEffect> WEAKNESS = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48)
        .addAttributeModifier(Attributes.ATTACK_DAMAGE, Identifier.withDefaultNamespace("effect.weakness"), -4.0, AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> POISON = register("poison", new TickEffect(MobEffectCategory.HARMFUL, 0x87A363, 25, -1));
    public static final Holder<MobEffect> WITHER = register("wither", new TickEffect(MobEffectCategory.HARMFUL, 0x736156, 40, -2));
    public static final Holder<MobEffect> ABSORPTION = register("absorption", new AbsorptionEffect());
    /**
     * Saturation does nothing here, while Minecraft's restores food and saturation to players.
     */
    public static final Holder<MobEffect> SATURATION = register("saturation", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF82423));
    public static final Holder<MobEffect> GLOWING = register("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061));
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF3CFB9));
    public static final Holder<MobEffect> DOLPHINS_GRACE = register("dolphins_grace", new MobEffect(MobEffectCategory.BENEFICIAL, 0x88A3BE));
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = register("hero_of_the_village", new MobEffect(MobEffectCategory.BENEFICIAL, 0x44FF44));

    private static Holder<MobEffect> register(String id, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(id), effect);
    }

    // heal (amount > 0), damage keeping 1 health (-1: poison) or damage (-2: wither) every `interval >> amplifier` ticks
    private static class TickEffect extends MobEffect {
        private final int interval, kind;
        TickEffect(MobEffectCategory c, int color, int interval, int kind) { super(c, color); this.interval = interval; this.kind = kind; }
        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { int i = interval >> amplifier; return i <= 0 || duration % i == 0; }
        @Override
        public boolean applyEffectTick(ServerLevel level, LivingEntity e, int amplifier) {
            if (kind > 0) { if (e.getHealth() < e.getMaxHealth()) e.heal(kind); }
            else if (kind == -1) { if (e.getHealth() > 1.0F) e.hurtServer(level, e.damageSources().magic(), 1.0F); }
            else e.hurtServer(level, e.damageSources().wither(), 1.0F);
            return true;
        }
    }
    private static class AbsorptionEffect extends MobEffect {
        AbsorptionEffect() { super(MobEffectCategory.BENEFICIAL, 0x2552A5); }
        /**
         * This only tops up the absorption amount; Minecraft's absorption effect also adds a
         * max-absorption attribute modifier, which this stub lacks.
         */
        @Override
        public void onEffectAdded(LivingEntity e, int amplifier) { e.setAbsorptionAmount(Math.max(e.getAbsorptionAmount(), 4 * (amplifier + 1))); }
    }
}
