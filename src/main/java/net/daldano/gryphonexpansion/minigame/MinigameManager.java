/*
 * Holds a fixed registry of minigames by id and at most one running session per player UUID. start
 * runs the daily, nest and flute checks, cancels any session the player already has, closes open
 * menus, then records a new session anchored at the player's position and calls onStart. tick,
 * driven once per server tick, cancels sessions whose player or gryphon has died. Otherwise it
 * pins the player in place, advances the count, calls the minigame's tick and completes it at its
 * duration. Ended sessions are removed only after the loop.
 */
package net.daldano.gryphonexpansion.minigame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.daldano.gryphonexpansion.advancement.ModAdvancementHelper;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.minigame.impl.BellyRubMinigame;
import net.daldano.gryphonexpansion.minigame.impl.BodyBrushingMinigame;
import net.daldano.gryphonexpansion.minigame.impl.GryphonSongMinigame;
import net.daldano.gryphonexpansion.minigame.impl.NestArrangementMinigame;
import net.daldano.gryphonexpansion.minigame.impl.TalonSharpeningMinigame;
import net.daldano.gryphonexpansion.minigame.impl.WingPreeningMinigame;
import net.daldano.gryphonexpansion.minigame.impl.WingStretchMinigame;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/**
 * Owns the minigame registry and the per-tick freeze logic for active sessions.
 * Each tick we snap the player back to their anchor so they don't drift, and dispatch {@link GryphonMinigame#tick}.
 */
public final class MinigameManager {

    /**
     * Insertion order is kept, so getIds lists minigames in registration order; an id registered
     * twice replaces the earlier entry.
     */
    private static final Map<String, GryphonMinigame> REGISTRY = new LinkedHashMap<>();
    /**
     * Keyed by player UUID, so a player can only ever have one session here.
     */
    private static final Map<UUID, MinigameSession> ACTIVE = new HashMap<>();

    /** Distance from the nest a gryphon needs to be within to arrange it. */
    private static final int NEST_ARRANGEMENT_RANGE = 16;
    /** Allowed squared drift before we yank the player back. */
    private static final double ANCHOR_EPSILON_SQR = 0.0025;

    static {
        register(new TalonSharpeningMinigame());
        register(new WingPreeningMinigame());
        register(new BodyBrushingMinigame());
        register(new GryphonSongMinigame());
        register(new NestArrangementMinigame());
        register(new WingStretchMinigame());
        register(new BellyRubMinigame());
    }

    private MinigameManager() {}

    private static void register(GryphonMinigame minigame) {
        REGISTRY.put(minigame.getId(), minigame);
    }

    public static Optional<GryphonMinigame> get(String id) {
        return Optional.ofNullable(REGISTRY.get(id));
    }

    public static Collection<String> getIds() {
        // This is a live view backed by the registry, not a copy.
        return REGISTRY.keySet();
    }

    public static boolean start(ServerPlayer player, Entity gryphon, GryphonMinigame minigame) {
        // The daily limit only applies when the entity is a GryphonEntity; other entities skip
        // this check.
        if (gryphon instanceof GryphonEntity ge && ge.hasPlayedMinigameToday()) {
            ClientMessages.displayClientMessage(player,
                    Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD)
                            .append(Component.literal("This gryphon has already played a minigame today. Try again tomorrow.")
                                    .withStyle(ChatFormatting.YELLOW)),
                    false);
            return false;
        }

