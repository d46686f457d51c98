// Stand-in for NeoForge's PayloadRegistrar (not the real class): records codec, handler and direction per payload type; delivers payloads over a loopback.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class PayloadRegistrar {
    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toClient, boolean toServer, String version) {}

    public static final Map<Identifier, Entry<?>> PAYLOADS = new LinkedHashMap<>();
    // Registry access for the buffers; the host may set it (defaults to the running server's).
    public static Supplier<RegistryAccess> registryAccess = () -> {
        MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
        return s == null ? null : s.registryAccess();
    };
    private final String version;

    /**
     * The version is only copied onto each entry in this stub and nothing compares it, unlike
     * NeoForge, which checks it against the other side's during connection.
     */
    public PayloadRegistrar(String version) { this.version = version; }


    /**
     * This does nothing in this stub, unlike NeoForge, where it marks the registrations that
     * follow as optional so a side without them can still connect.
     */
    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Entry<>(type, codec, handler, true, false, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Entry<>(type, codec, handler, false, true, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Entry<>(type, codec, handler, true, true, version));
    }

    private PayloadRegistrar add(Entry<?> entry) {
        if (PAYLOADS.putIfAbsent(entry.type().id(), entry) != null) throw new IllegalStateException("Duplicate payload type: " + entry.type().id());
        return this;
    }

    // Loopback: server -> the client of the given server player. The client's player receives it; only that player has
    // a client here, so a payload for another server player goes nowhere.
    public static void sendToClient(ServerPlayer target, CustomPacketPayload payload) {
        Player receiver = Minecraft.getInstance().player;
        if (receiver != null && target != null && !receiver.getUUID().equals(target.getUUID())) return;
        deliver(payload, true, receiver != null ? receiver : target);
    }

    // Loopback: client -> server. The server player with the client player's UUID receives it.
    public static void sendToServer(CustomPacketPayload payload) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) throw new IllegalStateException("No server to send " + payload.type().id() + " to");
        Player client = Minecraft.getInstance().player;
        ServerPlayer receiver = client == null ? null : server.getPlayerList().getPlayer(client.getUUID());
        if (receiver == null && !server.getPlayerList().getPlayers().isEmpty()) receiver = server.getPlayerList().getPlayers().get(0);
        deliver(payload, false, receiver);
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Entry<T> entry = (Entry<T>) PAYLOADS.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("Unregistered payload type: " + payload.type().id());
        if (toClient ? !entry.toClient() : !entry.toServer())
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent to the " + (toClient ? "client" : "server"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess.get());
        try {
            entry.codec().encode(buf, (T) payload);
            T decoded = entry.codec().decode(buf);
            entry.handler().handle(decoded, new IPayloadContext() {
                @Override
                public Player player() { return receiver; }

                @Override
                public void reply(CustomPacketPayload reply) {
                    if (toClient) sendToServer(reply);
                    else sendToClient((ServerPlayer) receiver, reply);
                }
            });
        } finally {
            buf.release();
        }
    }
}
