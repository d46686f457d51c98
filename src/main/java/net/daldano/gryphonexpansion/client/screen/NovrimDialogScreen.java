package net.daldano.gryphonexpansion.client.screen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.daldano.gryphonexpansion.network.NovrimDialogChoicePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * The talking box. Novrim's portrait is shown large on the left, with her name and an
 * interactive dialogue box beside it.
 *
 * <p>The first conversation branches between questions (who / how / what) and leads on to an
 * offer of help that can be accepted or declined. In companion mode the same box offers the
 * companion controls: follow or wait, begin, or leave.
 *
 * <p>All answer text is typed out letter by letter; clicking the dialogue box skips straight to
 * the full answer.
 */
public class NovrimDialogScreen extends Screen {

    private static final int MARGIN = 10;
    private static final int GAP = 8;
    private static final int MAX_AREA_WIDTH = 360;
    private static final int MIN_FIELD_HEIGHT = 76;
    private static final int TEXT_PAD = 7;
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_GAP = 4;
    /**
     * Typing speed in letters per tick: 2 ~ 40 letters a second.
     */
    private static final int CHARS_PER_TICK = 2;

    /**
     * The answer text, typed out letter by letter.
     */
    private enum Line {
        GREETING("greeting"),
        WHO("who.answer"),
        HOW("how.answer"),
        WHAT("what.answer"),
        HELP("help.answer"),
        ACCEPTED("accepted"),
        COMPANION("companion"),
        COMPANION_WAITING("companion_waiting");

        final String key;

        Line(String key) {
            this.key = key;
        }
    }

    /**
     * The questions Novrim can be asked, each with the line she answers with.
     */
    private enum Question {
        WHO("who", Line.WHO),
        HOW("how", Line.HOW),
        WHAT("what", Line.WHAT),
        HELP("help", Line.HELP);

        final String key;
        final Line answer;

        Question(String key, Line answer) {
            this.key = key;
            this.answer = answer;
        }
    }

