/*
 * Runs a client-side scrubbing minigame for one limb of one mount, drawn in a fixed 560x280 design
 * space that is scaled and centered on the window. Every mouse handler converts screen coordinates
 * into that design space with toDesignX and toDesignY, the inverse of the pose transform set up in
 * extractRenderState, so hit tests and drawing share one coordinate system. Pressing the left
 * button near the wound starts a scrub, and horizontal drag travel adds to scrubProgress. Reaching
 * the cure distance sends a RemoveInfectionPacket, plays a sound and starts a tick countdown that
 * closes the screen.
 */
package net.daldano.gryphonexpansion.client.screen;

import com.mojang.blaze3d.platform.Window;

import java.util.Locale;
import java.util.Random;

import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.network.RemoveInfectionPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Scrub-to-disinfect minigame (client-only).
 * <p>
 * Interaction: hold LMB over the site and scrub side to side. Accumulated side-to-side pointer travel
 * past a threshold cleans the wound. On success a {@link RemoveInfectionPacket} is sent and the
 * screen closes.
 */
public class AntisepticMinigameScreen extends Screen {

    // Flat palette (ARGB).
    private static final int COL_SHADOW = 0xC8000000;         // translucent backdrop
    private static final int COL_PANEL = 0xFFFFFFFF;          // panel fill
    private static final int COL_PANEL_BG_ALPHA = 0xFF;
    private static final int COL_BORDER = 0xFFDDD3BD;
    private static final int COL_TEXT = 0xFF26221A;           // dark text
    private static final int COL_TEXT_DIM = 0xFF4A4438;
    private static final int COL_ACCENT = 0xFFA8791F;         // progress fill
    private static final int COL_ACCENT_STRONG = 0xFF7C5714;   // panel title accent
    private static final int COL_INFECTED = 0xFF96A028;        // infected wound
    private static final int COL_BAR_BG = 0xFFECE5D6;

    // --- per-puzzle tunables ---
    private static final int SITE_RADIUS = 16;
    /** Sum of side-to-side pointer travel past which the infection is considered cleaned. */
    private static final float SCRUB_DISTANCE_FOR_CURE = 700f;
    /** Per-update movement below this is treated as jitter, not intentional scrubbing. */
    private static final float MIN_STROKE_DELTA = 1.5f;

    // fixed-design coordinates
    private static final float REFERENCE_WIDTH = 560f;
    private static final float REFERENCE_HEIGHT = 280f;
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 2.0f;

    /**
     * Passed through unchanged to the removal packet; limbOrdinal also picks the limb name shown
     * in the panel.
     */
    private final int mountId;
    private final int limbOrdinal;

    // wound site, in reference coordinates
    private int siteX, siteY;

    /**
     * Never exceeds SCRUB_DISTANCE_FOR_CURE because each stroke is added through Math.min.
     */
    private float scrubProgress = 0f;    // 0..700, toward the cure distance
    private boolean scrubbing = false;
    /**
     * NaN means no baseline yet, so the next drag only records a position and adds no progress.
     */
    private double lastDragX = Double.NaN;

    /**
     * Counts down in tick(); zero means no close is pending.
     */
    private int closeCountdown = 0;
    private boolean succeeded = false;

    /**
     * Used only to play the scrub sound on about one in five counted strokes.
     */
    private final Random rng = new Random();

    private AntisepticMinigameScreen(int mountId, int limbOrdinal) {
        super(Component.translatable("screen.gryphonexpansion.antiseptic_minigame"));
        this.mountId = mountId;
        this.limbOrdinal = limbOrdinal;
    }

    /** Opens this minigame for the given mount + limb ordinal. */
    public static void open(int mountId, int limbOrdinal) {
        Minecraft.getInstance().gui.setScreen(new AntisepticMinigameScreen(mountId, limbOrdinal));
    }

    // --- fixed-design scale helpers ---

    /** Single scale factor mapping fixed-design pixels to actual GUI pixels, letterboxed to fit. */
    private float scaleFactor() {
        // The smaller of the two axis ratios keeps the whole design visible; a 427x240 GUI gives
        // 0.7625 and 0.857, so 0.7625 is used, then clamped to 0.5..2.0.
        Window window = Minecraft.getInstance().getWindow();
        float scaleX = (float) window.getGuiScaledWidth() / REFERENCE_WIDTH;
        float scaleY = (float) window.getGuiScaledHeight() / REFERENCE_HEIGHT;
        return Mth.clamp(Math.min(scaleX, scaleY), MIN_SCALE, MAX_SCALE);
    }

    private double toDesignX(double screenX) {
        // Undoes translate-to-center, scale, translate-back: the screen center always maps to
        // design x 280, and a point 100 GUI pixels right of it at scale 0.5 maps to 480.
        return (screenX - this.width / 2.0) / scaleFactor() + REFERENCE_WIDTH / 2.0;
    }

    private double toDesignY(double screenY) {
        return (screenY - this.height / 2.0) / scaleFactor() + REFERENCE_HEIGHT / 2.0;
    }

