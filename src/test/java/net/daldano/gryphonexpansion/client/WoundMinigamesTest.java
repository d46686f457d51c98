/*
 * Plays each of the four wound minigame screens with mouse events and checks the gryphon's wound
 * values after each attempt. The helpers turn points in the 560x280 design space into screen
 * pixels through scale, sx and sy, so press, drag and release can name points the way the minigame
 * layouts do. The dressing screen is opened through the gryphon screen's Health tab, and the other
 * three by sending the request packet directly. Each minigame is first played wrongly and checked
 * unchanged, then played as asked and checked cured. Supplies sit in inventory slots 30 to 32,
 * which are emptied in the finally block along with discarding the gryphon.
 */
package net.daldano.gryphonexpansion.client;

import static net.daldano.gryphonexpansion.client.ClientWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.client.screen.AntisepticMinigameScreen;
import net.daldano.gryphonexpansion.client.screen.DressingMinigameScreen;
import net.daldano.gryphonexpansion.client.screen.HealthTabRenderer;
import net.daldano.gryphonexpansion.client.screen.SerumMinigameScreen;
import net.daldano.gryphonexpansion.client.screen.ShrapnelMinigameScreen;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.entity.WoundTreatmentKind;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.network.RequestWoundTreatmentPacket;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/** Job 7: each wound minigame, played as its screen asks, ends in its packet; played wrong, it does not. */
class WoundMinigamesTest {
    /**
     * The first limb in declaration order. Every wound is applied to and treated on this one limb,
     * and its ordinal goes into each request packet.
     */
    private static final MountLimb LIMB = MountLimb.values()[0];

    /** The minigames lay out a 560x280 design scaled about the screen centre. */
    private static double scale() {
        var w = mc().getWindow();
        // The smaller of the two ratios is used, so the whole design fits on screen, and the
        // result is held to 0.5..2.0. For example, a 1120x560 scaled window gives min(2, 2) = 2,
        // and a 427x240 window gives min(0.7625, 0.857) = 0.7625.
        return Math.clamp(Math.min(w.getGuiScaledWidth() / 560.0, w.getGuiScaledHeight() / 280.0), 0.5, 2.0);
    }
    /**
     * A design x is offset from the design centre 280, scaled, then added to the screen centre. At
     * scale 1 on a 600-wide screen, design 340 becomes 60 + 300 = 360. sy does the same with the
     * centre 140.
     */
    private static double sx(double x) { return (x - 280) * scale() + screen().width / 2.0; }
    private static double sy(double y) { return (y - 140) * scale() + screen().height / 2.0; }
    private static MouseButtonEvent ev(double x, double y) { return new MouseButtonEvent(sx(x), sy(y), new MouseButtonInfo(0, 0)); }
    private static void press(double x, double y) { screen().mouseClicked(ev(x, y), false); }
    /**
     * The drag deltas are scaled as well, so a 4-unit design step reaches the screen as 4 * scale
     * pixels, matching the scaled position.
     */
    private static void drag(double x, double y, double dx, double dy) { screen().mouseDragged(ev(x, y), dx * scale(), dy * scale()); }
    private static void release() { screen().mouseReleased(ev(0, 0)); }

    /**
     * Sends the treatment request straight away, then ticks once before the caller checks which
     * screen is open.
     */
    private static void request(GryphonEntity g, WoundTreatmentKind kind) {
        ClientPacketDistributor.sendToServer(new RequestWoundTreatmentPacket(g.getId(), LIMB.ordinal(), kind.ordinal()));
        TestHost.tick(1);
    }

