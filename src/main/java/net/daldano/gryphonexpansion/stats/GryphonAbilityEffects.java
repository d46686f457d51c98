/*
 * Applies gryphon ability effects to incoming damage through the game event bus; THICK_HIDE is the
 * only ability handled here.
 */
package net.daldano.gryphonexpansion.stats;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "gryphonexpansion")
public class GryphonAbilityEffects {
    private static final float THICK_HIDE_REDUCTION = 0.15f;

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof GryphonEntity gryphon)) return;

        // A THICK_HIDE gryphon takes 85% of the amount, so 10 incoming becomes 8.5; other
        // abilities and non-gryphon entities pass through unchanged.
        if (gryphon.getAbility() == GryphonAbility.THICK_HIDE) {
            event.setAmount(event.getAmount() * (1.0f - THICK_HIDE_REDUCTION));
        }
    }

    private GryphonAbilityEffects() {
        throw new UnsupportedOperationException();
    }
}