    // Text colours.
    private static final int C_NAME = 0xFFF3E9FF;
    private static final int C_TEXT = 0xFF404040;
    private static final Identifier PORTRAIT =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/novrim/novrim_portrait.png");
    /**
     * The frame sprite drawn around the text.
     */
    private static final Identifier DIALOG_BOX =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "novrim/dialog_box");

    private final int entityId;
    private final int mode; // 1 = companion, otherwise the first conversation
    private final boolean canBegin, waiting;
    private final Set<Question> asked = new HashSet<>();

    /**
     * The answer being typed out, and how many characters are visible.
     */
    private Line line;
    private int revealed;
    private boolean offeringHelp;
    private boolean accepted;
    private boolean choiceSent;

    // Layout, computed in init() and buildButtons().
    private int portraitSize;
    private int areaX, areaWidth, fieldY, fieldHeight;

    public NovrimDialogScreen(int entityId, int mode, boolean canBegin, boolean waiting) {
        super(Component.translatable("entity.gryphonexpansion.novrim"));
        this.entityId = entityId;
        this.mode = mode;
        this.canBegin = canBegin;
        this.waiting = waiting;
        // Companion mode opens on a companion line chosen by the waiting flag. Any other mode
        // starts the first conversation at the greeting.
        this.line = mode == 1
                ? (waiting ? Line.COMPANION_WAITING : Line.COMPANION)
                : Line.GREETING;
    }

    /**
     * Opens the dialogue screen with Novrim's state.
     */
    public static void open(int entityId, int mode, boolean canBegin, boolean waiting) {
        Minecraft.getInstance().gui.setScreen(
                new NovrimDialogScreen(entityId, mode, canBegin, waiting));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void init() {
        // The portrait takes up most of the height; the box fills what is left of the width.
        portraitSize = Math.clamp((int) (height * 0.62f), 96, 300);
        areaX = MARGIN + portraitSize + GAP;
        // The box is capped at 360 wide and leaves a right margin of MARGIN. Example: width 427
        // with portrait 148 gives areaX 166 and areaWidth min(360, 251) = 251.
        areaWidth = Math.min(MAX_AREA_WIDTH, width - MARGIN - areaX);
        buildButtons();
    }

    /**
     * The options for the current state: a question menu while talking, the companion controls
     * in companion mode. A locked option stays visible, greyed out with a reason on hover.
     *
     * <p>Choice codes sent to the server: 0 leave, 1 accept, 2 decline, 3 follow, 4 wait, 5 begin.
     */
    private void buildButtons() {
        // This runs again on every state change, so the previous buttons must be removed first or
        // they would stack up.
        clearWidgets();
        List<Button> buttons = new ArrayList<>();
        if (mode == 1) {
            Button move = waiting
                    ? button("option.follow", b -> sendAndClose(3))
                    : button("option.wait", b -> sendAndClose(4));
            Button begin = button("option.begin", b -> sendAndClose(5));
            begin.active = canBegin;
            if (!canBegin) {
                begin.setTooltip(Tooltip.create(
                        Component.translatable("dialog.gryphonexpansion.novrim.option.begin.locked")));
            }
            buttons.add(move);
            buttons.add(begin);
            buttons.add(button("option.leave", b -> sendAndClose(0)));
        } else if (accepted) {
            buttons.add(button("option.lead", b -> closeQuietly()));
        } else if (offeringHelp) {
            buttons.add(button("option.accept", b -> {
                // Accepting keeps the screen open, but send marks the choice as sent, so a later
                // close does not also report a leave.
                send(1);
                accepted = true;
                setLine(Line.ACCEPTED);
                buildButtons();
            }));
            buttons.add(button("option.decline", b -> sendAndClose(2)));
            buttons.add(button("option.back", b -> {
                // The asked set is kept, so "help" stays on offer after going back.
                offeringHelp = false;
                setLine(Line.GREETING);
                buildButtons();
            }));
        } else {
            for (Question question : Question.values()) {
                if (question == Question.HELP && !asked.contains(Question.WHAT)) {
                    continue; // help is only offered once "what" has been asked
                }
                // These bounds are placeholders. The layout loop below overwrites x, y and width;
                // the height of 18 matches BUTTON_HEIGHT.
                Button button = Button.builder(
                        Component.translatable("dialog.gryphonexpansion.novrim." + question.key),
                        b -> ask(question)).bounds(0, 0, 100, 18).build();
                buttons.add(button);
            }
            buttons.add(button("option.leave", b -> sendAndClose(0)));
        }

        // Two buttons per row at the bottom; the text field sits above them, tall enough for
        // the whole current line.
        int buttonWidth = (areaWidth - BUTTON_GAP) / 2;
        // Rounds up, e.g. 5 buttons need 3 rows.
        int rows = (buttons.size() + 1) / 2;
        // Example: height 240 with 3 rows gives 240 - 10 - 54 - 8 = 168.
        int buttonsY = height - MARGIN - rows * BUTTON_HEIGHT - (rows - 1) * BUTTON_GAP;
        String full = Component.translatable("dialog.gryphonexpansion.novrim." + line.key).getString();
        // Measured on the full line, not the typed part, so the box does not grow while text is
        // typed. The wrap width must match the one used when drawing.
        int lineCount = this.font.split(Component.literal(full), areaWidth - TEXT_PAD * 2).size();
        // Uses the same spacing as the drawing loop (lineHeight + 2). Example: 4 lines at
        // lineHeight 9 give 44 + 14 = 58, raised to 76.
        fieldHeight = Math.max(MIN_FIELD_HEIGHT, lineCount * (this.font.lineHeight + 2) + TEXT_PAD * 2);
        fieldY = buttonsY - GAP - fieldHeight;
        for (int i = 0; i < buttons.size(); i++) {
            Button button = buttons.get(i);
            // Even indices go in the left column, odd in the right; i / 2 picks the row.
            button.setX(areaX + (i % 2) * (buttonWidth + BUTTON_GAP));
            button.setY(buttonsY + (i / 2) * (BUTTON_HEIGHT + BUTTON_GAP));
            button.setWidth(buttonWidth);
            addRenderableWidget(button);
        }
    }

    private Button button(String key, Button.OnPress onPress) {
        return Button.builder(Component.translatable("dialog.gryphonexpansion.novrim." + key), onPress)
                .bounds(0, 0, 100, 18).build();
    }

    private void ask(Question question) {
        asked.add(question);
        setLine(question.answer);
        if (question == Question.HELP) {
            offeringHelp = true;
        }
        buildButtons();
    }

    private void setLine(Line next) {
        line = next;
        // Resetting to zero restarts the typing for the new line.
        revealed = 0;
    }

    private void send(int choice) {
        ClientPacketDistributor.sendToServer(new NovrimDialogChoicePacket(entityId, choice));
        // Marks the choice as sent so that onClose and removed do not also send a leave.
        choiceSent = true;
    }

    private void sendAndClose(int choice) {
        send(choice);
        closeQuietly();
    }

    private void closeQuietly() {
        choiceSent = true; // don't report a leave on close
        Minecraft.getInstance().gui.setScreen(null);
    }

    @Override
    public void onClose() {
        // Both onClose and removed check this flag, so at most one leave is sent even if both run.
        if (!choiceSent) {
            // Closing without a choice counts as leaving.
            ClientPacketDistributor.sendToServer(
                    new NovrimDialogChoicePacket(entityId, 0));
            choiceSent = true;
        }
        super.onClose();
    }

    @Override
    public void removed() {
        // The screen can also be replaced from elsewhere; report a leave then too.
        if (!choiceSent) {
            ClientPacketDistributor.sendToServer(
                    new NovrimDialogChoicePacket(entityId, 0));
            choiceSent = true;
        }
        super.removed();
    }

    @Override
    public void tick() {
        super.tick();
        // This keeps growing past the line length; drawing clamps it with Math.min.
        revealed += CHARS_PER_TICK;
        // A vanished Novrim has nothing left to talk about.
        var level = Minecraft.getInstance().level;
        var entity = level == null ? null : level.getEntity(entityId);
        // Closes without sending a choice, because there is no Novrim left to receive one.
        if (entity == null || !entity.isAlive()) {
            closeQuietly();
        }
    }

    /**
     * Clicking the dialogue box finishes the line being typed.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        String full = Component.translatable("dialog.gryphonexpansion.novrim." + line.key).getString();
        // The click is only taken while typing is unfinished and inside the box; otherwise it
        // passes on to the buttons.
        if (revealed < full.length() && isInsideText(event.x(), event.y())) {
            revealed = full.length();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    private boolean isInsideText(double mx, double my) {
        return mx >= areaX && mx <= areaX + areaWidth && my >= fieldY && my <= fieldY + fieldHeight;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // The portrait, large, at the bottom left.
        g.blit(RenderPipelines.GUI_TEXTURED, PORTRAIT,
                MARGIN, height - portraitSize, 0, 0, portraitSize, portraitSize, portraitSize, portraitSize);

        // Who's talking: Novrim's own name, above her text.
        net.minecraft.world.entity.Entity entity = Minecraft.getInstance().level == null
                ? null : Minecraft.getInstance().level.getEntity(entityId);
        // Falls back to the screen title while the entity is not loaded on the client.
        net.minecraft.network.chat.Component name = entity != null ? entity.getDisplayName() : this.title;
        g.text(this.font, name, areaX + 2, fieldY - this.font.lineHeight - 3, C_NAME, true);

        // The dialogue box frame.
        g.blitSprite(RenderPipelines.GUI_TEXTURED, DIALOG_BOX, areaX - 1, fieldY - 1,
                areaWidth + 2, fieldHeight + 2);

        String full = Component.translatable("dialog.gryphonexpansion.novrim." + line.key).getString();
        // The clamp is needed because revealed can exceed the text length.
        String shown = full.substring(0, Math.min(full.length(), revealed));
        List<net.minecraft.util.FormattedCharSequence> lines =
                this.font.split(Component.literal(shown), areaWidth - TEXT_PAD * 2);
        int lineY = fieldY + TEXT_PAD;
        for (net.minecraft.util.FormattedCharSequence text : lines) {
            g.text(this.font, text, areaX + TEXT_PAD, lineY, C_TEXT, false);
            lineY += this.font.lineHeight + 2;
        }

        // Drawn last, so the buttons appear over the portrait and the box.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }
}
