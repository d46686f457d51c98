/*
 * Binds a sigil item to one tame hippogryph owned by the using player by storing the hippogryph's
 * UUID in the stack's custom data. interactLivingEntity checks the target and ownership, then on
 * the server replaces the held stack with the result of imprint. getImprintedHippogryphId reads
 * the UUID back, and the tooltip uses it only to choose between a bound and an unbound line.
 */
package net.daldano.gryphonexpansion.item;

import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Binding tool: right-clicking a tame, player-owned
 * {@link HippogryphEntity} with the sigil imprints that hippogryph's UUID
 * onto the sigil stack (persisted via {@link DataComponents#CUSTOM_DATA}).
 *
 * Re-imprinting with a different hippogryph simply overwrites the stored UUID.
 */
public class BindingSigilItem extends Item {

    /**
     * Key inside the custom-data tag; imprint and getImprintedHippogryphId must use the same key
     * for the value to be found again.
     */
    private static final String TAG_HIPPOGRYPH_ID = "HippogryphId";

    public BindingSigilItem(Properties properties) {
        super(properties);
    }

    /** Return a copy of {@code sigil} tagged with {@code hippogryphId}. */
    public static ItemStack imprint(ItemStack sigil, UUID hippogryphId) {
        // The result always holds exactly one sigil, and a fresh tag replaces the whole
        // custom-data component, so other custom data on the stack is not carried over.
        ItemStack copy = sigil.copyWithCount(1);
        CompoundTag tag = new CompoundTag();
        tag.store(TAG_HIPPOGRYPH_ID, UUIDUtil.CODEC, hippogryphId);
        copy.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return copy;
    }

    /** The hippogryph UUID this sigil is imprinted to, or null if not bound. */
    @Nullable
    public static UUID getImprintedHippogryphId(ItemStack sigil) {
        CustomData data = sigil.get(DataComponents.CUSTOM_DATA);
        if (data == null) return null;
        CompoundTag tag = data.copyTag();
        // A missing key or a value the UUID codec cannot decode both give null, which callers
        // treat as unbound.
        return tag.read(TAG_HIPPOGRYPH_ID, UUIDUtil.CODEC).orElse(null);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
        UUID imprinted = getImprintedHippogryphId(stack);
        if (imprinted == null) {
            tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.binding_sigil.unbound"));
        } else {
            tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.binding_sigil.bound"));
        }
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!(target instanceof HippogryphEntity hippogryph)) return InteractionResult.PASS;
        // Wild hippogryphs and those owned by someone else pass through to normal interaction.
        if (!hippogryph.isTame() || !hippogryph.isOwnedBy(player)) return InteractionResult.PASS;
        // The client only reports success; the stack change and the message happen on the server.
        if (player.level().isClientSide()) return InteractionResult.SUCCESS;

        ItemStack imprinted = imprint(stack, hippogryph.getUUID());
        // The held stack is replaced outright, so the hand ends holding a single bound sigil.
        player.setItemInHand(hand, imprinted);
        ClientMessages.displayClientMessage(player,
            Component.translatable("message.gryphonexpansion.binding_sigil.imprinted"),
            true);
        return InteractionResult.CONSUME;
    }
}
