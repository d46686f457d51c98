// Stand-in for NeoForge's RenderPlayerEvent (not the real class): a player render with its render state, pose stack, collector and partial tick; Pre is cancellable.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Carries only the render state, pose stack, node collector and partial tick, without the player
 * renderer NeoForge's version also exposes; only Pre is cancellable.
 */
public abstract class RenderPlayerEvent<S extends EntityRenderState> extends Event {
    private final S renderState;
    private final PoseStack poseStack;
    private final SubmitNodeCollector submitNodeCollector;
    private final float partialTick;

    protected RenderPlayerEvent(S renderState, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, float partialTick) {
        this.renderState = renderState; this.poseStack = poseStack; this.submitNodeCollector = submitNodeCollector; this.partialTick = partialTick;
    }

    public S getRenderState() { return renderState; }
    public PoseStack getPoseStack() { return poseStack; }
    public SubmitNodeCollector getSubmitNodeCollector() { return submitNodeCollector; }
    public float getPartialTick() { return partialTick; }

    public static class Pre<S extends EntityRenderState> extends RenderPlayerEvent<S> implements ICancellableEvent {
        public Pre(S renderState, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, float partialTick) { super(renderState, poseStack, submitNodeCollector, partialTick); }
    }

    public static class Post<S extends EntityRenderState> extends RenderPlayerEvent<S> {
        public Post(S renderState, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, float partialTick) { super(renderState, poseStack, submitNodeCollector, partialTick); }
    }
}
