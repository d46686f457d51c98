package net.daldano.gryphonexpansion.client.screen;

import java.util.Locale;

import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.network.ReduceBleedPacket;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Wound-dressing minigame. While bleed remains, holding LMB and circling clockwise around the
 * wound builds up a lap. Each full lap lowers the bleed locally and sends the same amount to the
 * server in a ReduceBleedPacket.
 */
public class DressingMinigameScreen extends Screen {
    private static final int COL_SHADOW = 0xC8000000;
    private static final int COL_PANEL = 0xFFFFFFFF;
    private static final int COL_PANEL_BG_ALPHA = 0xFF;
    private static final int COL_BORDER = 0xFFDDD3BD;
    private static final int COL_TEXT = 0xFF26221A;
    private static final int COL_TEXT_DIM = 0xFF4A4438;
    private static final int COL_ACCENT = 0xFFA8791F;
    private static final int COL_ACCENT_STRONG = 0xFF7C5714;
    private static final int COL_BLEED = 0xFF9C2B2B;
    private static final int COL_BAR_BG = 0xFFECE5D6;

    /**
     * Laps needed to take the starting bleed to zero, e.g. initialBleed 60 removes 10 per lap.
     */
    private static final float REVOLUTIONS_TO_FULL_TREAT = 6.0f;
    private static final float MIN_WRAP_RADIUS = 20f;
    private static final float MAX_WRAP_RADIUS = 110f;
    /**
     * Per-drag-event angle limits in radians. Anything outside them is skipped without grading.
     * 1.6 rad is about 92 degrees.
     */
    private static final double MIN_ANGLE_DELTA = 0.003;
    private static final double MAX_ANGLE_DELTA = 1.6;

    /**
     * Design size of the panel. Everything below is drawn and hit-tested in this space and then
     * scaled, e.g. a 1120x560 gui-scaled window gives min(2.0, 2.0) = 2.0.
     */
    private static final float REFERENCE_WIDTH = 560f;
    private static final float REFERENCE_HEIGHT = 280f;
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 2.0f;

    private final int mountId;
    private final int limbOrdinal;
    private final float initialBleed;
    private float currentBleed;

    private boolean lmbHeld = false;
    /**
     * NaN means "no previous angle yet". It is reset on every LMB press, so the first drag after a
     * press only seeds it.
     */
    private double lastAngle = Double.NaN;
    private float lapRadians = 0f;

    // center in design/virtual coordinates, computed in init().
    private int centerX;
    private int centerY;

    private DressingMinigameScreen(int mountId, int limbOrdinal, float bleed) {
        super(Component.translatable("screen.gryphonexpansion.dressing_minigame"));
        this.mountId = mountId;
        this.limbOrdinal = limbOrdinal;
        initialBleed = bleed;
        currentBleed = bleed;
    }

    public static void open(int mountId, int limbOrdinal, float bleed) {
        net.minecraft.client.Minecraft.getInstance().gui.setScreen(new DressingMinigameScreen(mountId, limbOrdinal, bleed));
    }

    // how much to scale the reference-sized panel to fit the current window
    private float scaleFactor() {
        com.mojang.blaze3d.platform.Window w = net.minecraft.client.Minecraft.getInstance().getWindow();
        float scale = Math.min(
                w.getGuiScaledWidth() / REFERENCE_WIDTH,
                w.getGuiScaledHeight() / REFERENCE_HEIGHT);
        return Mth.clamp(scale, MIN_SCALE, MAX_SCALE);
    }

    // real screen position (0,0 top-left) -> the panel's own design/virtual space
    private double toDesignX(double screenX) {
        // Inverse of the pose in extractRenderState (center, scale, shift by half the reference
        // size), e.g. width 840, scale 1.5, screenX 420 maps to 280, the design center.
        return (screenX - this.width / 2.0) / scaleFactor() + REFERENCE_WIDTH / 2.0;
    }

