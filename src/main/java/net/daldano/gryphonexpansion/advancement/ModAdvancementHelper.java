package net.daldano.gryphonexpansion.advancement;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Grants the mod's advancements from code. Their JSON uses an impossible trigger under a criterion
 * named "code_triggered", so this helper is the only way to earn them.
 */
public final class ModAdvancementHelper {
    private ModAdvancementHelper() {}

    /**
     * Awards {@code criterion} of the advancement gryphonexpansion:{@code id}, e.g. "codex_master"
     * becomes gryphonexpansion:codex_master. An advancement that is not loaded is skipped, and
     * awarding a criterion the player already has does nothing.
     */
    public static void grant(ServerPlayer player, String id, String criterion) {
        MinecraftServer server = player.level().getServer();
        if (server == null) return;
        AdvancementHolder advancement = server.getAdvancements()
                .get(Identifier.fromNamespaceAndPath("gryphonexpansion", id));
        if (advancement == null) return;
        player.getAdvancements().award(advancement, criterion);
    }
}
