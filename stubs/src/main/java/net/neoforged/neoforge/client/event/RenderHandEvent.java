// Stand-in for NeoForge's RenderHandEvent (not the real class): a cancellable first-person hand render.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Carries only hand, pose stack, collector, partial tick and stack, while NeoForge's version also
 * reports swing and equip progress.
 */
public class RenderHandEvent extends Event implements ICancellableEvent {
    private final InteractionHand hand;
    private final PoseStack poseStack;
    private final SubmitNodeCollector submitNodeCollector;
    private final float partialTick;
    private final ItemStack stack;

    public RenderHandEvent(InteractionHand hand, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, float partialTick, ItemStack stack) {
        this.hand = hand; this.poseStack = poseStack; this.submitNodeCollector = submitNodeCollector; this.partialTick = partialTick; this.stack = stack;
    }

    public InteractionHand getHand() { return hand; }
    public PoseStack getPoseStack() { return poseStack; }
    public SubmitNodeCollector getSubmitNodeCollector() { return submitNodeCollector; }
    public float getPartialTick() { return partialTick; }
    public ItemStack getItemStack() { return stack; }
}
