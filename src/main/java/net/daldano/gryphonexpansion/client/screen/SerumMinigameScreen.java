package net.daldano.gryphonexpansion.client.screen;

import com.mojang.blaze3d.platform.Window;

import java.util.Locale;

import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.network.RemovePoisonPacket;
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
 * Serum-injection minigame (client-only), the poison treatment.
 * <p>
 * Interaction: hold LMB on the injection site to press the plunger. Serum flows only while the
 * button is held over the site; once the syringe is empty a {@link RemovePoisonPacket} is sent and
 * the screen closes.
 */
public class SerumMinigameScreen extends Screen {

    // Flat palette (ARGB), shared with the other treatment minigames.
    private static final int COL_SHADOW = 0xC8000000;
    private static final int COL_PANEL = 0xFFFFFFFF;
    private static final int COL_BORDER = 0xFFDDD3BD;
    private static final int COL_TEXT = 0xFF26221A;
    private static final int COL_TEXT_DIM = 0xFF4A4438;
    private static final int COL_ACCENT = 0xFFA8791F;
    private static final int COL_ACCENT_STRONG = 0xFF7C5714;
    private static final int COL_POISONED = 0xFF6B3F8C;        // poisoned tissue
    private static final int COL_SERUM = 0xFF7FC4D9;           // serum spreading from the site
    private static final int COL_BAR_BG = 0xFFECE5D6;

    // --- per-puzzle tunables ---
    private static final int SITE_RADIUS = 16;
    /** Ticks of holding LMB on the site that empty the syringe: 60 ticks is 3 seconds. */
    private static final int INJECT_TICKS_FOR_CURE = 60;

    // fixed-design coordinates
    private static final float REFERENCE_WIDTH = 560f;
    private static final float REFERENCE_HEIGHT = 280f;
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 2.0f;

    /**
     * These IDs are passed unchanged to RemovePoisonPacket on success.
     */
    private final int mountId;
    private final int limbOrdinal;

    // injection site, in reference coordinates
    private int siteX, siteY;

    private int injectTicks = 0;         // 0..60, toward an empty syringe
    private boolean injecting = false;

    /**
     * This counts client ticks until the screen closes; 0 means no close is pending.
     */
    private int closeCountdown = 0;
    private boolean succeeded = false;

    /**
     * Private constructor; instances are created through open().
     */
    private SerumMinigameScreen(int mountId, int limbOrdinal) {
        super(Component.translatable("screen.gryphonexpansion.serum_minigame"));
        this.mountId = mountId;
        this.limbOrdinal = limbOrdinal;
    }

    /** Opens this minigame for the given mount + limb ordinal. */
    public static void open(int mountId, int limbOrdinal) {
        // This replaces whatever screen is currently shown.
        Minecraft.getInstance().gui.setScreen(new SerumMinigameScreen(mountId, limbOrdinal));
    }

    // --- fixed-design scale helpers ---

    /** Single scale factor mapping fixed-design pixels to actual GUI pixels, letterboxed to fit. */
    private float scaleFactor() {
        Window window = Minecraft.getInstance().getWindow();
        float scaleX = (float) window.getGuiScaledWidth() / REFERENCE_WIDTH;
        float scaleY = (float) window.getGuiScaledHeight() / REFERENCE_HEIGHT;
        return Mth.clamp(Math.min(scaleX, scaleY), MIN_SCALE, MAX_SCALE);
    }

    private double toDesignX(double screenX) {
        // Inverse of the pose transform in extractRenderState.
        return (screenX - this.width / 2.0) / scaleFactor() + REFERENCE_WIDTH / 2.0;
    }

    private double toDesignY(double screenY) {
        return (screenY - this.height / 2.0) / scaleFactor() + REFERENCE_HEIGHT / 2.0;
    }

    // --- lifecycle ---

    @Override
    protected void init() {
        super.init();
        // Injection site sits at the horizontal center, slightly below the vertical center.
        this.siteX = Math.round(REFERENCE_WIDTH * 0.50f);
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

        // Center, scale, then shift back by half the design size.
        gfx.pose().pushMatrix();
        gfx.pose().translate(this.width / 2f, this.height / 2f);
        gfx.pose().scale(scale, scale);
        gfx.pose().translate(-REFERENCE_WIDTH / 2f, -REFERENCE_HEIGHT / 2f);

        drawSite(gfx);
        drawPanel(gfx);
        drawBanner(gfx);
        drawHint(gfx);

        super.extractRenderState(gfx, (int) Math.round(vmx), (int) Math.round(vmy), partial);
        gfx.pose().popMatrix();
    }

    private void drawSite(GuiGraphicsExtractor gfx) {
        float fraction = injectFraction();
        // The site swells by 3 px while the plunger is pressed.
        int radius = SITE_RADIUS + (injecting ? 3 : 0);

        // border ring, poisoned disc, serum disc spreading as the syringe empties
        fillCircle(gfx, siteX, siteY, radius + 4, COL_BORDER);
        fillCircle(gfx, siteX, siteY, radius, COL_POISONED);
        int serum = Math.round(radius * fraction);
        if (serum > 0) {
            fillCircle(gfx, siteX, siteY, serum, COL_SERUM);
        }
        // needle mark in the middle of the site
        fillCircle(gfx, siteX, siteY, 2, COL_TEXT);
    }

