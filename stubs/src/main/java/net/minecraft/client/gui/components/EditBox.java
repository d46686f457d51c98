// Stand-in for Minecraft's EditBox (not the real class): a single-line text field keeping its value (capped at a max length); typed characters append, backspace deletes, and the responder hears each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; if (value.length() > maxLength) setValue(value.substring(0, maxLength)); }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public boolean canConsumeInput() { return visible && isFocused() && editable; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /**
     * Text always goes on the end and any code point is accepted, whereas Minecraft inserts at the
     * cursor over any selection and filters out disallowed characters.
     */
    public void insertText(String text) {
        if (editable) setValue(value + text.substring(0, Math.min(text.length(), Math.max(0, maxLength - value.length()))));
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput()) return false;
        insertText(Character.toString(event.codepoint()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput()) return false;
        // Backspace removes the last character here, whereas Minecraft deletes before the cursor.
        if (event.key() == 259 && !value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return event.key() != 256;
    }

    @Override public void onClick(MouseButtonEvent event, boolean doubleClick) { setFocused(true); }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.outline(getX(), getY(), width, height, isFocused() ? -1 : 0xFFA0A0A0);
        graphics.text(font, value, getX() + 4, getY() + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
