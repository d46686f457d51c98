// Stand-in for Minecraft's EntitySelector (not the real class): a parsed target (@s, @p, @n, @e, @a, @r, a player name or a UUID) resolved against the source's server.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    public static final SimpleCommandExceptionType NO_ENTITIES = new SimpleCommandExceptionType(Component.literal("No entity was found"));
    public static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(Component.literal("No player was found"));
    public static final SimpleCommandExceptionType TOO_MANY_ENTITIES = new SimpleCommandExceptionType(Component.literal("Only one entity is allowed, but the provided selector allows more than one"));
    private final String text;
    private final boolean playersOnly;

    public EntitySelector(String text, boolean playersOnly) {
        this.text = text;
        this.playersOnly = playersOnly;
    }


    /**
     * Selector arguments in brackets, such as limit, distance or type, are ignored in this stub:
     * only the leading @-letter, a player name or a UUID picks the result, unlike Minecraft, which
     * filters, sorts and limits by them.
     */
    public List<? extends Entity> findEntities(CommandSourceStack source) {
        List<Entity> all = new ArrayList<>();
        Vec3 at = source.getPosition() != null ? source.getPosition() : Vec3.ZERO;
        if (text.startsWith("@s")) {
            if (source.getEntity() != null) all.add(source.getEntity());
            return all;
        }
        if (text.startsWith("@p") || text.startsWith("@a") || text.startsWith("@r") || playersOnly && !text.startsWith("@")) {
            all.addAll(source.getServer().getPlayerList().getPlayers());
        } else {
            for (ServerLevel level : source.getServer().getAllLevels()) for (Entity e : level.getAllEntities()) all.add(e);
        }
        if (!text.startsWith("@")) {
            UUID id = null;
            try { id = UUID.fromString(text); } catch (IllegalArgumentException ignored) {}
            List<Entity> named = new ArrayList<>();
            for (Entity e : all) if (e.getUUID().equals(id) || e instanceof ServerPlayer p && p.getName().getString().equalsIgnoreCase(text)) named.add(e);
            return named;
        }
        if (text.startsWith("@p") || text.startsWith("@n")) {
            return all.stream().min(Comparator.comparingDouble(e -> e.distanceToSqr(at))).map(List::of).orElse(List.of());
        }
        if (text.startsWith("@r")) return all.isEmpty() ? all : List.of(all.get(new java.util.Random().nextInt(all.size())));
        return all;
    }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        List<? extends Entity> found = findEntities(source);
        if (found.isEmpty()) throw NO_ENTITIES.create();
        if (found.size() > 1) throw TOO_MANY_ENTITIES.create();
        return found.get(0);
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<? extends Entity> found = findEntities(source);
        // More than one player also gives NO_PLAYERS in this stub, where Minecraft reports too
        // many players instead.
        if (found.size() != 1 || !(found.get(0) instanceof ServerPlayer p)) throw NO_PLAYERS.create();
        return p;
    }

    @Override public String toString() { return text; }
}