    // --- lifecycle ---

    @Override
    protected void init() {
        super.init();
        // Wound site sits at the horizontal center, slightly below the vertical center.
        this.siteX = Math.round(REFERENCE_WIDTH * 0.50f);
        // Gives 280 by 146 in design units; the panel, banner and hint are all placed relative to
        // this point.
        this.siteY = Math.round(REFERENCE_HEIGHT * 0.50f) + 6;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor gfx, int mx, int my, float partial) {
        // no-op: extractRenderState fills the backdrop so it is not doubled
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mx, int my, float partial) {
        // dim backdrop across the full screen
        gfx.fill(0, 0, this.width, this.height, COL_SHADOW);

        float scale = scaleFactor();
        double vmx = toDesignX(mx);
        double vmy = toDesignY(my);

        gfx.pose().pushMatrix();
        // These three steps must stay in this order to match toDesignX and toDesignY; changing one
        // without the other makes clicks land away from what is drawn.
        gfx.pose().translate(this.width / 2f, this.height / 2f);
        gfx.pose().scale(scale, scale);
        gfx.pose().translate(-REFERENCE_WIDTH / 2f, -REFERENCE_HEIGHT / 2f);

        drawSite(gfx, (int) Math.round(vmx), (int) Math.round(vmy));
        drawPanel(gfx);
        drawBanner(gfx);
        drawHint(gfx);

        // Widgets are given the design-space mouse position because they are drawn under the same
        // transform.
        super.extractRenderState(gfx, (int) Math.round(vmx), (int) Math.round(vmy), partial);
        gfx.pose().popMatrix();
    }

    private void drawSite(GuiGraphicsExtractor gfx, int mx, int my) {
        float fraction = Mth.clamp(scrubProgress / SCRUB_DISTANCE_FOR_CURE, 0f, 1f);
        // The wound grows 3 units while a scrub is held, as visual feedback.
        int radius = SITE_RADIUS + (scrubbing ? 3 : 0);

        // border ring, infected disc, cleaned-tissue disc growing with scrubbing
        fillCircle(gfx, siteX, siteY, radius + 4, COL_BORDER);
        fillCircle(gfx, siteX, siteY, radius, COL_INFECTED);
        // The cleaned disc radius scales with progress: 350 of 700 gives fraction 0.5 and, at
        // radius 16, a disc of 8.
        int clean = Math.round(radius * fraction);
        if (clean > 0) {
            fillCircle(gfx, siteX, siteY, clean, 0xFFDCE4B0);
        }

        // cursor dot while scrubbing
        if (scrubbing) {
            fillCircle(gfx, mx, my, 3, 0x66FFFFFF);
        }
    }

    /** Left-side instruction panel with a scrub progress bar. */
    private void drawPanel(GuiGraphicsExtractor gfx) {
        int pw = 170, ph = 90;
        // Centers the 90-tall panel on the wound row: 146 - 45 = 101.
        int px = 10, py = siteY - ph / 2;

        gfx.fill(px, py, px + pw, py + ph, COL_PANEL);
        gfx.fill(px, py, px + pw, py + 2, COL_BORDER);
        gfx.fill(px, py + ph - 2, px + pw, py + ph, COL_BORDER);
        gfx.fill(px, py, px + 2, py + ph, COL_BORDER);
        gfx.fill(px + pw - 2, py, px + pw, py + ph, COL_BORDER);

        int tx = px + 10, ty = py + 10;
        // floorMod wraps any ordinal into range, so -1 shows the last limb instead of throwing.
        MountLimb limb = MountLimb.values()[Math.floorMod(limbOrdinal, MountLimb.values().length)];
        gfx.text(this.font, "ANTISEPTIC - " + limb.getDisplayName().getString().toUpperCase(Locale.ROOT), tx, ty, COL_ACCENT_STRONG, false);
        ty += 14;
        gfx.text(this.font, succeeded ? "Site is clean." : (scrubbing ? "Keep scrubbing..." : "Not scrubbing"), tx, ty, COL_TEXT_DIM, false);
        ty += 16;

        int barW = pw - 20, barH = 8;
        float fraction = Mth.clamp(scrubProgress / SCRUB_DISTANCE_FOR_CURE, 0f, 1f);
        gfx.fill(tx, ty, tx + barW, ty + barH, COL_BAR_BG);
        gfx.fill(tx, ty, tx + Math.round(barW * fraction), ty + barH, COL_ACCENT);
    }

    /** Flavor text and instructions at the top of the screen. */
    private void drawBanner(GuiGraphicsExtractor gfx) {
        String flavor = succeeded ? "That should do it..." : "Let's clean this up...";
        gfx.centeredText(this.font, flavor, siteX, 16, COL_TEXT);
        String prompt = "Hold [LMB] over the site and scrub side to side.";
        gfx.centeredText(this.font, prompt, siteX, 28, COL_TEXT_DIM);
    }

