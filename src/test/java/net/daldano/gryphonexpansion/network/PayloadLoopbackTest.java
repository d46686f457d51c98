/*
 * Sends every payload registered under the mod's namespace through the loopback and checks what
 * its handler receives. For each registry entry the test builds an instance from plain values by
 * reflection. It then swaps in a copy of the entry whose handler records the received payload
 * before delegating, and sends the payload in the entry's direction. The received payload must be
 * a new object with the same sorted encoded bytes and equal simple fields. The original entries
 * and the open screen are put back in the finally block even when an assertion fails.
 */
package net.daldano.gryphonexpansion.network;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.RecordComponent;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Job 11: every payload ModEvents registers round-trips through its STREAM_CODEC over the loopback to its handler. */
class PayloadLoopbackTest {
    /**
     * The host's player receives client-bound payloads and supplies the PlayerAbilityData used in
     * payloads.
     */
    private final ServerPlayer player = TestHost.get().player;

    /** Plain values that point at nothing in the shared world (no entity has id 1e6; the pos is in playerB's region). */
    private Object plain(Class<?> c, Type generic) throws Exception {
        if (c == int.class) return 1_000_000;
        if (c == float.class) return 0.5f;
        if (c == boolean.class) return false;
        if (c == String.class) return "x";
        if (c == UUID.class) return new UUID(6, 60000);
        if (c == BlockPos.class) return new BlockPos(60800, 64, 800);
        if (c == PlayerAbilityData.class) return player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        // A List gets one element built from its type argument, which must itself be a plain
        // class.
        if (c == List.class) {
            Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
            return List.of(plain((Class<?>) arg, arg));
        }
        // A record is built by recursing over its components in declaration order; any other class
        // needs a public no-argument constructor.
        if (c.isRecord()) {
            RecordComponent[] parts = c.getRecordComponents();
            Object[] args = new Object[parts.length];
            Class<?>[] types = new Class<?>[parts.length];
            for (int i = 0; i < parts.length; i++) {
                types[i] = parts[i].getType();
                args[i] = plain(types[i], parts[i].getGenericType());
            }
            // The component types in order match the record's canonical constructor; setAccessible
            // covers records that are not public.
            Constructor<?> ctor = c.getDeclaredConstructor(types);
            ctor.setAccessible(true);
            return ctor.newInstance(args);
        }
        return c.getConstructor().newInstance();
    }

    /** The encoded bytes, sorted: a map's entries may come back from a round trip in another order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String bytes(StreamCodec codec, Object value) {
        // The buffer uses the registry access held by PayloadRegistrar, so registry-bound codecs
        // can encode.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), PayloadRegistrar.registryAccess.get());
        codec.encode(buf, value);
        byte[] bytes = ByteBufUtil.getBytes(buf);
        // Sorting keeps only which bytes occur: [3, 1, 2] and [2, 3, 1] both give "[1, 2, 3]".
        java.util.Arrays.sort(bytes);
        return java.util.Arrays.toString(bytes);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyRegisteredPayloadRoundTripsToItsHandler() throws Exception {
        // Handlers may open a screen, so the current one is kept to restore later.
        Screen screen = Minecraft.getInstance().gui.screen();
        List<Map.Entry<Identifier, PayloadRegistrar.Entry<?>>> mine = new ArrayList<>();
        PayloadRegistrar.PAYLOADS.entrySet().stream()
                .filter(e -> e.getKey().getNamespace().equals("gryphonexpansion")).forEach(mine::add);
        assertEquals(33, mine.size(), "ModEvents registers 33 payloads");
        try {
            for (Map.Entry<Identifier, PayloadRegistrar.Entry<?>> e : mine) {
                PayloadRegistrar.Entry entry = e.getValue();
                // The class name comes from the path, for example "start_minigame" gives
                // StartMinigamePacket.
                Class<?> payloadClass = Class.forName("net.daldano.gryphonexpansion.network." + toClassName(e.getKey().getPath()));
                CustomPacketPayload sent = (CustomPacketPayload) plain(payloadClass, payloadClass);
                // A one-element array lets the handler lambda hand back the payload it got.
                Object[] received = new Object[1];
                // The wrapper keeps the entry's type, codec, directions and version and changes
                // only the handler.
                PayloadRegistrar.PAYLOADS.put(e.getKey(), new PayloadRegistrar.Entry(entry.type(), entry.codec(),
                        (p, ctx) -> { received[0] = p; entry.handler().handle((CustomPacketPayload) p, ctx); },
                        entry.toClient(), entry.toServer(), entry.version()));
                // An entry marked for the client is sent only to the player, even if it is also
                // marked for the server.
                if (entry.toClient()) PayloadRegistrar.sendToClient(player, sent);
                else PayloadRegistrar.sendToServer(sent);
                String what = e.getKey().toString();
                assertNotNull(received[0], what + " reached no handler");
                // Not the same object, so the payload was decoded anew rather than passed along.
                assertNotSame(sent, received[0], what);
                assertEquals(bytes(entry.codec(), sent), bytes(entry.codec(), received[0]), what);
                // Field equality is checked only for types compared by value; other fields rely on
                // the byte comparison.
                for (RecordComponent part : payloadClass.getRecordComponents())
                    if (part.getType().isPrimitive() || part.getType() == String.class || part.getType() == UUID.class
                            || part.getType() == BlockPos.class || part.getType() == List.class)
                        assertEquals(part.getAccessor().invoke(sent), part.getAccessor().invoke(received[0]), what + "." + part.getName());
                // Each entry is restored right after its check, so later payloads run against the
                // real registry.
                PayloadRegistrar.PAYLOADS.put(e.getKey(), entry);
            }
        } finally {
            mine.forEach(e -> PayloadRegistrar.PAYLOADS.put(e.getKey(), e.getValue()));
            if (Minecraft.getInstance().gui.screen() != screen) Minecraft.getInstance().gui.setScreen(screen);
        }
    }

    /**
     * Capitalises each underscore-separated word and appends "Packet".
     */
    private static String toClassName(String path) {
        StringBuilder out = new StringBuilder();
        for (String word : path.split("_")) out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return out.append("Packet").toString();
    }
}
