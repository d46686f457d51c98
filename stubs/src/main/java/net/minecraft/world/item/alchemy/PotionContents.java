// Stand-in for Minecraft's PotionContents (not the real class): writes the effect lines of a potion-like tooltip.
package net.minecraft.world.item.alchemy;

import java.util.function.Consumer;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.effect.MobEffectInstance;

public final class PotionContents {
    private PotionContents() {}

    public static void addPotionTooltip(Iterable<MobEffectInstance> effects, Consumer<Component> out, float durationScale, float ticksPerSecond) {
        boolean any = false;
        for (MobEffectInstance e : effects) {
            any = true;
            MutableComponent line = Component.translatable(e.getDescriptionId());
            if (e.getAmplifier() > 0) line = Component.translatable("potion.withAmplifier", line, Component.translatable("potion.potency." + e.getAmplifier()));
            if (e.getDuration() > 20) {
                int seconds = (int) (e.getDuration() * durationScale / ticksPerSecond);
                line = Component.translatable("potion.withDuration", line, Component.literal(String.format("%d:%02d", seconds / 60, seconds % 60)));
            }
            // Every effect line is blue here. Vanilla colours each line by its effect's category,
            // so harmful effects show red, and it also lists attribute modifiers.
            out.accept(line.withStyle(ChatFormatting.BLUE));
        }
        if (!any) out.accept(Component.translatable("effect.none").withStyle(ChatFormatting.GRAY));
    }
}
