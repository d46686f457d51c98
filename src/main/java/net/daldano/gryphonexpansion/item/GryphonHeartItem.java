/*
 * Gives a gryphon-heart stack a name and tooltip drawn from its GryphonHeartData component.
 * getName uses the stored custom name when there is a non-empty one, and appendHoverText always
 * adds a "holds" line and a closing ritual line, with a health line between them when the stored
 * entity tag has one.
 */
package net.daldano.gryphonexpansion.item;

import java.util.function.Consumer;

import net.daldano.gryphonexpansion.component.GryphonHeartData;
import net.daldano.gryphonexpansion.component.ModDataComponents;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class GryphonHeartItem extends Item {
    public GryphonHeartItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component getName(ItemStack stack) {
        GryphonHeartData data = stack.get(ModDataComponents.GRYPHON_HEART_DATA.get());
        // A missing component or an empty custom name both fall back to the default item name, so
        // a heart is never shown with a blank name.
        if (data != null && !data.customName().isEmpty()) {
            return Component.translatable("item.gryphonexpansion.gryphon_heart.named", data.customName());
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
        tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.gryphon_heart.holds").withStyle(ChatFormatting.GRAY));
        GryphonHeartData data = stack.get(ModDataComponents.GRYPHON_HEART_DATA.get());
        if (data != null) {
            // Health is read from the entity tag stored in the component; the line is skipped when
            // that tag has no "Health" key.
            CompoundTag tag = data.entityData().copyTag();
            if (tag.contains("Health")) {
                float health = tag.getFloatOr("Health", 0.0F);
                // The "%.0f" format rounds to a whole number, so a stored 17.6 shows as "18".
                tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.gryphon_heart.health",
                        String.format("%.0f", health)).withStyle(ChatFormatting.DARK_GRAY));
            }
        }
        tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.gryphon_heart.ritual")
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
