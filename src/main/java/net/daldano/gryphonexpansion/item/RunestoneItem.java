package net.daldano.gryphonexpansion.item;

import java.util.function.Consumer;

import net.daldano.gryphonexpansion.runestone.RunestoneEffect;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * An aetheric runestone bound to one {@link RunestoneEffect}. Equipped in a gryphon's runestone
 * gear slot, the gryphon gains that rune's effect; the item itself only carries the effect and
 * shows it in its tooltip.
 */
public class RunestoneItem extends Item {
    private final RunestoneEffect effect;

    public RunestoneItem(Properties properties, RunestoneEffect effect) {
        super(properties);
        this.effect = effect;
    }

    /** The rune this stone grants while equipped. */
    public RunestoneEffect effect() {
        return effect;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
        // One line per tooltip key of the effect, in the order the enum lists them.
        for (String key : effect.tooltipKeys()) {
            tooltipAdder.accept(Component.translatable(key).withStyle(ChatFormatting.GRAY));
        }
    }
}
