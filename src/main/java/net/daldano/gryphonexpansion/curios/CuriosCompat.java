package net.daldano.gryphonexpansion.curios;

import net.daldano.gryphonexpansion.advancement.ModAdvancementHelper;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;

/**
 * Curios integration. This class isolates all CuriosApi references.
 *
 * The two capability-bearing items:
 * <ul>
 *   <li>gryphon_amulet — curioTick applies Slow Falling while falling and Speed at high
 *       altitude/in mountain biomes; grants the equip_amulet advancement on equip.</li>
 *   <li>alchemy_belt — a plain curio without tick behaviour.</li>
 * </ul>
 */
public final class CuriosCompat {

    // Fall distance above this triggers slow fall
    private static final int FALL_HEIGHT_THRESHOLD = 3;
    // Y level at or above which the amulet's speed boost activates
    private static final double HIGH_Y_THRESHOLD = 150;

    private CuriosCompat() {}

    /**
     * Each registration builds a fresh ICurio for every stack. The amulet's handler carries the
     * tick and equip behaviour, while the belt's only exposes its stack.
     */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerItem(
                CuriosCapability.ITEM,
                (stack, context) -> new ICurio() {
                    @Override
                    public ItemStack getStack() {
                        return stack;
                    }

                    @Override
                    public void curioTick(SlotContext slotContext) {
                        LivingEntity livingEntity = slotContext.entity();
                        // Effects are applied on the server only. On the client the tick returns
                        // before touching the entity.
                        if (livingEntity.level().isClientSide()) return;

                        // Slow Falling while falling
                        if (livingEntity.fallDistance > FALL_HEIGHT_THRESHOLD
                                && livingEntity.getDeltaMovement().y < 0) {
                            // Duration 20 ticks, amplifier 0, no particles, icon shown. It is
                            // renewed every tick while the fall exceeds 3 blocks and the entity is
                            // still moving down, so it lapses about a second after landing or
                            // rising.
                            livingEntity.addEffect(new MobEffectInstance(
                                    MobEffects.SLOW_FALLING, 20, 0, false, false, true));
                        }

                        // Speed at high altitude / mountains
                        boolean high = livingEntity.getY() >= HIGH_Y_THRESHOLD
                                || livingEntity.level()
                                        .getBiome(livingEntity.blockPosition())
                                        .is(BiomeTags.IS_MOUNTAIN);
                        // Either condition alone is enough: Y 150 or above anywhere, or any height
                        // inside a mountain-tagged biome. The effect uses the same 20-tick renewal
                        // as Slow Falling.
                        if (high) {
                            livingEntity.addEffect(new MobEffectInstance(
                                    MobEffects.SPEED, 20, 0, false, false, true));
                        }
                    }

                    @Override
                    public void onEquip(SlotContext slotContext, ItemStack prevStack) {
                        // Only server players earn the advancement. Other entities wearing the
                        // amulet skip it.
                        if (slotContext.entity() instanceof ServerPlayer sp) {
                            ModAdvancementHelper.grant(sp, "equip_amulet", "code_triggered");
                        }
                    }
                },
                ModItems.GRYPHON_AMULET.get()
        );

        // Alchemy belt: plain curio with no tick behaviour
        event.registerItem(
                CuriosCapability.ITEM,
                (stack, context) -> new ICurio() {
                    @Override
                    public ItemStack getStack() {
                        return stack;
                    }
                },
                ModItems.ALCHEMY_BELT.get()
        );
    }

    /** Returns the ItemStack in the alchemy_belt Curios slot, or EMPTY. */
    public static ItemStack findBeltStack(Player player) {
        // Returns the first belt found, or EMPTY when the player has no Curios inventory or no
        // belt equipped.
        return CuriosApi.getCuriosInventory(player)
                .flatMap(inv -> inv.findFirstCurio(ModItems.ALCHEMY_BELT.get()))
                .map(slot -> slot.stack())
                .orElse(ItemStack.EMPTY);
    }
}
