// Stand-in for Minecraft's Consumable (not the real class): how long an item takes to consume and what consuming it does.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.level.Level;

public record Consumable(float consumeSeconds, ItemUseAnimation animation, Holder<SoundEvent> sound, boolean hasConsumeParticles, List<ConsumeEffect> onConsumeEffects) {
    public int consumeTicks() { return (int) (consumeSeconds * 20.0F); }

    public InteractionResult startConsuming(LivingEntity entity, ItemStack stack, InteractionHand hand) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && entity instanceof Player p && !p.canEat(food.canAlwaysEat())) return InteractionResult.FAIL;
        // The item always starts being used here, even with zero consume ticks. Vanilla instead
        // consumes it at once and hands back the resulting stack.
        entity.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /**
     * Plays no sound and spawns no particles here, unlike vanilla.
     */
    public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && entity instanceof Player p) p.getFoodData().eat(food);
        if (!level.isClientSide()) for (ConsumeEffect e : onConsumeEffects) e.apply(level, stack, entity);
        stack.consume(1, entity);
        return stack;
    }

    public static Builder builder() { return new Builder(); }
    public static Builder defaultFood() { return builder().consumeSeconds(1.6F).animation(ItemUseAnimation.EAT); }

    public static class Builder {
        private float consumeSeconds = 1.6F;
        private ItemUseAnimation animation = ItemUseAnimation.EAT;
        /**
         * Null unless set, whereas vanilla's builder defaults to the generic eating sound.
         */
        private Holder<SoundEvent> sound;
        private boolean hasConsumeParticles = true;
        private final List<ConsumeEffect> effects = new ArrayList<>();

        public Builder consumeSeconds(float s) { consumeSeconds = s; return this; }
        public Builder animation(ItemUseAnimation a) { animation = a; return this; }
        public Builder sound(Holder<SoundEvent> s) { sound = s; return this; }
        public Builder hasConsumeParticles(boolean b) { hasConsumeParticles = b; return this; }
        public Builder onConsume(ConsumeEffect e) { effects.add(e); return this; }
        public Consumable build() { return new Consumable(consumeSeconds, animation, sound, hasConsumeParticles, List.copyOf(effects)); }
    }
}
