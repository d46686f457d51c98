/*
 * Acts as an invisible, server-driven anchor block whose use sends the player a snapshot of
 * Gryphons and horses tied to this pen. A server-side use calls sendScreenData. That method reads
 * the registered UUID sets from the GryphonPenBlockEntity and resolves them through the level. It
 * also scans a box around the pen for tamed animals the viewer owns that are not yet registered.
 * toEntry and toHorseEntry turn each entity into a packet entry, and everything goes out in one
 * OpenGryphonPenScreenPacket. The block entity also carries the breeding-upgrade and nest flags,
 * and it ticks only on the server.
 */
package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.blockentity.GryphonPenBlockEntity;
import net.daldano.gryphonexpansion.blockentity.ModBlockEntities;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.network.OpenGryphonPenScreenPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The home anchor for Gryphons. Using it opens the pen screen, listing the
 * registered Gryphons (and horses) plus nearby owned candidates.
 *
 * <p>The block is invisible in the world.
 */
public class GryphonPenBlock extends BaseEntityBlock {

    /**
     * Built by simpleCodec from the Properties constructor and returned by codec(), so this block
     * needs no state of its own beyond its properties.
     */
    public static final MapCodec<GryphonPenBlock> CODEC =
            simpleCodec(GryphonPenBlock::new);

    @Override
    public MapCodec<GryphonPenBlock> codec() {
        return CODEC;
    }

    /** Radius (blocks) used when scanning for Gryphons to register. */
    public static final double SCAN_RADIUS = 32.0;

    public GryphonPenBlock(Properties props) {
        super(props);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each pen gets its own block entity, which holds the registered Gryphon and horse ID sets
        // that sendScreenData reads.
        return new GryphonPenBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker is returned on the client, so GryphonPenBlockEntity.tick only ever runs in a
        // server level.
        if (level.isClientSide()) return null;
        // createTickerHelper yields the lambda only when the requested type is the GRYPHON_PEN
        // type, and null otherwise.
        return createTickerHelper(type, ModBlockEntities.GRYPHON_PEN.get(),
                (lvl, pos, st, be) -> GryphonPenBlockEntity.tick(lvl, pos, st, be));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client reports success at once with no work. All data gathering happens on the
        // server, which then pushes the packet.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // All three pattern checks must hold for the screen data to be sent: a pen block entity is
        // present, the player is a server player and the level is a server level. If any of them
        // fails, nothing is sent, but the use is still consumed.
        if (level.getBlockEntity(pos) instanceof GryphonPenBlockEntity be
                && player instanceof ServerPlayer serverPlayer
                && level instanceof ServerLevel serverLevel) {
            sendScreenData(serverLevel, pos, be, serverPlayer);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Builds the screen data (registered list + nearby candidates) and sends
     * it to the player. The screen itself is opened client-side by the packet
     * handler.
     */
    public static void sendScreenData(ServerLevel level, BlockPos pos, GryphonPenBlockEntity be, ServerPlayer viewer) {
        // Registered Gryphons — resolve their entity for display names.
        List<OpenGryphonPenScreenPacket.Entry> registeredEntries = new ArrayList<>();
        // IDs are looked up with level.getEntity, so an ID whose entity is not loaded, or is not a
        // GryphonEntity, is left out of the screen list. It stays registered in the block entity.
        for (UUID id : be.registeredIds()) {
            if (level.getEntity(id) instanceof GryphonEntity gryphon) {
                registeredEntries.add(toEntry(gryphon, viewer));
            }
            // Gryphons that can't be resolved right now are skipped.
        }

        // Nearby — Gryphons owned by this viewer not yet registered.
        List<OpenGryphonPenScreenPacket.Entry> nearbyEntries = new ArrayList<>();
        AABB scanBox = new AABB(pos).inflate(SCAN_RADIUS);
        // The filter keeps only tamed Gryphons whose owner is this exact viewer object and that
        // are not already registered. A registered Gryphon therefore never shows up in both lists.
        for (GryphonEntity gryphon : level.getEntitiesOfClass(
                GryphonEntity.class, scanBox,
                g -> g.isTame()
                        && g.getOwner() == viewer
                        && !be.isRegistered(g.getUUID()))) {
            nearbyEntries.add(toEntry(gryphon, viewer));
        }

        // Demigryph (horse) section — its availability flag comes from the viewer's skills.
        List<OpenGryphonPenScreenPacket.Entry> registeredHorseEntries = new ArrayList<>();
        // The horse lists mirror the Gryphon lists: registered IDs are resolved through the level,
        // and unloaded IDs are skipped.
        for (UUID id : be.registeredHorseIds()) {
            if (level.getEntity(id) instanceof Horse horse) {
                registeredHorseEntries.add(toHorseEntry(horse, viewer));
            }
        }
        List<OpenGryphonPenScreenPacket.Entry> nearbyHorseEntries = new ArrayList<>();
        for (Horse horse : level.getEntitiesOfClass(
                Horse.class, scanBox,
                h -> h.isTamed()
                        && h.getOwner() == viewer
                        && !be.isHorseRegistered(h.getUUID()))) {
            nearbyHorseEntries.add(toHorseEntry(horse, viewer));
        }

        // The packet carries the pen position, the two block-entity flags, both Gryphon lists and
        // a HorseData group. The group's first value is whether the viewer's skills unlock
        // demigryph breeding.
        PacketDistributor.sendToPlayer(viewer, new OpenGryphonPenScreenPacket(
                pos,
                be.isBreedingUpgraded(),
                be.hasNestInRange(level),
                registeredEntries,
                nearbyEntries,
                new OpenGryphonPenScreenPacket.HorseData(
                        SkillEffects.demigryphBreedUnlocked(viewer),
                        registeredHorseEntries,
                        nearbyHorseEntries
                )
        ));
    }

    private static OpenGryphonPenScreenPacket.Entry toEntry(GryphonEntity gryphon, ServerPlayer viewer) {
        // The last field is true only when the entity's owner is this viewer. Every nearby entry
        // has it true because of the scan filter, but a registered entry owned by another player
        // has it false.
        return new OpenGryphonPenScreenPacket.Entry(
                gryphon.getUUID(),
                gryphon.getName().getString(),
                gryphon.isGenderMale(),
                gryphon.getOwner() == viewer
        );
    }

    private static OpenGryphonPenScreenPacket.Entry toHorseEntry(
            Horse horse, ServerPlayer viewer) {
        // Horses reuse the Gryphon entry record, so the gender slot is filled with a constant
        // false.
        return new OpenGryphonPenScreenPacket.Entry(
                horse.getUUID(),
                horse.getName().getString(),
                false, // horses don't have gender
                horse.getOwner() == viewer
        );
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }
}
