package net.daldano.gryphonexpansion.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.daldano.gryphonexpansion.minigame.GryphonMinigame;
import net.daldano.gryphonexpansion.minigame.MinigameManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.Entity;

/**
 * {@code /gryphon ...} — the mod's root command. {@code minigame} lists, starts, stops and
 * reports the caller's gryphon minigames; {@code wells} is the Iskaran Well admin subtree from
 * {@link IskaranWellCommands}.
 */
public final class GryphonCommand {
    private GryphonCommand() {}

    /**
     * Only starting is gated behind the gamemaster permission: it takes any entity as the
     * gryphon, so it skips the owner check the gryphon screen's start packet makes. Stopping is
     * open, so a player held by a session can always leave it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("gryphon")
                .then(Commands.literal("minigame")
                        .then(Commands.literal("list")
                                .executes(GryphonCommand::listMinigames))
                        .then(Commands.literal("start")
                                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                                .then(Commands.argument("id", StringArgumentType.word())
                                        .then(Commands.argument("gryphon", EntityArgument.entity())
                                                .executes(ctx -> startMinigame(ctx,
                                                        StringArgumentType.getString(ctx, "id"),
                                                        EntityArgument.getEntity(ctx, "gryphon"))))))
                        .then(Commands.literal("stop")
                                .executes(GryphonCommand::stopMinigame))
                        .then(Commands.literal("status")
                                .executes(GryphonCommand::minigameStatus)))
                .then(IskaranWellCommands.build()));
    }

    /** Lists ids in registration order, each with its display name. */
    private static int listMinigames(CommandContext<CommandSourceStack> ctx) {
        for (String id : MinigameManager.getIds()) {
            String name = MinigameManager.get(id).map(GryphonMinigame::getDisplayName).orElse(id);
            ctx.getSource().sendSuccess(() -> Component.literal(id + "  " + name), false);
        }
        return MinigameManager.getIds().size();
    }

    /**
     * The caller plays with the given entity. MinigameManager.start still applies its daily,
     * nest and flute checks and tells the player when one refuses.
     */
    private static int startMinigame(CommandContext<CommandSourceStack> ctx, String id, Entity gryphon)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        GryphonMinigame minigame = MinigameManager.get(id).orElse(null);
        if (minigame == null) {
            ctx.getSource().sendFailure(Component.literal("Unknown minigame: " + id));
            return 0;
        }
        return MinigameManager.start(player, gryphon, minigame) ? 1 : 0;
    }

    /** The cancel message comes from the minigame's onCancel. */
    private static int stopMinigame(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        if (!MinigameManager.stop(player)) {
            ctx.getSource().sendFailure(Component.literal("No minigame is running."));
            return 0;
        }
        return 1;
    }

    private static int minigameStatus(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        boolean active = MinigameManager.isActive(ctx.getSource().getPlayerOrException());
        ctx.getSource().sendSuccess(() -> Component.literal(active
                ? "A minigame is running."
                : "No minigame is running."), false);
        return active ? 1 : 0;
    }
}
