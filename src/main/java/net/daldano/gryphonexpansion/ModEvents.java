/*
 * Registers two kinds of game data when the mod loads: the attribute set for each custom creature
 * type, and the network messages that pass between client and server. Both methods are static and
 * marked @SubscribeEvent, so the class-level subscriber annotation binds them without an instance.
 * The attribute method pairs each entity type from ModEntities with the builder from that entity's
 * own class. The payload method gives each message its direction, its identifier, its codec and
 * its handler, all under one shared protocol version. Neither method keeps any state; each only
 * hands data to the event object it receives.
 */
package net.daldano.gryphonexpansion;

import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.daldano.gryphonexpansion.entity.GryphHoundEntity;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.daldano.gryphonexpansion.entity.LichMinionEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.entity.NecroticGryphonEntity;
import net.daldano.gryphonexpansion.entity.NecroticGryphonStalkerEntity;
import net.daldano.gryphonexpansion.entity.NecroticStalkerEntity;
import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.daldano.gryphonexpansion.entity.RiftTailmouthEntity;
import net.daldano.gryphonexpansion.network.AetherCylinderCastPacket;
import net.daldano.gryphonexpansion.network.CycleElementPacket;
import net.daldano.gryphonexpansion.network.FlightDescendPacket;
import net.daldano.gryphonexpansion.network.MinigameProgressPacket;
import net.daldano.gryphonexpansion.network.NovrimDialogChoicePacket;
import net.daldano.gryphonexpansion.network.NovrimFormActionPacket;
import net.daldano.gryphonexpansion.network.NovrimPulseAnimPacket;
import net.daldano.gryphonexpansion.network.OpenAlchemyBeltPacket;
import net.daldano.gryphonexpansion.network.OpenAntisepticMinigamePacket;
import net.daldano.gryphonexpansion.network.OpenDressingMinigamePacket;
import net.daldano.gryphonexpansion.network.OpenGryphonPenScreenPacket;
import net.daldano.gryphonexpansion.network.OpenHippogryphHoldPacket;
import net.daldano.gryphonexpansion.network.OpenNovrimDialogPacket;
import net.daldano.gryphonexpansion.network.OpenSerumMinigamePacket;
import net.daldano.gryphonexpansion.network.OpenShrapnelMinigamePacket;
import net.daldano.gryphonexpansion.network.ReduceBleedPacket;
import net.daldano.gryphonexpansion.network.RegisterGryphonPacket;
import net.daldano.gryphonexpansion.network.RegisterHorsePacket;
import net.daldano.gryphonexpansion.network.RemoveGryphonPacket;
import net.daldano.gryphonexpansion.network.RemoveHorsePacket;
import net.daldano.gryphonexpansion.network.RemoveInfectionPacket;
import net.daldano.gryphonexpansion.network.RemovePoisonPacket;
import net.daldano.gryphonexpansion.network.RemoveShrapnelPacket;
import net.daldano.gryphonexpansion.network.RequestWoundTreatmentPacket;
import net.daldano.gryphonexpansion.network.RiddenAttackPacket;
import net.daldano.gryphonexpansion.network.SetAlchemyModePacket;
import net.daldano.gryphonexpansion.network.SetGryphonNamePacket;
import net.daldano.gryphonexpansion.network.SetGryphonOrderPacket;
import net.daldano.gryphonexpansion.network.StartMinigamePacket;
import net.daldano.gryphonexpansion.network.SyncNovrimFormPacket;
import net.daldano.gryphonexpansion.network.SyncPlayerAbilityDataPacket;
import net.daldano.gryphonexpansion.network.ToggleBreedingPenPacket;
import net.daldano.gryphonexpansion.network.UpgradeSkillPacket;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "gryphonexpansion")
public class ModEvents {