        // The nest and flute requirements are chosen by comparing ids, not by minigame type.
        if ("nest".equals(minigame.getId()) && !isNearGryphonNest(gryphon)) {
            ClientMessages.displayClientMessage(player,
                    Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD)
                            .append(Component.literal("This gryphon needs to be within " + NEST_ARRANGEMENT_RANGE
                                            + " blocks of a Gryphon Nest to arrange it.")
                                    .withStyle(ChatFormatting.YELLOW)),
                    false);
            return false;
        }

        if ("song".equals(minigame.getId()) && !isHoldingGryphonFlute(player)) {
            ClientMessages.displayClientMessage(player,
                    Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD)
                            .append(Component.literal("You need a Gryphon Flute in your off hand to play this.")
                                    .withStyle(ChatFormatting.YELLOW)),
                    false);
            return false;
        }

        // If any check above fails, an existing session keeps running untouched.
        UUID uuid = player.getUUID();
        MinigameSession existing = ACTIVE.get(uuid);
        if (existing != null) {
            // The old session is only cancelled here; the put below replaces its map entry.
            existing.minigame.onCancel(player, existing.gryphon);
        }

        // Don't execute minigame with vanilla GUI currently open.
        player.closeContainer();

        // The anchor is captured now, after the menu is closed, and freeze holds the player at
        // that spot for the whole session.
        ACTIVE.put(uuid, new MinigameSession(player, gryphon, minigame));
        minigame.onStart(player, gryphon);
        if ("song".equals(minigame.getId())) {
            // The advancement is granted on start, not on completion.
            ModAdvancementHelper.grant(player, "gryphon_song", "code_triggered");
        }
        return true;
    }

    public static boolean stop(ServerPlayer player) {
        // Removed before onCancel, so the session is gone even if the callback throws.
        MinigameSession session = ACTIVE.remove(player.getUUID());
        if (session != null) {
            session.minigame.onCancel(player, session.gryphon);
            return true;
        }
        return false;
    }

    public static boolean isActive(ServerPlayer player) {
        return ACTIVE.containsKey(player.getUUID());
    }

    public static void tick() {
        // Finished keys are gathered and removed after the loop, because removing from a HashMap
        // while iterating its entry set throws ConcurrentModificationException.
        List<UUID> finished = new ArrayList<>();

        for (Map.Entry<UUID, MinigameSession> entry : ACTIVE.entrySet()) {
            MinigameSession session = entry.getValue();
            ServerPlayer player = session.player;

            // A dead player or gryphon cancels the session before any tick is counted.
            if (!player.isAlive() || !session.gryphon.isAlive()) {
                session.minigame.onCancel(player, session.gryphon);
                finished.add(entry.getKey());
                continue;
            }

            freeze(player, session);

            // Incremented before the call, so the first tick sees 1; with a duration of 200 the
            // 200th server tick calls tick(200) and then onComplete.
            session.ticksElapsed++;
            session.minigame.tick(player, session.gryphon, session.ticksElapsed);

            // Because of >=, a duration of 0 or below completes after the first tick.
            if (session.ticksElapsed >= session.minigame.getDurationTicks()) {
                session.minigame.onComplete(player, session.gryphon);
                if (session.gryphon instanceof GryphonEntity ge) {
                    // The completed game is only recorded on a GryphonEntity.
                    ge.onMinigameCompleted(session.minigame.getId());
                }
                finished.add(entry.getKey());
            }
        }

        finished.forEach(ACTIVE::remove);
    }

    private static boolean isHoldingGryphonFlute(ServerPlayer player) {
        // Only the off hand counts; a flute in the main hand fails the check.
        return player.getOffhandItem().is((Item) ModItems.GRYPHON_FLUTE.get());
    }

    private static boolean isNearGryphonNest(Entity gryphon) {
        Level level = gryphon.level();
        BlockPos center = gryphon.blockPosition();
        // The box is 33 blocks on each side, up to 35,937 block lookups, and the scan stops at the
        // first nest found.
        BlockPos min = center.offset(-NEST_ARRANGEMENT_RANGE, -NEST_ARRANGEMENT_RANGE, -NEST_ARRANGEMENT_RANGE);
        BlockPos max = center.offset(NEST_ARRANGEMENT_RANGE, NEST_ARRANGEMENT_RANGE, NEST_ARRANGEMENT_RANGE);
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            if (level.getBlockState(pos).is((Block) ModBlocks.GRYPHON_NEST.get())) {
                return true;
            }
        }
        return false;
    }

    private static void freeze(ServerPlayer player, MinigameSession session) {
        double dx = player.getX() - session.anchorX;
        double dy = player.getY() - session.anchorY;
        double dz = player.getZ() - session.anchorZ;
        // 0.0025 is 0.05 squared, so drifting more than 0.05 blocks from the anchor triggers a
        // teleport. Yaw and pitch are kept, so the player can still look around.
        if (dx * dx + dy * dy + dz * dz > ANCHOR_EPSILON_SQR) {
            player.connection.teleport(
                    session.anchorX, session.anchorY, session.anchorZ,
                    player.getYRot(), player.getXRot());
        }
        // Zeroing velocity and fall distance every tick stops momentum from carrying over and
        // stops fall damage from building up while the player is held.
        player.setDeltaMovement(Vec3.ZERO);
        player.fallDistance = 0;
    }

    public static void clear() {
        // Called on server stop; no onCancel is sent for cleared sessions.
        ACTIVE.clear();
    }
}
