/*
 * Defines five in-game key bindings on B, K, N, C and V in one shared category, registers them
 * through the nested Registration subscriber, and polls them in Ticker after every client tick.
 * Three keys send a packet to the server on each press, and one opens the skill screen locally.
 * The descend key is treated as a held state instead, and it sends a packet only when that state
 * flips.
 */
package net.daldano.gryphonexpansion.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.daldano.gryphonexpansion.client.screen.SkillScreen;
import net.daldano.gryphonexpansion.network.CycleElementPacket;
import net.daldano.gryphonexpansion.network.FlightDescendPacket;
import net.daldano.gryphonexpansion.network.OpenAlchemyBeltPacket;
import net.daldano.gryphonexpansion.network.RiddenAttackPacket;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class ModKeyMappings {
    /**
     * All five mappings share this one category, so they are grouped together in the controls
     * menu.
     */
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(
                    Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphonexpansion"));

    /**
     * IN_GAME limits the binding to gameplay, so while a GUI screen is open it neither fires nor
     * counts as conflicting with screen keys.
     */
    public static final KeyMapping OPEN_ALCHEMY_BELT = new KeyMapping(
            "key.gryphonexpansion.open_alchemy_belt",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_B),
            CATEGORY
    );

    public static final KeyMapping OPEN_SKILL_SCREEN = new KeyMapping(
            "key.gryphonexpansion.open_skill_screen",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_K),
            CATEGORY
    );

    public static final KeyMapping CYCLE_ELEMENT = new KeyMapping(
            "key.gryphonexpansion.cycle_element",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_N),
            CATEGORY
    );

    public static final KeyMapping DESCEND_FLIGHT = new KeyMapping(
            "key.gryphonexpansion.descend_flight",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_C),
            CATEGORY
    );

    public static final KeyMapping RIDE_ATTACK = new KeyMapping(
            "key.gryphonexpansion.ride_attack",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_V),
            CATEGORY
    );

    @EventBusSubscriber(modid = "gryphonexpansion", value = Dist.CLIENT)
    public static class Registration {
        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(OPEN_ALCHEMY_BELT);
            event.register(OPEN_SKILL_SCREEN);
            event.register(CYCLE_ELEMENT);
            event.register(DESCEND_FLIGHT);
            event.register(RIDE_ATTACK);
        }
    }

    @EventBusSubscriber(modid = "gryphonexpansion", value = Dist.CLIENT)
    public static class Ticker {
        /**
         * Remembered between ticks; starting at false means the first press sends true and nothing
         * is sent while the key stays up.
         */
        private static boolean wasDescendHeld = false;

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // consumeClick returns true once per queued press, so the while loop sends one packet
            // for each press, even when several presses land in the same tick.
            while (OPEN_ALCHEMY_BELT.consumeClick()) {
                ClientPacketDistributor.sendToServer(new OpenAlchemyBeltPacket());
            }
            while (OPEN_SKILL_SCREEN.consumeClick()) {
                // The skill screen opens on the client alone, with no packet sent.
                Minecraft.getInstance().gui.setScreen(new SkillScreen());
            }
            while (CYCLE_ELEMENT.consumeClick()) {
                ClientPacketDistributor.sendToServer(new CycleElementPacket());
            }
            while (RIDE_ATTACK.consumeClick()) {
                ClientPacketDistributor.sendToServer(new RiddenAttackPacket());
            }
            // Send a packet only when the held state changes, not every tick.
            boolean descendHeld = DESCEND_FLIGHT.isDown();
            // Holding C for ten ticks sends true on the first tick and false on the tick it is
            // released, two packets in all instead of ten.
            if (descendHeld != wasDescendHeld) {
                wasDescendHeld = descendHeld;
                ClientPacketDistributor.sendToServer(new FlightDescendPacket(descendHeld));
            }
        }
    }

}
