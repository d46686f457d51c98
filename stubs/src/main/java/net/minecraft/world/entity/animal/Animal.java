// Stand-in for Minecraft's Animal (not the real class): keeps love time and the love cause; food test is the subclass's.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Animal extends AgeableMob {
    private int inLove;
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    public abstract boolean isFood(ItemStack stack);
    public boolean canFallInLove() { return inLove <= 0; }
    /**
     * Only sets the 600-tick timer and cause; Minecraft also broadcasts an entity event that shows
     * heart particles.
     */
    public void setInLove(Player player) { inLove = 600; if (player != null) loveCause = player.getUUID(); }
    public boolean isInLove() { return inLove > 0; }
    public ServerPlayer getLoveCause() {
        if (loveCause == null || !(level() instanceof ServerLevel sl)) return null;
        return sl.getPlayerByUUID(loveCause) instanceof ServerPlayer sp ? sp : null;
    }
    @Override
    public boolean canBreed() { return true; }
    protected void usePlayerItem(Player player, InteractionHand hand, ItemStack stack) { if (!player.getAbilities().instabuild) stack.shrink(1); }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack)) {
            if (!level().isClientSide() && getAge() == 0 && canFallInLove()) { usePlayerItem(player, hand, stack); setInLove(player); return InteractionResult.SUCCESS_SERVER; }
            if (isBaby()) { usePlayerItem(player, hand, stack); ageUp((int) (-getAge() / 20 * 0.1F), true); return InteractionResult.SUCCESS; }
        }
        return super.mobInteract(player, hand);
    }
    @Override
    public void aiStep() { super.aiStep(); if (getAge() != 0) inLove = 0; if (inLove > 0) inLove--; }
    @Override
    protected void addAdditionalSaveData(ValueOutput out) { super.addAdditionalSaveData(out); out.putInt("InLove", inLove); }
    @Override
    protected void readAdditionalSaveData(ValueInput in) { super.readAdditionalSaveData(in); inLove = in.getIntOr("InLove", 0); }
}