    /** Left-side instruction panel with the syringe level. */
    private void drawPanel(GuiGraphicsExtractor gfx) {
        int pw = 170, ph = 90;
        int px = 10, py = siteY - ph / 2;

        gfx.fill(px, py, px + pw, py + ph, COL_PANEL);
        gfx.fill(px, py, px + pw, py + 2, COL_BORDER);
        gfx.fill(px, py + ph - 2, px + pw, py + ph, COL_BORDER);
        gfx.fill(px, py, px + 2, py + ph, COL_BORDER);
        gfx.fill(px + pw - 2, py, px + pw, py + ph, COL_BORDER);

        int tx = px + 10, ty = py + 10;
        // floorMod wraps out-of-range or negative ordinals onto a valid limb instead of throwing.
        MountLimb limb = MountLimb.values()[Math.floorMod(limbOrdinal, MountLimb.values().length)];
        gfx.text(this.font, "SERUM - " + limb.getDisplayName().getString().toUpperCase(Locale.ROOT), tx, ty, COL_ACCENT_STRONG, false);
        ty += 14;
        gfx.text(this.font, succeeded ? "Syringe empty." : (injecting ? "Injecting..." : "Not injecting"), tx, ty, COL_TEXT_DIM, false);
        ty += 16;

        // The bar shows the serum left in the syringe, so it drains as the injection goes on.
        int barW = pw - 20, barH = 8;
        gfx.fill(tx, ty, tx + barW, ty + barH, COL_BAR_BG);
        gfx.fill(tx, ty, tx + Math.round(barW * (1f - injectFraction())), ty + barH, COL_ACCENT);
    }

    /** Flavor text and instructions at the top of the screen. */
    private void drawBanner(GuiGraphicsExtractor gfx) {
        String flavor = succeeded ? "The serum is working..." : "Steady hands now...";
        gfx.centeredText(this.font, flavor, siteX, 16, COL_TEXT);
        String prompt = "Hold [LMB] on the site until the syringe is empty.";
        gfx.centeredText(this.font, prompt, siteX, 28, COL_TEXT_DIM);
    }

    private void drawHint(GuiGraphicsExtractor gfx) {
        String hint = succeeded ? "Poison treated." : "Hold [LMB] on the site to inject";
        gfx.centeredText(this.font, hint, siteX, (int) (REFERENCE_HEIGHT - 30), COL_TEXT_DIM);
        gfx.centeredText(this.font, "[Right-click or Esc to stop]", siteX, (int) (REFERENCE_HEIGHT - 18), 0xFF948C78);
    }

    private float injectFraction() {
        return Mth.clamp((float) injectTicks / INJECT_TICKS_FOR_CURE, 0f, 1f);
    }

    /**
     * Draws the circle as horizontal scanlines.
     */
    private static void fillCircle(GuiGraphicsExtractor gfx, int cx, int cy, int radius, int color) {
        if (radius <= 0) return;
        for (int dy = -radius; dy <= radius; dy++) {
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
        // RMB closes.
        if (event.button() == 1) {
            this.onClose();
            return true;
        }
        // The plunger is pressed only within 24 design px of the site center, and never after
        // success.
        if (event.button() == 0 && !succeeded && distToSite(vmx, vmy) <= SITE_RADIUS + 8) {
            injecting = true;
            playInjectSound();
            return true;
        }
        return super.mouseClicked(new MouseButtonEvent(vmx, vmy, event.buttonInfo()), doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        double vmx = toDesignX(event.x());
        double vmy = toDesignY(event.y());
        if (event.button() == 0 && injecting) {
            // Pulling the needle off the site stops the injection until the next press.
            if (distToSite(vmx, vmy) > SITE_RADIUS + 16) {
                injecting = false;
            }
            return true;
        }
        return super.mouseDragged(new MouseButtonEvent(vmx, vmy, event.buttonInfo()), dx / scaleFactor(), dy / scaleFactor());
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any left-button release lets go of the plunger; the serum given so far stays given.
        if (event.button() == 0) {
            injecting = false;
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

    /**
     * Returning false keeps the game running behind this overlay.
     */
    public boolean isPauseScreen() {
        return false; // overlay drawn over the live world
    }

    @Override
    public void tick() {
        super.tick();
        // Serum flows one tick's worth for every client tick the plunger stays pressed.
        if (injecting && !succeeded) {
            injectTicks++;
            if (injectTicks >= INJECT_TICKS_FOR_CURE) {
                triggerSuccess();
            }
        }
        // 30 ticks is about 1.5 s at 20 ticks per second.
        if (closeCountdown > 0 && --closeCountdown == 0) {
            this.onClose();
        }
    }

    // --- completion ---

    private void triggerSuccess() {
        this.succeeded = true;
        this.injecting = false;
        this.closeCountdown = 30; // close after a short delay
        // Ask the server to remove the poison; it also swaps the filled syringe for an empty one.
        ClientPacketDistributor.sendToServer(new RemovePoisonPacket(mountId, limbOrdinal));
        playCompleteSound();
    }

    private void playInjectSound() {
        Minecraft mc = Minecraft.getInstance();
        // With no local player, no sound is played.
        if (mc.player == null) return;
        mc.player.level().playLocalSound(mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                SoundEvents.BOTTLE_EMPTY, SoundSource.PLAYERS,
                0.5f, 1.2f, false);
    }

    private void playCompleteSound() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        mc.player.level().playLocalSound(mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS,
                0.7f, 1.3f, false);
    }
}
