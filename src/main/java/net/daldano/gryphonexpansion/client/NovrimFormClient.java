/*
 * Replaces the rendering of any player whose Novrim form is active with a client-only NovrimEntity
 * proxy. onRenderPlayer creates the proxies lazily, keyed by player id, cancels the vanilla render
 * and submits the proxy instead. onClientTick reposes each proxy every tick and drops it once its
 * player is gone or out of form. It also clears all state when the client level changes. playPulse
 * lets other code animate a proxy that already exists.
 */
package net.daldano.gryphonexpansion.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.daldano.gryphonexpansion.form.NovrimForm;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/** Renders each player in Novrim form as a cosmetic NovrimEntity proxy. */
@EventBusSubscriber(modid = "gryphonexpansion", value = Dist.CLIENT)
public final class NovrimFormClient {
    /** Client-only proxies — never added to a level, posed from their player each tick. */
    private static final Map<Integer, NovrimEntity> PROXIES = new HashMap<>();
    /**
     * Holds the swing flag last seen for each player id, so an attack animation starts only when a
     * swing begins.
     */
    private static final Map<Integer, Boolean> SWINGING = new HashMap<>();
    /**
     * Proxies are built against this level, and any change of level discards them.
     */
    private static ClientLevel proxyLevel;

    private NovrimFormClient() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // This is a reference comparison, so joining another level or disconnecting (null) empties
        // both maps.
        if (mc.level != proxyLevel) {
            PROXIES.clear();
            SWINGING.clear();
            proxyLevel = mc.level;
        }
        if (mc.level == null) {
            return;
        }

        // An explicit iterator is used so that stale entries can be removed while looping.
        Iterator<Map.Entry<Integer, NovrimEntity>> it = PROXIES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, NovrimEntity> entry = it.next();
            Entity entity = mc.level.getEntity(entry.getKey());
            // A dropped proxy is recreated on the next render if the form becomes active again.
            if (!(entity instanceof Player player) || !NovrimForm.isActive(player)) {
                SWINGING.remove(entry.getKey());
                it.remove();
                continue;
            }

            NovrimEntity proxy = entry.getValue();
            // The proxy's tick counter is aligned with its player, so time-based animation stays
            // in step.
            proxy.tickCount = player.tickCount;
            copyPose(proxy, player);
            // This must follow copyPose, because the limb animation is derived from the movement
            // just copied.
            proxy.calculateEntityAnimation(false);

            boolean swingNow = player.swinging;
            // The attack fires on the false-to-true edge only. A swing that stays true for six
            // ticks plays one attack.
            if (swingNow && !SWINGING.getOrDefault(player.getId(), false)) {
                proxy.playFormAttack();
            }
            SWINGING.put(player.getId(), swingNow);
        }
    }

    /** Plays the magic pulse on the given player's proxy, if it has one. */
    public static void playPulse(int entityId) {
        // Until the player has been rendered in form there is no proxy, and the pulse is ignored.
        NovrimEntity proxy = PROXIES.get(entityId);
        if (proxy != null) {
            proxy.playMagicPulse();
        }
    }

    /** Hides the first-person hand in Novrim form. */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.getInstance();
        // Only the local player's own form is checked.
        if (mc.player != null && NovrimForm.isActive(mc.player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre<?> event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        // The render state's id is used to find the live Player entity.
        Entity entity = mc.level.getEntity(((AvatarRenderState) event.getRenderState()).id);
        if (!(entity instanceof Player player) || !NovrimForm.isActive(player)) {
            return;
        }

        // The proxy is given a level but never added to it, and it is posed here before its first
        // render.
        NovrimEntity proxy = PROXIES.computeIfAbsent(player.getId(), id -> {
            NovrimEntity created = new NovrimEntity(ModEntities.NOVRIM.get(), mc.level);
            // For example, id 0 becomes -1 and id 42 becomes -43.
            created.setId(-1 - id); // never a real level id
            copyPose(created, player);
            return created;
        });

        // Cancelling suppresses the vanilla player model, so only the proxy is drawn.
        event.setCanceled(true);

        PoseStack poseStack = event.getPoseStack();
        Direction bed = player.isSleeping() ? player.getBedOrientation() : null;
        // Push and pop keep the bed offset confined to this proxy's draw.
        poseStack.pushPose();
        if (bed != null) {
            // Shift the sleeping figure half a block against the bed direction.
            poseStack.translate(-bed.getStepX() * 0.5, 0.0, -bed.getStepZ() * 0.5);
        }
        submitProxy(mc, proxy, event.getPartialTick(), poseStack, event.getSubmitNodeCollector());
        poseStack.popPose();
    }

    private static void submitProxy(Minecraft mc, NovrimEntity proxy, float partialTick, PoseStack poseStack, SubmitNodeCollector collector) {
        @SuppressWarnings({"rawtypes", "unchecked"})
        EntityRenderer<NovrimEntity, EntityRenderState> renderer =
                (EntityRenderer) mc.getEntityRenderDispatcher().getRenderer(proxy);
        // partialTick interpolates between the previous-tick and current values that copyPose set.
        EntityRenderState state = renderer.createRenderState(proxy, partialTick);
        CameraRenderState camera = mc.gameRenderer.gameRenderState().levelRenderState.cameraRenderState;
        renderer.submit(state, poseStack, collector, camera);
    }

    private static void copyPose(NovrimEntity proxy, Player player) {
        proxy.setPos(player.getX(), player.getY(), player.getZ());

        // Previous-tick values too, so the render state interpolates across the tick.
        proxy.xo = player.xo;
        proxy.yo = player.yo;
        proxy.zo = player.zo;
        proxy.xOld = player.xOld;
        proxy.yOld = player.yOld;
        proxy.zOld = player.zOld;

        proxy.setYRot(player.getYRot());
        proxy.yRotO = player.yRotO;
        proxy.setXRot(player.getXRot());
        proxy.xRotO = player.xRotO;
        proxy.yBodyRot = player.yBodyRot;
        proxy.yBodyRotO = player.yBodyRotO;
        proxy.yHeadRot = player.yHeadRot;
        proxy.yHeadRotO = player.yHeadRotO;
        proxy.setDeltaMovement(player.getDeltaMovement());
        proxy.setOnGround(player.onGround());
        proxy.setSprinting(player.isSprinting());
        proxy.setFormSwimming(player.isInWater() || player.isSwimming());
        // The crouch pose is suppressed while flying.
        proxy.setShiftKeyDown(player.isShiftKeyDown() && !player.getAbilities().flying);

        Direction bed = player.isSleeping() ? player.getBedOrientation() : null;
        proxy.setFormSleeping(bed != null);
        if (bed != null) {
            // Align the sleeping proxy with the bed.
            float yaw = bed.toYRot();
            proxy.setYRot(yaw);
            proxy.yRotO = yaw;
            proxy.yBodyRot = yaw;
            proxy.yBodyRotO = yaw;
            proxy.yHeadRot = yaw;
            proxy.yHeadRotO = yaw;
            // Pitch is zeroed so the head does not tilt while lying down.
            proxy.setXRot(0.0F);
            proxy.xRotO = 0.0F;
        }
    }
}
