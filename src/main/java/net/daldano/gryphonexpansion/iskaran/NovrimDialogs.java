/*
 * Runs the server side of the Novrim conversation. open makes sure Novrim is linked to a usable
 * well, relinking to the nearest open well if needed, then puts Novrim into dialog and sends the
 * client a packet with the mode and whether Begin may be offered. handleChoice treats the client's
 * entity id and choice as untrusted: it re-checks dialog state, distance, the well and the
 * player's binding before acting, and any failed check ends the dialog. guide runs while Novrim
 * waits, sending a direction or arrival overlay and a particle beam over the well.
 */
package net.daldano.gryphonexpansion.iskaran;

import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.daldano.gryphonexpansion.entity.NovrimState;
import net.daldano.gryphonexpansion.network.OpenNovrimDialogPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side conversation control for Cael Novrim. Authority lives here:
 * every choice sent from the dialog screen is re-validated.
 */
public final class NovrimDialogs {
    /**
     * Mode values are sent in OpenNovrimDialogPacket: a player bound to Novrim gets
     * MODE_COMPANION, any other player gets MODE_INTRO.
     */
    public static final int MODE_INTRO = 0;
    public static final int MODE_COMPANION = 1;

    /**
     * Choice ids arrive from the client. CHOICE_CLOSE, CHOICE_DECLINE and unknown ids have no case
     * of their own and fall to the default, which only leaves the dialog.
     */
    public static final int CHOICE_CLOSE = 0;
    public static final int CHOICE_ACCEPT = 1;
    public static final int CHOICE_DECLINE = 2;
    public static final int CHOICE_FOLLOW = 3;
    public static final int CHOICE_WAIT = 4;
    public static final int CHOICE_BEGIN = 5;

    /**
     * This is compared against a squared distance, so the player must be within 64 squared blocks,
     * i.e. 8 blocks.
     */
    private static final double TALK_DISTANCE = 8.0;
    private static final double BEGIN_RADIUS = 8.0;
    private static final double BEAM_RANGE = 256.0;
    /**
     * Indexed by guide's sector: 0 is south and the index climbs through west (2), north (4) and
     * east (6).
     */
    private static final String[] DIRECTIONS =
            {"s", "sw", "w", "nw", "n", "ne", "e", "se"};

    private NovrimDialogs() {}

    /** Starts (or re-opens) the conversation with {@code novrim} for {@code player}. */
    public static void open(ServerPlayer player, NovrimEntity novrim) {
        ServerLevel level = player.level();
        IskaranWellData data = IskaranWellData.get(level);
        // well is null when Novrim has no link or the stored index has no well.
        IskaranWellData.Well well = novrim.isLinked() ? data.well(novrim.getWellIndex()) : null;
        if (well == null || (well.state() != IskaranWellState.ACTIVE
                && !well.awaitsNovrim(level.getGameTime()))) {
            // The linked well is replaced when it is missing, or when it is neither ACTIVE nor
            // awaiting Novrim; if touchLink refuses the new well, the conversation does not open.
            well = data.nearestOpenWell(novrim.getX(), novrim.getZ(), level.getGameTime());
            if (well == null || !data.touchLink(well, novrim.getUUID(), level.getGameTime())) {
                player.sendOverlayMessage(Component.translatable("message.gryphonexpansion.novrim.no_well"));
                return;
            }
            novrim.linkToWell(well.index(), novrim.blockPosition());
        }
        // The talk check comes after linking, so a relink takes effect even when Novrim is busy.
        if (!novrim.canTalkTo(player)) {
            player.sendOverlayMessage(Component.translatable("message.gryphonexpansion.novrim.busy"));
            return;
        }
        novrim.enterDialog(player);
        boolean companion = novrim.isBoundTo(player);
        // begin is only offered when the server can actually start it right now
        boolean canBegin = companion && well.awaitsNovrim(level.getGameTime())
                && novrim.isNearWellCenter(well, BEGIN_RADIUS)
                && player.distanceToSqr(novrim) <= BEAM_RANGE
                && data.resolveCore(level, well);
        // The last flag tells the client whether Novrim was WAITING before this dialog began.
        PacketDistributor.sendToPlayer(player,
                new OpenNovrimDialogPacket(novrim.getId(), companion ? MODE_COMPANION : MODE_INTRO,
                        canBegin, novrim.stateBeforeDialog() == NovrimState.WAITING));
    }