    /** As the player asks: the staff opens the gryphon screen, the Health tab's limb dot opens the wound menu, its first row is picked. */
    private static void requestThroughTheGryphonScreen(GryphonEntity g) {
        // The staff is held only for the interact call and is cleared right after, so the later
        // clicks happen with an empty hand.
        player().setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.GRYPHON_COMMAND_STAFF.get()));
        g.interact(player(), net.minecraft.world.InteractionHand.MAIN_HAND);
        player().setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        TestHost.tick(1);
        click("Health");
        // The Health panel is taken as 320x300 centred on the screen. The scan covers its top 280
        // rows.
        int left = (screen().width - 320) / 2, top = (screen().height - 300) / 2;
        for (int x = left; x < left + 320; x++) for (int y = top; y < top + 280; y++) {
            // Every pixel is tested with dotAt, and the first pixel that maps to LIMB is clicked
            // to open the wound menu.
            if (HealthTabRenderer.dotAt(HealthTabRenderer.MountKind.GRYPHON, left, top, true, x, y) != LIMB) continue;
            screen().mouseClicked(new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0)), false);
            assertTrue(text().contains("Dress Wound"), text());
            // The menu's first row is expected 6 px right of and below the pixel that opened it.
            screen().mouseClicked(new MouseButtonEvent(x + 6, y + 6, new MouseButtonInfo(0, 0)), false);
            TestHost.tick(1);
            return;
        }
        // Reached only when no pixel in the scanned area maps to LIMB.
        throw new AssertionError("no dot for " + LIMB);
    }

    /** Drags round the wound centre (280, 146) at radius 60, a step of 0.1 rad per move; positive turns clockwise on screen. */
    private static void circle(double turns) {
        // The press starts at angle 0 on the circle, 60 units right of the centre.
        press(340, 146);
        // There is one step per 0.1 rad, plus one. For turns 1.05, round(65.97) = 66, plus 1 gives
        // 67, so the loop makes 68 drags ending at 6.7 rad, just past 2π. For -1.2, it makes 77
        // drags ending at -7.6 rad.
        int steps = (int) Math.round(Math.abs(turns) * 2 * Math.PI / 0.1) + 1;
        for (int i = 0; i <= steps; i++) {
            // Screen y grows downward, so an increasing angle moves clockwise on screen and a
            // negative sign reverses it.
            double a = Math.signum(turns) * i * 0.1;
            drag(280 + 60 * Math.cos(a), 146 + 60 * Math.sin(a), 1, 1);
        }
        release();
    }

    @Test
    void eachWoundMinigameEndsInItsPacketOnlyWhenPlayedAsAsked() {
        at(80600, () -> {
            GryphonEntity g = spawn(ModEntities.GRYPHON::get, 80602, 0.5);
            g.tame(player());
            var inv = player().getInventory();
            try {
                inv.setItem(30, new ItemStack(ModItems.BANDAGES.get(), 16));
                inv.setItem(31, new ItemStack(ModItems.FILLED_SYRINGE.get()));
                inv.setItem(32, new ItemStack(ModItems.ANTISEPTIC.get(), 2));

                // The assertions below expect six wounds of 10 to total a bleed of 60, cured in
                // steps of 10.
                for (int i = 0; i < 6; i++) g.applyWound(LIMB, 10); // under 12 a wound never rolls shrapnel
                requestThroughTheGryphonScreen(g);
                assertInstanceOf(DressingMinigameScreen.class, screen());
                // The wrong way is tried over more than a full lap, so an unchanged bleed shows
                // that direction, not distance, decides.
                circle(-1.2);
                TestHost.tick(1);
                assertEquals(60f, g.getBleed(LIMB), 0.01f, "wrapping the wrong way does nothing");
                circle(1.05);
                TestHost.tick(1);
                assertEquals(50f, g.getBleed(LIMB), 0.01f, "one clockwise lap takes a sixth");
                // Five more clockwise laps take the remaining 50 down to 0.
                for (int i = 0; i < 5; i++) circle(1.05);
                TestHost.tick(1);
                assertEquals(0f, g.getBleed(LIMB), 0.01f);
                assertTrue(inv.getItem(30).getCount() < 16, "bandages used");
                screen().onClose();

                g.setShrapnel(LIMB, true);
                request(g, WoundTreatmentKind.SHRAPNEL);
                assertInstanceOf(ShrapnelMinigameScreen.class, screen());
                // The pieces array is private, so it is read by reflection to learn where each
                // shard is embedded and which way it points.
                Field piecesField = ShrapnelMinigameScreen.class.getDeclaredField("pieces");
                piecesField.setAccessible(true);
                Object pieces = piecesField.get(screen());
                for (int i = 0; i < Array.getLength(pieces); i++) {
                    Object p = Array.get(pieces, i);
                    float ex = field(p, "embedX"), ey = field(p, "embedY"), deg = field(p, "angleDeg");
                    // Unit vector along the piece's angle. Both the yank and the slow pull move
                    // along it.
                    double ax = Math.cos(Math.toRadians(deg)), ay = Math.sin(Math.toRadians(deg));
                    press(ex, ey);
                    // A single 30-unit move at once.
                    drag(ex + ax * 30, ey + ay * 30, ax * 30, ay * 30); // a yank: the grip slips
                    assertTrue(g.hasShrapnel(LIMB));
                    press(ex, ey);
                    // Then eleven moves of 4 units each, from 4 out to 44 along the same axis.
                    for (int d = 4; d <= 44; d += 4) drag(ex + ax * d, ey + ay * d, ax * 4, ay * 4);
                    release();
                }
                TestHost.tick(1);
                // Checked once, after every piece has been pulled.
                assertFalse(g.hasShrapnel(LIMB));
                screen().onClose();

                g.setPoison(LIMB, true);
                request(g, WoundTreatmentKind.POISON);
                assertInstanceOf(SerumMinigameScreen.class, screen());
                // Pressing on the site holds the needle there for 30 ticks before it is dragged
                // off.
                press(280, 146);
                TestHost.tick(30);
                drag(280, 200, 0, 54); // off the site: injection stops
                TestHost.tick(40);
                assertTrue(g.hasPoison(LIMB));
                // A fresh press held for 40 ticks on the site completes the injection.
                press(280, 146);
                TestHost.tick(40);
                assertFalse(g.hasPoison(LIMB));
                assertTrue(inv.getItem(31).is(ModItems.SYRINGE.get()), "syringe emptied");
                screen().onClose();

                g.setInfection(LIMB, true);
                request(g, WoundTreatmentKind.INFECTION);
                assertInstanceOf(AntisepticMinigameScreen.class, screen());
                press(280, 146);
                for (int i = 0; i < 200; i++) drag(280 + (i % 2 == 0 ? 1 : 0), 146, 1, 0); // strokes too short to scrub
                TestHost.tick(1);
                assertTrue(g.hasInfection(LIMB));
                // Eighty strokes alternate between 270 and 290, each a 20-unit move.
                for (int i = 0; i < 80; i++) drag(i % 2 == 0 ? 270 : 290, 146, 20, 0);
                TestHost.tick(1);
                assertFalse(g.hasInfection(LIMB));
                // One of the two antiseptic uses is spent.
                assertEquals(1, inv.getItem(32).getCount());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            } finally {
                // Runs even when an assertion fails, so the slots are emptied and the gryphon
                // removed for later tests.
                for (int s = 30; s <= 32; s++) inv.setItem(s, ItemStack.EMPTY);
                g.discard();
            }
        });
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses, and the field
     * is read as a float.
     */
    private static float field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(o);
    }
}
