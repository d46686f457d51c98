package net.daldano.gryphonexpansion.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;

/**
 * Vertical content scrolling (mouse wheel) plus optional drag-to-scroll on a slim
 * right-edge scrollbar that only appears when the content is taller than the region.
 * Pure bookkeeping: the caller sizes content, applies {@code scrollOffset()} to its own
 * layout, and forwards mouse events. Coordinates are absolute screen pixels.
 */
public class ScrollableRegion {
    private static final int SCROLLBAR_WIDTH = 4;
    private static final int SCROLLBAR_MARGIN = 2;
    private static final int C_TRACK = 0x40000000;
    private static final int C_HANDLE = 0xFF8A7A5A;
    private static final int C_HANDLE_HOVER = 0xFFC9A94E;

    private int x;
    private int y;
    private int width;
    private int height;
    private int contentHeight;
    private int scrollOffset;
    private boolean draggingHandle;
    private int dragStartMouseY;
    private int dragStartOffset;

    public void setBounds(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Re-clamp so a taller region or shorter content never leaves the offset past the new end.
        clampScroll();
    }

    public void setContentHeight(final int contentHeight) {
        this.contentHeight = contentHeight;
        clampScroll();
    }

    public void resetScroll() {
        this.scrollOffset = 0;
    }

    public int scrollOffset() {
        return scrollOffset;
    }

    /** Screen-y of the first content row, shifted up by {@code scrollOffset}. */
    public int contentTop() {
        return y - scrollOffset;
    }

    /** Exclusive bottom of the visible region. */
    public int viewportBottom() {
        return y + height;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - height);
    }

    private void clampScroll() {
        this.scrollOffset = Mth.clamp(scrollOffset, 0, maxScroll());
    }

    public void scroll(final int delta) {
        this.scrollOffset = Mth.clamp(scrollOffset + delta, 0, maxScroll());
    }

    /** Scrolls when the mouse is inside the visible region; returns whether the event was consumed. */
    public boolean mouseScrolled(final double mouseX, final double mouseY, final double scrollDelta) {
        if (!isInside(mouseX, mouseY)) {
            return false;
        }
        // Wheel up (positive delta) lowers the offset, at 20 pixels per notch, truncated toward
        // zero.
        scroll((int) (-scrollDelta * 20.0));
        return true;
    }

    private boolean isInside(final double mouseX, final double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private boolean needsScrollbar() {
        return contentHeight > height;
    }

    private int handleHeight() {
        if (!needsScrollbar()) {
            return height;
        }

        // Handle size is proportional to the visible fraction, e.g. height 100 and content 400
        // give 25. The minimum of 12 keeps it grabbable. needsScrollbar() guarantees contentHeight
        // is positive here.
        return Math.max(12, height * height / contentHeight);
    }

    private int handleY() {
        final int track = height - handleHeight();
        final int max = maxScroll();
        // No scroll range means no division; the handle sits at the top.
        if (max <= 0) {
            return y;
        }

        return y + track * scrollOffset / max;
    }

    private int scrollbarX() {
        return x + width - SCROLLBAR_WIDTH - SCROLLBAR_MARGIN;
    }

    /** Starts a drag if pressed on the handle; returns whether the event was consumed. */
    public boolean mouseClicked(final double mouseX, final double mouseY) {
        if (!needsScrollbar()) {
            return false;
        }

        final int sx = scrollbarX();
        final int hy = handleY();
        final int hh = handleHeight();
        if (mouseX >= sx && mouseX < sx + SCROLLBAR_WIDTH && mouseY >= hy && mouseY < hy + hh) {
            this.draggingHandle = true;
            this.dragStartMouseY = (int) mouseY;
            this.dragStartOffset = scrollOffset;
            return true;
        }
        return false;
    }

    public void mouseDragged(final double mouseY) {
        if (!draggingHandle) {
            return;
        }

        final int track = height - handleHeight();
        // Track is zero when the handle fills the region, e.g. height at or below 12. Skipping
        // avoids dividing by zero.
        if (track <= 0) {
            return;
        }

        final int deltaMouse = (int) mouseY - dragStartMouseY;
        // Maps handle pixels to content pixels, e.g. track 75 and maxScroll 300 turn a 10px drag
        // into 40. It is measured from the drag start, so integer rounding never accumulates.
        final int deltaScroll = deltaMouse * maxScroll() / track;
        this.scrollOffset = Mth.clamp(dragStartOffset + deltaScroll, 0, maxScroll());
    }

    public void mouseReleased() {
        this.draggingHandle = false;
    }

    public void renderScrollbar(final GuiGraphicsExtractor g, final int mouseX, final int mouseY) {
        if (!needsScrollbar()) {
            return;
        }

        final int sx = scrollbarX();
        g.fill(sx, y, sx + SCROLLBAR_WIDTH, y + height, C_TRACK);

        final int hy = handleY();
        final int hh = handleHeight();
        final boolean hovered = mouseX >= sx
            && mouseX < sx + SCROLLBAR_WIDTH
            && mouseY >= hy
            && mouseY < hy + hh;
        // The handle stays highlighted while dragging, even once the cursor leaves it.
        g.fill(sx, hy, sx + SCROLLBAR_WIDTH, hy + hh, (hovered || draggingHandle) ? C_HANDLE_HOVER : C_HANDLE);
    }
}
