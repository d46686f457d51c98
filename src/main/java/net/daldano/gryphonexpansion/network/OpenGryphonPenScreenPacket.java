/*
 * Sends a snapshot of a gryphon pen to the client: the pen position, two flags, the registered and
 * nearby gryphons, and a nested block of horse data. Each list element is an Entry carrying a
 * UUID, a display name, a sex flag and whether the viewing player owns it. The top-level codec
 * nests the Entry and HorseData codecs, and the handler passes the decoded packet to the pen
 * screen on the client main thread.
 */
package net.daldano.gryphonexpansion.network;

import java.util.List;
import java.util.UUID;

import net.daldano.gryphonexpansion.client.screen.GryphonPenScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenGryphonPenScreenPacket(
        BlockPos pos,
        boolean breedingUpgraded,
        boolean hasNestInRange,
        List<Entry> registered,
        List<Entry> nearby,
        HorseData horseData) implements CustomPacketPayload {

    public record Entry(UUID id, String name, boolean male, boolean ownedByViewer) {
        /**
         * Encodes the id as a UUID, then the name as UTF-8, then the two booleans in that order.
         */
        public static final StreamCodec<FriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, Entry::id,
                ByteBufCodecs.STRING_UTF8, Entry::name,
                ByteBufCodecs.BOOL, Entry::male,
                ByteBufCodecs.BOOL, Entry::ownedByViewer,
                Entry::new);
    }

    /**
     * Demigryph husbandry data, carried alongside gryphon data.
     */
    public record HorseData(
            boolean demigryphBreedUnlocked,
            List<Entry> registeredHorses,
            List<Entry> nearbyHorses) {
        /**
         * Each list is written as a length prefix followed by its entries, so an empty list costs
         * only the prefix.
         */
        public static final StreamCodec<FriendlyByteBuf, HorseData> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, HorseData::demigryphBreedUnlocked,
                Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), HorseData::registeredHorses,
                Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), HorseData::nearbyHorses,
                HorseData::new);
    }

    public static final Type<OpenGryphonPenScreenPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "open_gryphon_pen_screen"));

    /**
     * Six fields in record order, with HorseData written last as its own composite.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenGryphonPenScreenPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, OpenGryphonPenScreenPacket::pos,
            ByteBufCodecs.BOOL, OpenGryphonPenScreenPacket::breedingUpgraded,
            ByteBufCodecs.BOOL, OpenGryphonPenScreenPacket::hasNestInRange,
            Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), OpenGryphonPenScreenPacket::registered,
            Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), OpenGryphonPenScreenPacket::nearby,
            HorseData.STREAM_CODEC, OpenGryphonPenScreenPacket::horseData,
            OpenGryphonPenScreenPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenGryphonPenScreenPacket packet, IPayloadContext ctx) {
        // The whole packet is handed over, leaving the screen to decide between opening and
        // refreshing.
        ctx.enqueueWork(() -> GryphonPenScreen.openOrUpdate(packet));
    }
}