    /**
     * Ten entity types get their attributes here. Each .get() resolves a deferred registry entry,
     * which is valid because this event fires after entity types have been registered. A living
     * entity type added to ModEntities without a matching put here has no attribute map to build
     * from.
     */
    @SubscribeEvent
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // build() turns the builder returned by createAttributes into the fixed supplier stored
        // for the type, so an entity's base stats are changed in its createAttributes method, not
        // in this call.
        event.put(ModEntities.GRYPHON.get(), GryphonEntity.createAttributes().build());
        event.put(ModEntities.LICH_MINION.get(), LichMinionEntity.createAttributes().build());
        event.put(ModEntities.HIPPOGRYPH.get(), HippogryphEntity.createAttributes().build());
        event.put(ModEntities.DEMIGRYPH.get(), DemigryphEntity.createAttributes().build());
        event.put(ModEntities.RIFT_TAILMOUTH.get(), RiftTailmouthEntity.createAttributes().build());
        event.put(ModEntities.NECROTIC_STALKER.get(), NecroticStalkerEntity.createAttributes().build());
        event.put(ModEntities.NECROTIC_GRYPHON.get(), NecroticGryphonEntity.createAttributes().build());
        event.put(ModEntities.NECROTIC_GRYPHON_STALKER.get(), NecroticGryphonStalkerEntity.createAttributes().build());
        event.put(ModEntities.NOVRIM.get(), NovrimEntity.createAttributes().build());
        event.put(ModEntities.GRYPH_HOUND.get(), GryphHoundEntity.createAttributes().build());
    }

    /**
     * Declares 33 custom payloads. Ten of them go from server to client (playToClient) and 23 go
     * from client to server (playToServer). A new message needs its own line here with the right
     * direction, or the receiving side will not accept it.
     */
    @SubscribeEvent
    public static void onRegisterPayloads(final RegisterPayloadHandlersEvent event) {
        // The version string "1" covers every payload registered below. Client and server must
        // report the same version to connect, so a change to any payload's wire layout while this
        // string stays the same lets mismatched builds connect and then fail to decode.
        final PayloadRegistrar registrar = event.registrar("1");

        // Each registration takes three things: the payload's TYPE id, the STREAM_CODEC that
        // writes and reads its fields, and a handler. The lambda only forwards payload and context
        // to the packet's static handle method, so all handling logic lives in the packet classes.
        // This first one is client-bound.
        registrar.playToClient(SyncPlayerAbilityDataPacket.TYPE, SyncPlayerAbilityDataPacket.STREAM_CODEC,
                (payload, context) -> SyncPlayerAbilityDataPacket.handle(payload, context));

        // The twelve registrations from here through ReduceBleedPacket are all server-bound. The
        // client encodes them with their codec, and only the server decodes and handles them.
        registrar.playToServer(SetGryphonNamePacket.TYPE, SetGryphonNamePacket.STREAM_CODEC,
                (payload, context) -> SetGryphonNamePacket.handle(payload, context));

        registrar.playToServer(StartMinigamePacket.TYPE, StartMinigamePacket.STREAM_CODEC,
                (payload, context) -> StartMinigamePacket.handle(payload, context));

        registrar.playToServer(SetGryphonOrderPacket.TYPE, SetGryphonOrderPacket.STREAM_CODEC,
                (payload, context) -> SetGryphonOrderPacket.handle(payload, context));

        registrar.playToServer(SetAlchemyModePacket.TYPE, SetAlchemyModePacket.STREAM_CODEC,
                (payload, context) -> SetAlchemyModePacket.handle(payload, context));

        registrar.playToServer(OpenAlchemyBeltPacket.TYPE, OpenAlchemyBeltPacket.STREAM_CODEC,
                (payload, context) -> OpenAlchemyBeltPacket.handle(payload, context));

        registrar.playToServer(OpenHippogryphHoldPacket.TYPE, OpenHippogryphHoldPacket.STREAM_CODEC,
                (payload, context) -> OpenHippogryphHoldPacket.handle(payload, context));

        registrar.playToServer(UpgradeSkillPacket.TYPE, UpgradeSkillPacket.STREAM_CODEC,
                (payload, context) -> UpgradeSkillPacket.handle(payload, context));

        registrar.playToServer(CycleElementPacket.TYPE, CycleElementPacket.STREAM_CODEC,
                (payload, context) -> CycleElementPacket.handle(payload, context));

        registrar.playToServer(AetherCylinderCastPacket.TYPE, AetherCylinderCastPacket.STREAM_CODEC,
                (payload, context) -> AetherCylinderCastPacket.handle(payload, context));

        registrar.playToServer(FlightDescendPacket.TYPE, FlightDescendPacket.STREAM_CODEC,
                (payload, context) -> FlightDescendPacket.handle(payload, context));

        registrar.playToServer(RiddenAttackPacket.TYPE, RiddenAttackPacket.STREAM_CODEC,
                (payload, context) -> RiddenAttackPacket.handle(payload, context));

        registrar.playToServer(ReduceBleedPacket.TYPE, ReduceBleedPacket.STREAM_CODEC,
                (payload, context) -> ReduceBleedPacket.handle(payload, context));

        // Three client-bound payloads in a row follow. The server sends each one to a player, and
        // only that player's client runs the handle method.
        registrar.playToClient(OpenDressingMinigamePacket.TYPE, OpenDressingMinigamePacket.STREAM_CODEC,
                (payload, context) -> OpenDressingMinigamePacket.handle(payload, context));

        registrar.playToClient(OpenShrapnelMinigamePacket.TYPE, OpenShrapnelMinigamePacket.STREAM_CODEC,
                (payload, context) -> OpenShrapnelMinigamePacket.handle(payload, context));

        registrar.playToClient(OpenSerumMinigamePacket.TYPE, OpenSerumMinigamePacket.STREAM_CODEC,
                (payload, context) -> OpenSerumMinigamePacket.handle(payload, context));

        // Two server-bound payloads come next, then one client-bound one, and then seven more
        // server-bound ones through RemoveHorsePacket.
        registrar.playToServer(RemoveShrapnelPacket.TYPE, RemoveShrapnelPacket.STREAM_CODEC,
                (payload, context) -> RemoveShrapnelPacket.handle(payload, context));

        registrar.playToServer(RemovePoisonPacket.TYPE, RemovePoisonPacket.STREAM_CODEC,
                (payload, context) -> RemovePoisonPacket.handle(payload, context));

        registrar.playToClient(OpenAntisepticMinigamePacket.TYPE, OpenAntisepticMinigamePacket.STREAM_CODEC,
                (payload, context) -> OpenAntisepticMinigamePacket.handle(payload, context));

        registrar.playToServer(RemoveInfectionPacket.TYPE, RemoveInfectionPacket.STREAM_CODEC,
                (payload, context) -> RemoveInfectionPacket.handle(payload, context));

        registrar.playToServer(RequestWoundTreatmentPacket.TYPE, RequestWoundTreatmentPacket.STREAM_CODEC,
                (payload, context) -> RequestWoundTreatmentPacket.handle(payload, context));

        registrar.playToServer(RegisterGryphonPacket.TYPE, RegisterGryphonPacket.STREAM_CODEC,
                (payload, context) -> RegisterGryphonPacket.handle(payload, context));

        registrar.playToServer(RemoveGryphonPacket.TYPE, RemoveGryphonPacket.STREAM_CODEC,
                (payload, context) -> RemoveGryphonPacket.handle(payload, context));

        registrar.playToServer(ToggleBreedingPenPacket.TYPE, ToggleBreedingPenPacket.STREAM_CODEC,
                (payload, context) -> ToggleBreedingPenPacket.handle(payload, context));

        registrar.playToServer(RegisterHorsePacket.TYPE, RegisterHorsePacket.STREAM_CODEC,
                (payload, context) -> RegisterHorsePacket.handle(payload, context));

        registrar.playToServer(RemoveHorsePacket.TYPE, RemoveHorsePacket.STREAM_CODEC,
                (payload, context) -> RemoveHorsePacket.handle(payload, context));

        // Both of the next two are client-bound, so their handlers run only when the server pushes
        // them to a player.
        registrar.playToClient(MinigameProgressPacket.TYPE, MinigameProgressPacket.STREAM_CODEC,
                (payload, context) -> MinigameProgressPacket.handle(payload, context));

        registrar.playToClient(OpenGryphonPenScreenPacket.TYPE, OpenGryphonPenScreenPacket.STREAM_CODEC,
                (payload, context) -> OpenGryphonPenScreenPacket.handle(payload, context));

        // This one opens the dialog on the client. It is client-bound, while
        // NovrimDialogChoicePacket just below travels the other way, from client to server.
        registrar.playToClient(OpenNovrimDialogPacket.TYPE, OpenNovrimDialogPacket.STREAM_CODEC,
                (payload, context) -> OpenNovrimDialogPacket.handle(payload, context));

        registrar.playToServer(NovrimDialogChoicePacket.TYPE, NovrimDialogChoicePacket.STREAM_CODEC,
                (payload, context) -> NovrimDialogChoicePacket.handle(payload, context));

        // Server-bound, like the dialog choice above it. The two registrations after it are the
        // last ones, and both are client-bound.
        registrar.playToServer(NovrimFormActionPacket.TYPE, NovrimFormActionPacket.STREAM_CODEC,
                (payload, context) -> NovrimFormActionPacket.handle(payload, context));

        registrar.playToClient(SyncNovrimFormPacket.TYPE, SyncNovrimFormPacket.STREAM_CODEC,
                (payload, context) -> SyncNovrimFormPacket.handle(payload, context));

        registrar.playToClient(NovrimPulseAnimPacket.TYPE, NovrimPulseAnimPacket.STREAM_CODEC,
                (payload, context) -> NovrimPulseAnimPacket.handle(payload, context));

    }

}
