/*
 * Runs on each client tooltip build. It reads the stack's consumable component, keeps only the
 * status effect consume effects whose probability is at least 1, and flattens their effect
 * instances into one list. That list goes to the vanilla potion tooltip helper, which adds its
 * lines to the end of the event's tooltip.
 */
package net.daldano.gryphonexpansion.client;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Appends the guaranteed status effects of a consumable item to its tooltip,
 * shown as potion-style tooltip lines.
 */
@EventBusSubscriber(modid = "gryphonexpansion", value = Dist.CLIENT)
public final class FoodEffectTooltipHandler {

    private FoodEffectTooltipHandler() {}

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        Consumable consumable = event.getItemStack().get(DataComponents.CONSUMABLE);
        // Items that are not consumable, or that have no consume effects, leave the tooltip
        // untouched.
        if (consumable == null || consumable.onConsumeEffects().isEmpty()) return;

        // Only effects applied with full probability are listed
        var effects = consumable.onConsumeEffects().stream()
                .filter(ApplyStatusEffectsConsumeEffect.class::isInstance)
                .map(ApplyStatusEffectsConsumeEffect.class::cast)
                .filter(e -> e.probability() >= 1.0f)
                .flatMap(e -> e.effects().stream())
                .toList();

        // An item whose only effects have, say, a 0.3 chance ends up here with nothing to add.
        if (effects.isEmpty()) return;

        // A duration factor of 1 shows the effect durations unchanged, and 20 ticks per second
        // turns those tick counts into displayed time.
        PotionContents.addPotionTooltip(effects, event.getToolTip()::add, 1.0f, 20.0f);
    }
}
