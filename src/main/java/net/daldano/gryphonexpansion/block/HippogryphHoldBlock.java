package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import java.util.UUID;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.advancement.ModAdvancementHelper;
import net.daldano.gryphonexpansion.blockentity.HippogryphHoldBlockEntity;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.daldano.gryphonexpansion.item.BindingSigilItem;
import net.daldano.gryphonexpansion.menu.HippogryphHoldMenu;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The Hippogryph Hold. Bind a hippogryph with an imprinted {@link BindingSigilItem}
 * ({@link #useItemOn}); once paired, right-click the block to open that hippogryph's storage
 * in a {@link HippogryphHoldMenu}.
 */
public class HippogryphHoldBlock extends BaseEntityBlock {
    public static final MapCodec<HippogryphHoldBlock> CODEC = simpleCodec(HippogryphHoldBlock::new);

    public HippogryphHoldBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public MapCodec<HippogryphHoldBlock> codec() {
        return CODEC;
    }

    /**
     * Bind: using a {@link BindingSigilItem} imprinted with a hippogryph pairs the hold with it and
     * consumes the sigil outside creative. Other items fall through to the empty-hand use.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Any other held item falls through to useWithoutItem, so the hold still opens while
        // holding it.
        if (!(stack.getItem() instanceof BindingSigilItem)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        UUID hippogryphId = BindingSigilItem.getImprintedHippogryphId(stack);
        // An unimprinted sigil only shows a message. It is not consumed.
        if (hippogryphId == null) {
            if (!level.isClientSide())
                ClientMessages.displayClientMessage(player, Component.translatable("message.gryphonexpansion.hippogryph_hold.unimprinted_sigil"), true);
            // Both sides report success so the use is consumed and nothing else handles it.
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }
        // Pairing happens on the server only. Without a hold block entity the sigil is kept, yet
        // the use still succeeds.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof HippogryphHoldBlockEntity be) {
            be.pairWith(hippogryphId);
            // Creative players keep the sigil.
            if (!player.getAbilities().instabuild) stack.shrink(1);
            level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1f, 1.2f);
            ClientMessages.displayClientMessage(player, Component.translatable("message.gryphonexpansion.hippogryph_hold.linked"), true);
            // The advancement goes to the binding player, not the hippogryph's owner.
            if (player instanceof ServerPlayer serverPlayer)
                ModAdvancementHelper.grant(serverPlayer, "hippogryph_hold_bound", "code_triggered");
        }
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Open: right-clicking a paired hold opens that hippogryph's storage in a
     * {@link HippogryphHoldMenu}, with the unlocked row count taken from the owner's skill.
     * Unpaired or with the hippogryph out of reach, the hold refuses to open.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // With no hold block entity, PASS lets other handling run.
        if (!(level.getBlockEntity(pos) instanceof HippogryphHoldBlockEntity be)) return InteractionResult.PASS;
        if (!be.isPaired()) {
            if (!level.isClientSide()) ClientMessages.displayClientMessage(player, Component.translatable("message.gryphonexpansion.hippogryph_hold.not_paired"), true);
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }
        // A null result means the paired hippogryph could not be resolved, and the hold refuses to
        // open.
        HippogryphEntity hippogryph = be.resolveHippogryph();
        if (hippogryph == null) {
            if (!level.isClientSide()) ClientMessages.displayClientMessage(player, Component.translatable("message.gryphonexpansion.hippogryph_hold.unreachable"), true);
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            ItemStackHandler storage = hippogryph.storage; // live and mutable — no copy on open
            // Rows come from the hippogryph's owner, while training below goes to the opener. A
            // non-player or absent owner passes null. The value is computed once, so the server
            // menu and the client's buffer get the same count.
            int unlockedRows = SkillEffects.holdStorageRows(
                    hippogryph.getOwner() instanceof Player owner ? owner : null);
            // Opening the hold trains the hold skill.
            SkillEffects.trainCounter(player, ModSkills.HIPPOGRYPH_HOLD.trainingCounterKey());
            // The extra data carries the unlocked row count to the client menu.
            serverPlayer.openMenu(new SimpleMenuProvider(
                            (id, inv, p) -> new HippogryphHoldMenu(id, inv, storage, unlockedRows, hippogryph),
                            Component.translatable("container.gryphonexpansion.hippogryph_hold")),
                    buf -> buf.writeVarInt(unlockedRows));
        }
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HippogryphHoldBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return null; // Passive — no ticking.
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }
}