    private void drawHint(GuiGraphicsExtractor gfx) {
        String hint = succeeded ? "Infection treated." : "Hold [LMB] on the site and scrub";
        gfx.centeredText(this.font, hint, siteX, (int) (REFERENCE_HEIGHT - 30), COL_TEXT_DIM);
        gfx.centeredText(this.font, "[Right-click or Esc to stop]", siteX, (int) (REFERENCE_HEIGHT - 18), 0xFF948C78);
    }

    private static void fillCircle(GuiGraphicsExtractor gfx, int cx, int cy, int radius, int color) {
        if (radius <= 0) return;
        for (int dy = -radius; dy <= radius; dy++) {
            // Each row is one horizontal span of half-width floor(sqrt(r*r - dy*dy)); the +1 on
            // the right edge makes the span 2*dx+1 wide, centered on cx.
            int dx = (int) Math.sqrt((double) radius * radius - (double) dy * dy);
            gfx.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
        }
    }

    // --- input handling ---

    private double distToSite(double mx, double my) {
        double dx = mx - siteX, dy = my - siteY;
        return Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double vmx = toDesignX(event.x());
        double vmy = toDesignY(event.y());
        // Only LMB scrub; RMB closes.
        if (event.button() == 1) {
            this.onClose();
            return true;
        }
        // The start zone reaches 24 design units from the center, 8 past the drawn radius; once
        // succeeded, no new scrub starts.
        if (event.button() == 0 && !succeeded && distToSite(vmx, vmy) <= SITE_RADIUS + 8) {
            scrubbing = true;
            lastDragX = Double.NaN; // wait for the first stroke to measure
            return true;
        }
        // Unhandled clicks go to the superclass in design coordinates so widgets under the
        // transform are hit correctly.
        return super.mouseClicked(new MouseButtonEvent(vmx, vmy, event.buttonInfo()), doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        double vmx = toDesignX(event.x());
        double vmy = toDesignY(event.y());
        // Deltas are divided by the scale only, since the center offsets cancel when two points
        // are subtracted.
        double vdx = dx / scaleFactor();
        double vdy = dy / scaleFactor();
        if (event.button() == 0 && scrubbing && !succeeded) {
            // Must stay over the site while scrubbing, otherwise breaking contact resets.
            if (distToSite(vmx, vmy) > SITE_RADIUS + 16) {
                lastDragX = Double.NaN;
                return true;
            }
            if (!Double.isNaN(lastDragX)) {
                // Only horizontal travel counts; moving from x 270 to 280 adds 10, so about 70
                // such strokes reach 700.
                double stroke = Math.abs(vmx - lastDragX);
                if (stroke >= MIN_STROKE_DELTA) {
                    scrubProgress = Math.min(SCRUB_DISTANCE_FOR_CURE, scrubProgress + (float) stroke);
                    if (rng.nextInt(5) == 0) {
                        playScrubSound();
                    }
                    if (scrubProgress >= SCRUB_DISTANCE_FOR_CURE) {
                        // triggerSuccess sets succeeded, which stops later drags from reaching
                        // this branch, so this path sends the packet once.
                        triggerSuccess();
                    }
                }
            }
            // The baseline moves even after a stroke under 1.5 units, so slow creeping is never
            // summed into progress.
            lastDragX = vmx;
            return true;
        }
        return super.mouseDragged(new MouseButtonEvent(vmx, vmy, event.buttonInfo()), vdx, vdy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0) {
            // Any left release ends the scrub, wherever the pointer is, and clears the baseline
            // for the next press.
            scrubbing = false;
            lastDragX = Double.NaN;
            return true;
        }
        return super.mouseReleased(new MouseButtonEvent(toDesignX(event.x()), toDesignY(event.y()), event.buttonInfo()));
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            this.onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    public boolean isPauseScreen() {
        return false; // overlay drawn over the live world
    }

    @Override
    public void tick() {
        super.tick();
        // The pre-decrement closes on the tick the counter reaches zero; with 30 set, that is the
        // 30th tick after success.
        if (closeCountdown > 0 && --closeCountdown == 0) {
            this.onClose();
        }
    }

    // --- completion ---

    private void triggerSuccess() {
        this.succeeded = true;
        // Clearing scrubbing stops the cursor dot and the enlarged wound from being drawn.
        this.scrubbing = false;
        this.closeCountdown = 30; // close after a short delay
        // Ask the server to remove the infection.
        ClientPacketDistributor.sendToServer(new RemoveInfectionPacket(mountId, limbOrdinal));
        playCompleteSound();
    }

    private void playScrubSound() {
        Minecraft mc = Minecraft.getInstance();
        // Sounds are played locally at the player's position and skipped when there is no player,
        // so they reach only this client.
        if (mc.player == null) return;
        mc.player.level().playLocalSound(mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                SoundEvents.WOOL_HIT, SoundSource.PLAYERS,
                0.35f, 1.4f + mc.player.getRandom().nextFloat() * 0.2f, false);
    }

    private void playCompleteSound() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        mc.player.level().playLocalSound(mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS,
                0.7f, 1.3f, false);
    }
}