    private double toDesignY(double screenY) {
        return (screenY - this.height / 2.0) / scaleFactor() + REFERENCE_HEIGHT / 2.0;
    }

    @Override
    protected void init() {
        super.init();
        // center the wound on the fixed reference-sized panel, regardless of window size.
        centerX = Math.round(REFERENCE_WIDTH / 2f);
        // Both values are design units, so the +6 shift scales along with the panel.
        centerY = Math.round(REFERENCE_HEIGHT / 2f) + 6;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor gfx, int mx, int my, float partial) {}

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mx, int my, float partial) {
        // Drawn before the pose push, so the shadow covers the whole real window, not just the
        // scaled panel.
        gfx.fill(0, 0, this.width, this.height, COL_SHADOW);

        float scale = scaleFactor();
        // real mouse position mapped into the design/virtual space of our scaled-up panel.
        int vmx = (int) Math.round(toDesignX(mx));
        int vmy = (int) Math.round(toDesignY(my));

        gfx.pose().pushMatrix();
        gfx.pose().translate(this.width / 2f, this.height / 2f);
        gfx.pose().scale(scale, scale);
        gfx.pose().translate(-REFERENCE_WIDTH / 2f, -REFERENCE_HEIGHT / 2f);

        drawWound(gfx);
        drawPanel(gfx);
        drawBanner(gfx);
        drawHint(gfx);

        // Widgets sit inside the scaled pose, so they get the mouse in design coordinates.
        super.extractRenderState(gfx, vmx, vmy, partial);

        gfx.pose().popMatrix();
    }

    // the wound itself, centered in the middle of the panel. it shrinks as the limb
    // is dressed, and a small progress ring shows how far the current wrap lap is.
    private void drawWound(GuiGraphicsExtractor gfx) {
        // max(1, ...) avoids dividing by zero bleed. Radius runs from 54 at full bleed to 34 when
        // dressed, e.g. 30 of 60 gives 34 + 10 = 44.
        float fraction = Mth.clamp(currentBleed / Math.max(1f, initialBleed), 0f, 1f);
        int radius = 34 + Math.round(20f * fraction);
        fillCircle(gfx, centerX, centerY, radius + 4, COL_BORDER);
        fillCircle(gfx, centerX, centerY, radius, COL_BLEED);
        fillCircle(gfx, centerX, centerY, Math.max(0, radius - 10), 0xFFB84A4A);

        int ringRadius = radius + 14;
        // advanceWrap keeps lapRadians below 2π, so this stays under 1.
        float lapFraction = lapRadians / (float) (2.0 * Math.PI);
        drawProgressRing(gfx, centerX, centerY, ringRadius, lapFraction);
    }

    // a side panel off to the left edge of the wound, well clear of it, holding the limb
    // name, the wound's current state, and the wrap progress bar.
    private void drawPanel(GuiGraphicsExtractor gfx) {
        int pw = 170, ph = 96;
        int px = 10, py = centerY - ph / 2;
        gfx.fill(px, py, px + pw, py + ph, COL_PANEL);
        gfx.fill(px, py, px + pw, py + 2, COL_BORDER);
        gfx.fill(px, py + ph - 2, px + pw, py + ph, COL_BORDER);
        gfx.fill(px, py, px + 2, py + ph, COL_BORDER);
        gfx.fill(px + pw - 2, py, px + pw, py + ph, COL_BORDER);

        int tx = px + 10, ty = py + 10;
        // floorMod keeps any ordinal in range, e.g. -1 picks the last limb.
        MountLimb limb = MountLimb.values()[Math.floorMod(limbOrdinal, MountLimb.values().length)];
        gfx.text(font, "WOUND TENDING - " + limb.getDisplayName().getString().toUpperCase(Locale.ROOT), tx, ty, COL_ACCENT_STRONG, false);
        ty += 14;
        gfx.text(font, "Bleed: " + Math.round(currentBleed) + " / 100", tx, ty, COL_BLEED, false);
        ty += 12;
        // the count turns red when only one bandage (or none) is left.
        int bandageCount = heldBandageCount();
        gfx.text(font, "Bandages: " + bandageCount, tx, ty, bandageCount <= 1 ? COL_BLEED : COL_TEXT_DIM, false);
        ty += 16;

        int barW = pw - 20, barH = 6;
        float lapFraction = Mth.clamp(lapRadians / (float) (2.0 * Math.PI), 0f, 1f);
        gfx.fill(tx, ty, tx + barW, ty + barH, COL_BAR_BG);
        gfx.fill(tx, ty, tx + Math.round(barW * lapFraction), ty + barH, COL_ACCENT);
    }

    // bandages in the local player's inventory, counted client-side for display only.
    private int heldBandageCount() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.player == null) return 0;
        return mc.player.getInventory().countItem(net.daldano.gryphonexpansion.item.ModItems.BANDAGES.get());
    }

    // the instructions banner across the top of the panel.
    private void drawBanner(GuiGraphicsExtractor gfx) {
        gfx.centeredText(font, "Wrap the wound clockwise, nice and steady...", centerX, 16, COL_TEXT);
        gfx.centeredText(font, "Hold [LMB] and circle around the wound - reversing loses the current wrap.", centerX, 28, COL_TEXT_DIM);
    }

    private void drawHint(GuiGraphicsExtractor gfx) {
        String hint;
        if (currentBleed <= 0f) hint = "Wound dressed.";
        else if (lmbHeld) hint = "Keep circling clockwise!";
        else hint = "Hold [LMB] and circle the wound";
        gfx.centeredText(font, hint, centerX, 250, COL_TEXT_DIM);
        gfx.centeredText(font, "[Right-click or Esc to stop]", centerX, 262, 0xFF948C78);
    }

    private static void fillCircle(GuiGraphicsExtractor gfx, int cx, int cy, int radius, int color) {
        if (radius <= 0) return;
        for (int y = -radius; y <= radius; y++) {
            int dx = (int) Math.sqrt((double) radius * radius - (double) y * y);
            gfx.fill(cx - dx, cy + y, cx + dx + 1, cy + y + 1, color);
        }
    }

    private static void drawProgressRing(GuiGraphicsExtractor gfx, int cx, int cy, int radius, float fraction) {
        int segments = 48;
        // e.g. fraction 0.5 lights 24 of the 48 dots.
        int filled = Math.round(segments * Mth.clamp(fraction, 0f, 1f));
        for (int i = 0; i < segments; i++) {
            // -π/2 starts the ring at the top. With screen y growing downward, rising i runs
            // clockwise, the same direction as the wrap.
            double angle = (i / (double) segments) * 2.0 * Math.PI - Math.PI / 2.0;
            int x = cx + (int) (Math.cos(angle) * radius);
            int y = cy + (int) (Math.sin(angle) * radius);
            int color = i < filled ? COL_ACCENT : 0x66DDD3BD;
            gfx.fill(x - 1, y - 1, x + 2, y + 2, color);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // widgets (buttons etc.) are laid out in the same design/virtual space we draw in,
        // so convert the real click position to that space too before passing it on.
        double vmx = toDesignX(event.x());
        double vmy = toDesignY(event.y());
        // Right-click closes the screen and is consumed, so widgets never see it.
        if (event.button() == 1) { onClose(); return true; }
        // LMB is consumed only while bleed remains. Once dressed, it falls through to the widgets.
        if (event.button() == 0 && currentBleed > 0f) { lmbHeld = true; lastAngle = Double.NaN; return true; }
        return super.mouseClicked(new MouseButtonEvent(vmx, vmy, event.buttonInfo()), doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        double vmx = toDesignX(event.x());
        double vmy = toDesignY(event.y());
        float scale = scaleFactor();
        // dx/dy arrive in real pixels. Dividing by the scale puts them in design units like the
        // position.
        double vdx = dx / scale;
        double vdy = dy / scale;
        if (event.button() != 0 || !lmbHeld || currentBleed <= 0f) return super.mouseDragged(new MouseButtonEvent(vmx, vmy, event.buttonInfo()), vdx, vdy);

        // angle relative to the wound center -- that's what makes this circular. all
        // distances/deltas below are in design/virtual space, so the same thresholds work
        // regardless of how big the window scales the panel.
        double currAngle = Math.atan2(vmy - centerY, vmx - centerX);
        if (Double.isNaN(lastAngle)) {
            // just acquired the wound -- start tracking from here, nothing to compare yet.
            lastAngle = currAngle;
            return true;
        }

        // Brings the delta into [-π, π] so crossing the atan2 seam isn't a huge jump, e.g. 3.1 to
        // -3.1 gives about +0.083, not -6.2.
        double delta = currAngle - lastAngle;
        while (delta > Math.PI) delta -= 2.0 * Math.PI;
        while (delta < -Math.PI) delta += 2.0 * Math.PI;

        // too small to be a real drag (pixel jitter), or an impossible jump (snapped in
        // from another spot) -- ignore it without grading.
        if (Math.abs(delta) < MIN_ANGLE_DELTA || Math.abs(delta) > MAX_ANGLE_DELTA) {
            // The angle is still updated so the next delta is measured from here.
            lastAngle = currAngle;
            return true;
        }

        double ddx = vmx - centerX;
        double ddy = vmy - centerY;
        double dist = Math.sqrt(ddx * ddx + ddy * ddy);
        // waving the cursor outside the circle entirely -- not a wrap, just moving the hand.
        if (dist < MIN_WRAP_RADIUS || dist > MAX_WRAP_RADIUS) {
            lastAngle = currAngle;
            return true;
        }

        // screen y grows downward, so a positive angle delta is clockwise on screen.
        if (delta > 0) {
            advanceWrap((float) delta);
        } else {
            // moving against the wrap direction loses the current lap's progress so far.
            lapRadians = 0f;
        }
        lastAngle = currAngle;
        return true;
    }

    private void advanceWrap(float delta) {
        lapRadians += delta;
        // Since delta is at most MAX_ANGLE_DELTA, at most one lap completes per call, and one
        // subtraction brings lapRadians back under 2π.
        if (lapRadians < 2.0 * Math.PI) return;
        lapRadians -= (float) (2.0 * Math.PI);
        // Based on initialBleed, so every lap removes the same amount. The packet carries the full
        // amount even when the local value clamps at zero.
        float bleedPerLap = initialBleed / REVOLUTIONS_TO_FULL_TREAT;
        currentBleed = Math.max(0f, currentBleed - bleedPerLap);
        ClientPacketDistributor.sendToServer(new ReduceBleedPacket(mountId, limbOrdinal, bleedPerLap));
        playWrapSound();
        // the screen stays open after a full dressing (bleed 0); the player closes it
        // themselves (Esc / right-click) when they're done.
        if (currentBleed <= 0f) playHealedSound();
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // LMB release always ends the wrap and is never forwarded to widgets.
        if (event.button() == 0) { lmbHeld = false; return true; }
        return super.mouseReleased(new MouseButtonEvent(toDesignX(event.x()), toDesignY(event.y()), event.buttonInfo()));
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) { onClose(); return true; }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() { return false; }

    private void playWrapSound() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.player == null) return;
        mc.player.level().playLocalSound(
                mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                SoundEvents.WOOL_PLACE, net.minecraft.sounds.SoundSource.PLAYERS,
                0.4f, 0.9f + mc.player.getRandom().nextFloat() * 0.2f, false);
    }

    private void playHealedSound() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.player == null) return;
        mc.player.level().playLocalSound(
                mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                SoundEvents.PLAYER_LEVELUP, net.minecraft.sounds.SoundSource.PLAYERS,
                0.7f, 1.3f, false);
    }
}
