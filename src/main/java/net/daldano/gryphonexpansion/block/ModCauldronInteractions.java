package net.daldano.gryphonexpansion.block;

import java.util.Map;

import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Cauldron behaviour for liquid aether. A bucket of aetherium fills an empty cauldron; from the
 * aether cauldron a bucket takes all three levels back and a glass bottle takes one as an aether
 * bottle, while an aether bottle pours one level in.
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public final class ModCauldronInteractions {

    /** What items do on ModBlocks.LIQUID_AETHER_CAULDRON. Filled at common setup. */
    public static final CauldronInteraction.InteractionMap AETHER = CauldronInteraction.newInteractionMap("aether");

    private ModCauldronInteractions() {
    }

    /**
     * The maps are keyed by item, so they can only be filled once the mod's items are
     * registered; enqueueWork keeps the writes to the shared vanilla map on the main thread.
     */
    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(ModCauldronInteractions::bootstrap);
    }

    private static void bootstrap() {
        CauldronInteraction.EMPTY.map().put(ModItems.BUCKET_OF_AETHERIUM.get(),
                (state, level, pos, player, hand, stack) -> CauldronInteraction.emptyBucket(level, pos, player, hand, stack,
                        ModBlocks.LIQUID_AETHER_CAULDRON.get().defaultBlockState()
                                .setValue(LayeredCauldronBlock.LEVEL, LayeredCauldronBlock.MAX_FILL_LEVEL),
                        SoundEvents.BUCKET_EMPTY));

        Map<Item, CauldronInteraction> aether = AETHER.map();
        // Only a full cauldron fills a bucket.
        aether.put(Items.BUCKET,
                (state, level, pos, player, hand, stack) -> CauldronInteraction.fillBucket(state, level, pos, player, hand, stack,
                        new ItemStack(ModItems.BUCKET_OF_AETHERIUM.get()),
                        s -> s.getValue(LayeredCauldronBlock.LEVEL) == LayeredCauldronBlock.MAX_FILL_LEVEL,
                        SoundEvents.BUCKET_FILL));
        aether.put(Items.GLASS_BOTTLE, (state, level, pos, player, hand, stack) -> {
            if (!level.isClientSide()) {
                player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, new ItemStack(ModItems.AETHER_BOTTLE.get())));
                // The last level turns the cauldron back into an empty one.
                LayeredCauldronBlock.lowerFillLevel(state, level, pos);
                level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        });
        aether.put(ModItems.AETHER_BOTTLE.get(), (state, level, pos, player, hand, stack) -> {
            // A full cauldron takes no more, so the bottle is used as if by an empty hand.
            if (state.getValue(LayeredCauldronBlock.LEVEL) == LayeredCauldronBlock.MAX_FILL_LEVEL) {
                return InteractionResult.TRY_WITH_EMPTY_HAND;
            }
            if (!level.isClientSide()) {
                player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, new ItemStack(Items.GLASS_BOTTLE)));
                level.setBlockAndUpdate(pos, state.cycle(LayeredCauldronBlock.LEVEL));
                level.playSound(null, pos, SoundEvents.BOTTLE_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        });
    }
}
