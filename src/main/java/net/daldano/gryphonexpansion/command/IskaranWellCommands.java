/*
 * Builds the admin `wells` command tree and runs its handlers. Each handler loads
 * `IskaranWellData` for a level, looks up a Well by index, and then either reports on it or
 * changes it. All handlers except `spawnNovrim` read the overworld's data. `spawnNovrim` reads the
 * data of the executing player's level. `setState` and `reset` first cancel any running ritual or
 * siege, then drop an existing Novrim link, and only then change the state and add or revert the
 * spread. Each handler returns the Brigadier result: 1 on success, 0 on failure, and `list`
 * returns the Well count.
 */
package net.daldano.gryphonexpansion.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.daldano.gryphonexpansion.iskaran.IskaranRituals;
import net.daldano.gryphonexpansion.iskaran.IskaranWellData;
import net.daldano.gryphonexpansion.iskaran.IskaranWellLayout;
import net.daldano.gryphonexpansion.iskaran.IskaranWellState;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * {@code wells ...} — admin commands for the Iskaran Well lifecycle: list every
 * Well with its state, set a Well's state, start a ritual or a siege, make a
 * Well reclaimable, reset it, or spawn a Novrim linked to a specific Well next
 * to the player. Gated behind the gamemaster permission.
 */
final class IskaranWellCommands {
    private IskaranWellCommands() {}