    /** Applies a choice from the dialog screen. */
    public static void handleChoice(ServerPlayer player, int entityId, int choice) {
        ServerLevel level = player.level();
        // Stale or forged entity ids resolve to nothing, or to an entity that is not a Novrim, and
        // are ignored.
        if (!(level.getEntity(entityId) instanceof NovrimEntity novrim) || !novrim.isLinked()) {
            return;
        }
        // ignore choices for a Novrim that is not in a dialog with this player
        if (novrim.getNovrimState() != NovrimState.DIALOG || !novrim.canTalkTo(player)) {
            return;
        }
        // a player out of talking distance ends the conversation
        if (player.distanceToSqr(novrim) > TALK_DISTANCE * TALK_DISTANCE) {
            novrim.leaveDialog();
            return;
        }
        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(novrim.getWellIndex());
        if (well == null) {
            novrim.leaveDialog();
            return;
        }
        switch (choice) {
            case CHOICE_ACCEPT -> {
                // Accepting re-checks that the well still awaits Novrim, because that may have
                // changed since the dialog opened.
                if (!well.awaitsNovrim(level.getGameTime())) {
                    novrim.leaveDialog();
                    return;
                }
                novrim.bindAndFollow(player);
                player.sendSystemMessage(coordinatesMessage(novrim, well));
            }
            case CHOICE_FOLLOW -> {
                if (novrim.isBoundTo(player)) {
                    novrim.follow();
                } else {
                    novrim.leaveDialog();
                }
            }
            case CHOICE_WAIT -> {
                if (novrim.isBoundTo(player)) {
                    novrim.waitHere();
                } else {
                    novrim.leaveDialog();
                }
            }
            case CHOICE_BEGIN -> {
                // The dialog is closed first, so Begin ends the conversation whether or not the
                // ritual starts.
                novrim.leaveDialog();
                // Only the binding and the radius are re-checked here; the other conditions of
                // open's canBegin are left to IskaranRituals.start.
                if (!novrim.isBoundTo(player) || !novrim.isNearWellCenter(well, BEGIN_RADIUS)) {
                    player.sendOverlayMessage(Component.translatable("message.gryphonexpansion.novrim.too_far"));
                    return;
                }
                if (!IskaranRituals.start(level, well, novrim, player)) {
                    player.sendOverlayMessage(Component.translatable("message.gryphonexpansion.novrim.cannot_begin"));
                }
            }
            default -> novrim.leaveDialog();
        }
    }

    /** Clickable coordinates in the acceptance message (copies to the clipboard). */
    private static Component coordinatesMessage(NovrimEntity novrim, IskaranWellData.Well well) {
        // For a centre of (120, -45), the clipboard gets "120 ~ -45" and the chat shows "[120,
        // -45]".
        String coords = well.centerX() + " ~ " + well.centerZ();
        Component clickable = Component.literal("[" + well.centerX() + ", " + well.centerZ() + "]")
                .withStyle(style -> style.withColor(ChatFormatting.AQUA).withUnderlined(true)
                        .withClickEvent(new ClickEvent.CopyToClipboard(coords))
                        .withHoverEvent(new HoverEvent.ShowText(
                                Component.translatable("chat.copy.click"))));
        return Component.translatable("message.gryphonexpansion.novrim.well_coords",
                novrim.getDisplayName(), clickable).withStyle(ChatFormatting.LIGHT_PURPLE);
    }

    /**
     * Guidance while Novrim waits for the player: a directional overlay nudge or an
     * arrival message, plus a particle beam above the well when in range.
     */
    public static void guide(ServerLevel level, NovrimEntity novrim, ServerPlayer player) {
        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(novrim.getWellIndex());
        // Guidance stops as soon as the well no longer awaits Novrim.
        if (well == null || !well.awaitsNovrim(level.getGameTime())) {
            return;
        }
        // Adding 0.5 aims at the middle of the centre block rather than its corner.
        double dx = well.centerX() + 0.5 - player.getX();
        double dz = well.centerZ() + 0.5 - player.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance <= BEGIN_RADIUS) {
            player.sendOverlayMessage(Component.translatable("message.gryphonexpansion.novrim.arrived"));
        } else {
            // Minecraft yaw: 0 = south, 90 = west; map yaw -> compass sector (8 by 45°)
            double angle = Math.toDegrees(Math.atan2(-dx, dz));
            // For example, with the well at dx=-1, dz=1 from the player, atan2(1,1) is 45°, which
            // rounds to sector 1, "sw"; due east gives -90°, which rounds to -2, and floorMod
            // turns that into 6, "e".
            int sector = Math.floorMod((int) Math.round(angle / 45.0), 8);
            // The shown distance is truncated, so 37.9 blocks displays as 37.
            player.sendOverlayMessage(Component.translatable("message.gryphonexpansion.novrim.guide",
                    (int) distance,
                    Component.translatable("direction.gryphonexpansion." + DIRECTIONS[sector])));
        }
        // particle beam above the well center
        if (distance <= BEAM_RANGE && data.resolveCore(level, well)) {
            double x = well.centerX() + 0.5;
            double z = well.centerZ() + 0.5;
            double baseY = well.floor().getY() + 1.0;
            // This sends 24 END_ROD particles, one every 2 blocks from floor+1 up to floor+47, and
            // only to this player.
            for (int y = 0; y < 48; y += 2) {
                level.sendParticles(player, ParticleTypes.END_ROD, true, true,
                        x, baseY + y, z, 1, 0.05, 0.3, 0.05, 0.0);
            }
        }
    }
}
