// Stand-in for NeoForge's MobEffectEvent (not the real class): effect added / applicability check, with the effect instance.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public abstract class MobEffectEvent extends LivingEvent {
    protected final @Nullable MobEffectInstance effectInstance;

    protected MobEffectEvent(LivingEntity living, @Nullable MobEffectInstance effectInstance) {
        super(living);
        this.effectInstance = effectInstance;
    }

    public @Nullable MobEffectInstance getEffectInstance() { return effectInstance; }

    public static class Added extends MobEffectEvent {
        private final @Nullable MobEffectInstance oldEffect;
        private final @Nullable Entity source;

        public Added(LivingEntity living, @Nullable MobEffectInstance oldEffect, MobEffectInstance newEffect, @Nullable Entity source) {
            super(living, newEffect);
            this.oldEffect = oldEffect;
            this.source = source;
        }

        @Override
        public MobEffectInstance getEffectInstance() { return super.getEffectInstance(); }

        public @Nullable MobEffectInstance getOldEffectInstance() { return oldEffect; }

        public @Nullable Entity getEffectSource() { return source; }
    }

    public static class Applicable extends MobEffectEvent {
        private final @Nullable Entity source;
        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity living, MobEffectInstance effectInstance, @Nullable Entity source) {
            super(living, effectInstance);
            this.source = source;
        }

        @Override
        public MobEffectInstance getEffectInstance() { return super.getEffectInstance(); }

        public @Nullable Entity getEffectSource() { return source; }

        public void setResult(Result result) { this.result = result; }

        public Result getResult() { return result; }

        /**
         * For DEFAULT, NeoForge defers to the entity's canBeAffected check for the effect; this
         * stub treats DEFAULT like APPLY, so only DO_NOT_APPLY gives false.
         */
        public boolean getApplicationResult() { return result != Result.DO_NOT_APPLY; }

        public enum Result { APPLY, DEFAULT, DO_NOT_APPLY }
    }
}