    /**
     * The `requires` check hides the whole subtree from sources without gamemaster permission.
     * Every index argument is bounded to 0..63 at parse time, so a number like 64 is rejected
     * before any handler runs. `setstate` only offers cleansed and failed; a Well returns to
     * dormant through `reset`.
     */
    static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.literal("wells")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .then(Commands.literal("list")
                        .executes(IskaranWellCommands::list))
                .then(Commands.literal("novrim")
                        .then(Commands.argument("index", IntegerArgumentType.integer(0, 63))
                                .executes(ctx -> spawnNovrim(ctx,
                                        IntegerArgumentType.getInteger(ctx, "index")))))
                .then(Commands.literal("setstate")
                        .then(Commands.argument("index", IntegerArgumentType.integer(0, 63))
                                .then(Commands.literal("cleansed")
                                        .executes(ctx -> setState(ctx,
                                                IntegerArgumentType.getInteger(ctx, "index"),
                                                IskaranWellState.CLEANSED)))
                                .then(Commands.literal("failed")
                                        .executes(ctx -> setState(ctx,
                                                IntegerArgumentType.getInteger(ctx, "index"),
                                                IskaranWellState.FAILED)))))
                .then(Commands.literal("ritual")
                        .then(Commands.argument("index", IntegerArgumentType.integer(0, 63))
                                .executes(ctx -> startRitual(ctx,
                                        IntegerArgumentType.getInteger(ctx, "index")))))
                .then(Commands.literal("siege")
                        .then(Commands.argument("index", IntegerArgumentType.integer(0, 63))
                                .executes(ctx -> startSiege(ctx,
                                        IntegerArgumentType.getInteger(ctx, "index")))))
                .then(Commands.literal("reclaimable")
                        .then(Commands.argument("index", IntegerArgumentType.integer(0, 63))
                                .executes(ctx -> makeReclaimable(ctx,
                                        IntegerArgumentType.getInteger(ctx, "index")))))
                .then(Commands.literal("reset")
                        .then(Commands.argument("index", IntegerArgumentType.integer(0, 63))
                                .executes(ctx -> reset(ctx,
                                        IntegerArgumentType.getInteger(ctx, "index")))));
    }

    /**
     * Sends one chat line per Well and returns the Well count, or 0 with a failure message when
     * there are none.
     */
    private static int list(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().getServer().overworld();
        IskaranWellData data = IskaranWellData.get(level);
        if (data.wells().isEmpty()) {
            ctx.getSource().sendFailure(Component.literal("No Iskaran Wells in this world."));
            return 0;
        }
        // Countdowns are in game ticks and are divided by 20 to give whole seconds. For example,
        // `nextSiege` 1000 ticks ahead prints "next siege in 50s".
        long now = level.getGameTime();
        for (IskaranWellData.Well well : data.wells()) {
            // Called for its side effect of locating the core, and its result is ignored.
            // `hasCore()` then decides whether the Y column shows the floor height or "?".
            data.resolveCore(level, well);
            String core = well.hasCore() ? Integer.toString(well.floor().getY()) : "?";
            String status;
            if (well.state() == IskaranWellState.CLEANSED) {
                // An active siege is checked before the countdown. `Math.max` clamps an overdue
                // siege to 0, so a `nextSiege` 100 ticks in the past prints "0s" rather than a
                // negative time.
                status = IskaranRituals.siegeForWell(well.index()) != null
                        ? "  (under siege)"
                        : "  (next siege in " + Math.max(0L, well.nextSiege() - now) / 20L + "s)";
            } else if (well.state() == IskaranWellState.FAILED) {
                // The countdown is shown only when the Well is not yet reclaimable. A
                // `reclaimReadyAt` 600 ticks ahead prints "reclaimable in 30s".
                status = well.isReclaimable(now)
                        ? "  (reclaimable)"
                        : "  (reclaimable in " + (well.reclaimReadyAt() - now) / 20L + "s)";
            } else {
                status = "";
            }
            String link = well.hasLiveLink(now) ? "  (Novrim linked)" : "";
            // Passing `false` sends the line only to the caller and does not broadcast it to other
            // operators.
            ctx.getSource().sendSuccess(() -> Component.literal("#" + well.index()
                    + "  " + well.centerX() + " " + core + " " + well.centerZ()
                    + "  " + well.state().getSerializedName() + status + link), false);
        }
        return data.wells().size();
    }

    /**
     * Needs a player source: from the console `getPlayer()` is null and the command returns 0
     * silently. The level comes from the player rather than the overworld, so the Well is looked
     * up in the player's current dimension.
     */
    private static int spawnNovrim(CommandContext<CommandSourceStack> ctx, int index) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        ServerLevel level = player.level();
        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(index);
        // `awaitsNovrim` is the gate; per the message, it accepts only dormant or reclaimable
        // Wells.
        if (well == null || !well.awaitsNovrim(level.getGameTime())) {
            ctx.getSource().sendFailure(Component.literal("Well #" + index + " is missing, or neither dormant nor reclaimable."));
            return 0;
        }
        NovrimEntity novrim = ModEntities.NOVRIM.get().create(level, EntitySpawnReason.COMMAND);
        // Entity creation can yield null; the handler then returns 0 without sending any message.
        if (novrim == null) return 0;
        // Places the Novrim 2 blocks along +X from the player, with its yaw turned 180° from the
        // player's yaw and pitch level.
        novrim.snapTo(player.getX() + 2, player.getY(), player.getZ(), player.getYRot() + 180f, 0f);
        // Overwriting an already-linked Novrim has to unlink the old one explicitly.
        if (well.linkedNovrim() != null) data.clearLink(well, well.linkedNovrim());
        // The link is recorded in the Well data, stamped with the current game time, before the
        // entity enters the world.
        data.touchLink(well, novrim.getUUID(), level.getGameTime());
        // The Novrim's own link uses the player's block position as its anchor, not the Well core.
        novrim.linkToWell(index, player.blockPosition());
        // The entity is added last, so it is already linked on both sides when it appears.
        level.addFreshEntity(novrim);
        ctx.getSource().sendSuccess(() -> Component.literal("Spawned a Novrim linked to Well #" + index), true);
        return 1;
    }

    /**
     * Forces a Well to CLEANSED or FAILED no matter what its current state is.
     */
    private static int setState(CommandContext<CommandSourceStack> ctx, int index, IskaranWellState state) {
        ServerLevel level = ctx.getSource().getServer().overworld();
        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(index);
        if (well == null) {
            ctx.getSource().sendFailure(Component.literal("Well #" + index + " does not exist."));
            return 0;
        }
        // Stop any running ritual or siege so it doesn't keep going against the
        // Well's old state.
        IskaranRituals.cancel(index);
        if (well.linkedNovrim() != null) data.clearLink(well, well.linkedNovrim());
        data.setState(level, well, state);
        // A Well forced to FAILED gets its spread added; any other state reverts it.
        if (state == IskaranWellState.FAILED) {
            data.addSpread(well, level.getGameTime());
        } else {
            data.revertSpread(well, level.getGameTime());
        }
        // Passing `true` broadcasts the change to other operators as well as the caller.
        ctx.getSource().sendSuccess(() -> Component.literal("Well #" + index + " set to " + state.getSerializedName()), true);
        return 1;
    }

    /**
     * Besides the dormant-or-reclaimable check, this requires `resolveCore` to succeed. The `||`
     * chain only reaches `resolveCore` after the state check passes. A Well whose core can't be
     * resolved is rejected, and `floor()` is not used for it.
     */
    private static int startRitual(CommandContext<CommandSourceStack> ctx, int index) {
        ServerLevel level = ctx.getSource().getServer().overworld();
        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(index);
        if (well == null || !well.awaitsNovrim(level.getGameTime()) || !data.resolveCore(level, well)) {
            ctx.getSource().sendFailure(Component.literal("Well #" + index + " must be dormant or reclaimable, and loaded."));
            return 0;
        }
        NovrimEntity novrim = ModEntities.NOVRIM.get().create(level, EntitySpawnReason.COMMAND);
        if (novrim == null) return 0;
        // The Novrim spawns at the layout's channel point, which is derived from the resolved
        // floor. This is why the core check above has to pass first.
        Vec3 point = IskaranWellLayout.channelPoint(well.floor());
        novrim.snapTo(point.x, point.y, point.z, 0f, 0f);
        if (well.linkedNovrim() != null) data.clearLink(well, well.linkedNovrim());
        data.touchLink(well, novrim.getUUID(), level.getGameTime());
        // Anchors the Novrim one block above the Well floor, unlike `spawnNovrim`, which anchors
        // it at the player.
        novrim.linkToWell(index, well.floor().above());
        level.addFreshEntity(novrim);
        // The Novrim is already added and linked before this call. If `start` returns false, it
        // stays in the world and only the message and the return value change. From the console,
        // `getPlayer()` passes null.
        boolean started = IskaranRituals.start(level, well, novrim, ctx.getSource().getPlayer());
        ctx.getSource().sendSuccess(() -> Component.literal(started
                ? "Ritual started at Well #" + index
                : "Ritual failed to start"), true);
        return started ? 1 : 0;
    }

    /**
     * Accepts only a CLEANSED Well and does not cancel anything first. Per the message,
     * `startSiege` returns false if a siege is already running or the Well is not loaded.
     */
    private static int startSiege(CommandContext<CommandSourceStack> ctx, int index) {
        ServerLevel level = ctx.getSource().getServer().overworld();
        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(index);
        if (well == null || well.state() != IskaranWellState.CLEANSED) {
            ctx.getSource().sendFailure(Component.literal("Well #" + index + " must be cleansed."));
            return 0;
        }
        boolean started = IskaranRituals.startSiege(level, well);
        ctx.getSource().sendSuccess(() -> Component.literal(started
                ? "Siege started at Well #" + index
                : "Siege failed to start (already running, or Well not loaded)"), true);
        return started ? 1 : 0;
    }

    /**
     * Cancels any ritual or siege but leaves an existing Novrim link in place, unlike `setState`
     * and `reset`.
     */
    private static int makeReclaimable(CommandContext<CommandSourceStack> ctx, int index) {
        ServerLevel level = ctx.getSource().getServer().overworld();
        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(index);
        if (well == null) {
            ctx.getSource().sendFailure(Component.literal("Well #" + index + " does not exist."));
            return 0;
        }
        IskaranRituals.cancel(index);
        // The state is read before `makeReclaimableNow` runs. Spread is then added only when the
        // Well was not already FAILED, matching how `setState` adds spread on entering FAILED.
        boolean wasFailed = well.state() == IskaranWellState.FAILED;
        data.makeReclaimableNow(level, well);
        if (!wasFailed) data.addSpread(well, level.getGameTime());
        ctx.getSource().sendSuccess(() -> Component.literal("Well #" + index + " is fallen and can be reclaimed now."), true);
        return 1;
    }

    /**
     * Returns a Well to DORMANT. It cancels activity, clears the link, and reverts the spread in
     * the same order as `setState`.
     */
    private static int reset(CommandContext<CommandSourceStack> ctx, int index) {
        ServerLevel level = ctx.getSource().getServer().overworld();
        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(index);
        if (well == null) {
            ctx.getSource().sendFailure(Component.literal("Well #" + index + " does not exist."));
            return 0;
        }
        IskaranRituals.cancel(index);
        if (well.linkedNovrim() != null) data.clearLink(well, well.linkedNovrim());
        data.setState(level, well, IskaranWellState.DORMANT);
        data.revertSpread(well, level.getGameTime());
        ctx.getSource().sendSuccess(() -> Component.literal("Well #" + index + " reset to dormant."), true);
        return 1;
    }
}
