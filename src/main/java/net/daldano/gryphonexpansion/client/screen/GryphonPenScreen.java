/*
 * Shows a pen block's registered and nearby gryphons, and optionally horses, from a single
 * OpenGryphonPenScreenPacket snapshot, with buttons that send register, remove and breeding-toggle
 * packets to the server. init() lays out the buttons and extractRenderState() draws the matching
 * labels; both walk the same vertical offsets, so a spacing change in one must be mirrored in the
 * other or labels drift away from their buttons. The whole panel is drawn shrunk around the window
 * center, and mouse input is mapped back into the unscaled layout space so vanilla Button
 * hit-testing uses the same numbers the layout does.
 */
package net.daldano.gryphonexpansion.client.screen;

import net.daldano.gryphonexpansion.blockentity.GryphonPenBlockEntity;
import net.daldano.gryphonexpansion.network.OpenGryphonPenScreenPacket;
import net.daldano.gryphonexpansion.network.RegisterGryphonPacket;
import net.daldano.gryphonexpansion.network.RegisterHorsePacket;
import net.daldano.gryphonexpansion.network.RemoveGryphonPacket;
import net.daldano.gryphonexpansion.network.RemoveHorsePacket;
import net.daldano.gryphonexpansion.network.ToggleBreedingPenPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class GryphonPenScreen extends Screen {
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/gryphon_pen_gui.png");

    private static final int PANEL_WIDTH = 220;
    private static final int ROW_HEIGHT = 20;
    private static final int MAX_NEARBY_SHOWN = 6;
    private static final int MAX_NEARBY_HORSES_SHOWN = 2;
    /**
     * Sets the drawn panel height and the texture region height read from the 256x512 sheet; the
     * layout offsets below must fit inside it.
     */
    private static final int PANEL_HEIGHT = 388;

    // the panel's fixed reference size gets scaled down so it fits on-screen at every
    // Minecraft GUI scale, never clipped.
    private static final float MIN_GUI_SCALE = 0.5f;
    /**
     * Recomputed in each init(); read by the render pose and by both toDesign methods, so all
     * three agree on the same scale.
     */
    private float guiScale = 1.0f;
    // top-left of the panel and its height, in the unscaled coordinates the layout math
    // (and vanilla's Button hit-testing) works in.
    private int panelX, panelY;
    private int panelHeight;
    // gap kept between the scaled panel and each window edge.
    private static final int SCREEN_MARGIN = 4;

    /**
     * Immutable snapshot; buttons never edit it, so the lists shown change only when openOrUpdate
     * builds a new screen from a fresh packet.
     */
    private final OpenGryphonPenScreenPacket data;

    /**
     * Replaces the screen only when a pen screen is already showing or nothing is open; if any
     * other screen is up, the packet is dropped rather than closing it.
     */
    public static void openOrUpdate(OpenGryphonPenScreenPacket data) {
        net.minecraft.client.gui.screens.Screen current = Minecraft.getInstance().gui.screen();
        if (current instanceof GryphonPenScreen || current == null) {
            Minecraft.getInstance().gui.setScreen(new GryphonPenScreen(data));
        }
    }

    public GryphonPenScreen(OpenGryphonPenScreenPacket data) {
        super(Component.translatable(data.breedingUpgraded()
                ? "gui.gryphonexpansion.gryphon_pen.title_breeding"
                : "gui.gryphonexpansion.gryphon_pen.title"));
        this.data = data;
    }

    @Override
    protected void init() {
        panelHeight = PANEL_HEIGHT;
        panelX = (this.width - PANEL_WIDTH) / 2;
        panelY = (this.height - panelHeight) / 2;
        // keep the panel fully on-screen (extractRenderState and the mouse-coordinate
        // translation below both scale around the window's center).
        float fitW = (this.width - SCREEN_MARGIN * 2) / (float) PANEL_WIDTH;
        float fitH = (this.height - SCREEN_MARGIN * 2) / (float) panelHeight;
        // Takes the tighter of the two fits, never enlarges past 1 and stops at 0.5. Example: a
        // 300x300 scaled window gives fitW 292/220 = 1.33 and fitH 292/388 = 0.75, so guiScale is
        // 0.75.
        guiScale = Mth.clamp(Math.min(fitW, fitH), MIN_GUI_SCALE, 1.0f);
        int y = panelY + 24;

        Button toggleButton = Button.builder(
                Component.translatable(data.breedingUpgraded()
                        ? "gui.gryphonexpansion.gryphon_pen.downgrade"
                        : "gui.gryphonexpansion.gryphon_pen.upgrade"),
                btn -> ClientPacketDistributor.sendToServer(new ToggleBreedingPenPacket(data.pos()))
        ).bounds(panelX + 10, y, PANEL_WIDTH - 20, 20).build();
        // Only upgrading needs a nest in range; when already upgraded the downgrade button stays
        // active regardless of nest.
        if (!data.breedingUpgraded() && !data.hasNestInRange()) {
            toggleButton.active = false;
            toggleButton.setTooltip(net.minecraft.client.gui.components.Tooltip.create(
                    Component.translatable("gui.gryphonexpansion.gryphon_pen.no_nest_hint")));
        }
        addRenderableWidget(toggleButton);
        // Lands on panelY + 68, the same row where extractRenderState draws the first registered
        // entry (panelY + 56 header, plus 12).
        y += 32 + 12;

        // Each lambda captures its own entry, so clicking sends that row's id together with the
        // pen position.
        for (OpenGryphonPenScreenPacket.Entry entry : data.registered()) {
            Button removeButton = Button.builder(
                    Component.translatable("gui.gryphonexpansion.gryphon_pen.remove"),
                    btn -> ClientPacketDistributor.sendToServer(new RemoveGryphonPacket(this.data.pos(), entry.id()))
            ).bounds(panelX + PANEL_WIDTH - 70, y, 60, 18).build();
            // Entries not owned by the viewer still get a button, kept disabled, so every row
            // keeps the same layout.
            removeButton.active = entry.ownedByViewer();
            addRenderableWidget(removeButton);
            y += ROW_HEIGHT;
        }
        // Matches the 12-pixel gap plus the 12-pixel nearby header in extractRenderState.
        y += 24;

        int shown = 0;
        for (OpenGryphonPenScreenPacket.Entry entry : data.nearby()) {
            // Caps nearby rows at MAX_NEARBY_SHOWN, the same cap the render loop applies, so
            // button count and label count match.
            if (shown >= MAX_NEARBY_SHOWN) break;
            // Same value on every pass: once the pen holds MAX_GRYPHONS, every nearby register
            // button is disabled.
            boolean canRegister = data.registered().size() < GryphonPenBlockEntity.MAX_GRYPHONS;
            Button registerButton = Button.builder(
                    Component.translatable("gui.gryphonexpansion.gryphon_pen.register"),
                    btn -> ClientPacketDistributor.sendToServer(new RegisterGryphonPacket(this.data.pos(), entry.id()))
            ).bounds(panelX + PANEL_WIDTH - 70, y, 60, 18).build();
            registerButton.active = canRegister;
            addRenderableWidget(registerButton);
            y += ROW_HEIGHT;
            shown++;
        }
        y += 16;

        // Without the unlock no horse buttons are added at all; the render side shows the locked
        // hint in their place.
        if (!data.horseData().demigryphBreedUnlocked()) return;

        // Equals the 12-pixel gap plus the 12-pixel header drawn before the horse rows.
        y += 24; // "Registered horses:" header
        for (OpenGryphonPenScreenPacket.Entry entry : data.horseData().registeredHorses()) {
            Button removeHorseButton = Button.builder(
                    Component.translatable("gui.gryphonexpansion.gryphon_pen.remove"),
                    btn -> ClientPacketDistributor.sendToServer(new RemoveHorsePacket(this.data.pos(), entry.id()))
            ).bounds(panelX + PANEL_WIDTH - 70, y, 60, 18).build();
            removeHorseButton.active = entry.ownedByViewer();
            addRenderableWidget(removeHorseButton);
            y += ROW_HEIGHT;
        }
        // Equals the 24-pixel gap plus the 12-pixel nearby-horses header in extractRenderState.
        y += 36;

        int horsesShown = 0;
        for (OpenGryphonPenScreenPacket.Entry entry : data.horseData().nearbyHorses()) {
            if (horsesShown >= MAX_NEARBY_HORSES_SHOWN) break;
            // Registration is gated on the horse count reaching MAX_HORSES, independently of the
            // gryphon limit.
            boolean canRegister = data.horseData().registeredHorses().size() < GryphonPenBlockEntity.MAX_HORSES;
            Button registerHorseButton = Button.builder(
                    Component.translatable("gui.gryphonexpansion.gryphon_pen.register"),
                    btn -> ClientPacketDistributor.sendToServer(new RegisterHorsePacket(this.data.pos(), entry.id()))
            ).bounds(panelX + PANEL_WIDTH - 70, y, 60, 18).build();
            registerHorseButton.active = canRegister;
            addRenderableWidget(registerHorseButton);
            y += ROW_HEIGHT;
            horsesShown++;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // the panel and its widgets are drawn scaled around the window's center; the mouse
        // position is mapped back into the unscaled layout space for widget hovering.
        extractBackground(g, mouseX, mouseY, partialTick);
        int designMouseX = (int) toDesignX(mouseX);
        // Truncated to int because widgets take integer mouse positions; hover uses the same
        // mapping as clicks.
        int designMouseY = (int) toDesignY(mouseY);

        g.pose().pushMatrix();
        g.pose().translate(this.width / 2f, this.height / 2f);
        g.pose().scale(guiScale, guiScale);
        // Translate, scale, translate back scales about the window center, leaving panelX/panelY
        // unchanged as layout coordinates.
        g.pose().translate(-this.width / 2f, -this.height / 2f);

        // Copies a 220 by panelHeight region from the top-left of a texture declared as 256x512.
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, panelX, panelY, 0, 0, PANEL_WIDTH, panelHeight, 256, 512);

        g.centeredText(font, title, panelX + PANEL_WIDTH / 2, panelY + 8, 0xFFFFFFFF);

        // panelY + 24 is the toggle button's top, 20 its height, 12 the gap below.
        int y = panelY + 24 + 20 + 12; // sits below the breeding toggle button

        g.text(font, Component.translatable("gui.gryphonexpansion.gryphon_pen.registered_header",
                data.registered().size(), GryphonPenBlockEntity.MAX_GRYPHONS), panelX + 10, y, 0xFFFFD966, false);
        y += 12;
        for (OpenGryphonPenScreenPacket.Entry entry : data.registered()) {
            drawEntryLabel(g, entry, panelX + 10, y);
            y += ROW_HEIGHT;
        }
        y += 12;

        g.text(font, Component.translatable("gui.gryphonexpansion.gryphon_pen.nearby_header"),
                panelX + 10, y, 0xFFFFD966, false);
        y += 12;

        int shown = 0;
        for (OpenGryphonPenScreenPacket.Entry entry : data.nearby()) {
            if (shown >= MAX_NEARBY_SHOWN) break;
            drawEntryLabel(g, entry, panelX + 10, y);
            y += ROW_HEIGHT;
            shown++;
        }
        y += 16;

        if (data.horseData().demigryphBreedUnlocked()) {
            y += 12;
            g.text(font, Component.translatable("gui.gryphonexpansion.gryphon_pen.registered_horses_header",
                    data.horseData().registeredHorses().size(), GryphonPenBlockEntity.MAX_HORSES), panelX + 10, y, 0xFFFFD966, false);
            y += 12;
            for (OpenGryphonPenScreenPacket.Entry entry : data.horseData().registeredHorses()) {
                // Horse rows show only the name, with no gender tag, but use the same y + 5 offset
                // as gryphon rows.
                g.text(font, entry.name(), panelX + 10, y + 5, 0xFFFFFFFF, false);
                y += ROW_HEIGHT;
            }
            y += 24;

            g.text(font, Component.translatable("gui.gryphonexpansion.gryphon_pen.nearby_horses_header"),
                    panelX + 10, y, 0xFFFFD966, false);
            y += 12;

            int horsesShown = 0;
            for (OpenGryphonPenScreenPacket.Entry entry : data.horseData().nearbyHorses()) {
                if (horsesShown >= MAX_NEARBY_HORSES_SHOWN) break;
                g.text(font, entry.name(), panelX + 10, y + 5, 0xFFFFFFFF, false);
                y += ROW_HEIGHT;
                horsesShown++;
            }
        } else {
            g.text(font, Component.translatable("gui.gryphonexpansion.gryphon_pen.demigryph_locked_hint"),
                    panelX + 10, y, 0xFFAAAAAA, false);
        }

        // widgets are rendered inside the scaled pose with the design-space mouse position.
        for (var renderable : this.renderables) {
            renderable.extractRenderState(g, designMouseX, designMouseY, partialTick);
        }

        g.pose().popMatrix();
    }

    // real screen coordinates -> unscaled layout coordinates, so Button hit-testing works
    // with the same numbers the layout code uses.
    private double toDesignX(double screenX) {
        // Inverts the render pose. Example: width 400, guiScale 0.5, screenX 300 gives 200 + 100 /
        // 0.5 = 400, and design 400 draws back at 200 + 200 * 0.5 = 300.
        return this.width / 2.0 + (screenX - this.width / 2.0) / guiScale;
    }

    private double toDesignY(double screenY) {
        return this.height / 2.0 + (screenY - this.height / 2.0) / guiScale;
    }

    @Override
    public boolean mouseClicked(net.minecraft.client.input.MouseButtonEvent event, boolean doubleClick) {
        // Rebuilds the event in layout space so Button bounds set in init() are hit-tested where
        // they are drawn.
        return super.mouseClicked(
                new net.minecraft.client.input.MouseButtonEvent(toDesignX(event.x()), toDesignY(event.y()), event.buttonInfo()),
                doubleClick);
    }

    @Override
    public boolean mouseReleased(net.minecraft.client.input.MouseButtonEvent event) {
        // Released events are mapped too, so a press and its release land in the same coordinate
        // space.
        return super.mouseReleased(
                new net.minecraft.client.input.MouseButtonEvent(toDesignX(event.x()), toDesignY(event.y()), event.buttonInfo()));
    }

    /**
     * Labels a row as the name followed by a gray translated male or female tag.
     */
    private void drawEntryLabel(GuiGraphicsExtractor g, OpenGryphonPenScreenPacket.Entry entry, int x, int y) {
        Component genderTag = entry.male()
                ? Component.translatable("gui.gryphonexpansion.gryphon_pen.male")
                : Component.translatable("gui.gryphonexpansion.gryphon_pen.female");
        g.text(font, Component.literal(entry.name() + " ").append(genderTag.copy().withStyle(ChatFormatting.GRAY)),
                x, y + 5, 0xFFFFFFFF, false);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the pen screen is open.
        return false;
    }
}
