/*
 * Holds the look of a drawn element: colors, normal and focus fonts, transparency, alignment,
 * focus offset, and four-sided padding and margin. The constructor sets the defaults and takes
 * both fonts from the active context, and most fields can be changed later through setters.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import org.talsavel.framework.GameLoop;

public final class Style {

    private int selectionColor;
    private int disabledTextColor;
    private int textColor;
    private int disabledColor;
    private int borderColor;
    private int backColor;
    private boolean transparent;

    private TextMetrics focusFont;
    private TextMetrics normalFont;
    /**
     * Both arrays are indexed 0 top, 1 left, 2 bottom, 3 right. getPadding and getMargin expect
     * this order, which differs from the setters' parameter order.
     */
    private int[] margins;
    private int[] paddings;

    /**
     * Fixed at 4 by the constructor; no setter changes it.
     */
    private int focusedOffset;
    private int alignment;

    public Style() {
        this.selectionColor = 0xFFFF00;
        this.textColor = 0xFFFFFF;
        this.borderColor = 0xFFFF;
        this.backColor = 0x999999;
        this.paddings = new int[4];
        this.margins = new int[4];
        this.transparent = true;
        this.focusedOffset = 4;
        this.disabledColor = 0x666666;
        this.disabledTextColor = 0x999999;
        // Both fonts come from the active context at construction, so a Style made before a
        // context exists cannot be built.
        this.normalFont = GameLoop.getInstance().getActiveContext().getRegularFont();
        this.focusFont = GameLoop.getInstance().getActiveContext().getHighlightFont();
        this.alignment = Graphics.TOP | Graphics.LEFT;
        // setPadding takes (top, bottom, left, right), so this gives a left padding of 2; the
        // margin call below sets top 1 and bottom 2.
        this.setPadding(0, 0, 2, 0);
        this.setMargin(1, 2, 0, 0);
    }

    public final void setPadding(int top, int bottom, int left, int right) {
        // All four values are checked before any is stored, so a negative value throws and leaves
        // the earlier padding untouched.
        if (top >= 0 && left >= 0 && right >= 0 && bottom >= 0) {
            this.paddings[0] = top;
            // Bottom goes to index 2 and left to index 1, so setPadding(1, 2, 3, 4) stores {1, 3,
            // 2, 4}.
            this.paddings[2] = bottom;
            this.paddings[1] = left;
            this.paddings[3] = right;
        } else {
            throw new IllegalArgumentException("padding cannot be negative");
        }
    }

    public final void setMargin(int top, int bottom, int left, int right) {
        // Margins follow the same checks and index order as paddings.
        if (top >= 0 && left >= 0 && right >= 0 && bottom >= 0) {
            this.margins[0] = top;
            this.margins[2] = bottom;
            this.margins[1] = left;
            this.margins[3] = right;
        } else {
            throw new IllegalArgumentException("margin cannot be negative");
        }
    }

    public final int getPadding(int orientation) {
        // Any orientation outside 0 to 3 throws instead of reading past the array.
        if (orientation >= 0 && orientation <= 3) {
            return this.paddings[orientation];
        } else {
            throw new IllegalArgumentException("wrong orientation " + orientation);
        }
    }

    public final int getMargin(int orientation) {
        if (orientation >= 0 && orientation <= 3) {
            return this.margins[orientation];
        } else {
            throw new IllegalArgumentException("wrong orientation " + orientation);
        }
    }

    public final void setTextColor(int color) {
        this.textColor = color;
    }

    public final int getBackColor() {
        return this.backColor;
    }

    public final void setBackColor(int color) {
        this.backColor = color;
    }

    public final int getBorderColor() {
        return this.borderColor;
    }

    public final void setBorderColor(int color) {
        this.borderColor = color;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final int getSelectionColor() {
        return this.selectionColor;
    }

    public final int getDisabledColor() {
        return this.disabledColor;
    }

    public final int getDisabledTextColor() {
        return this.disabledTextColor;
    }

    public final int getFocusedOffset() {
        return this.focusedOffset;
    }

    public final TextMetrics getFocusFont() {
        return this.focusFont;
    }

    public final void setFocusFont(TextMetrics font) {
        this.focusFont = font;
    }

    public final TextMetrics getNormalFont() {
        return this.normalFont;
    }

    public final void setNormalFont(TextMetrics font) {
        this.normalFont = font;
    }

    public final boolean isTransparent() {
        return this.transparent;
    }

    public final void setOpaque(boolean opaque) {
        // Only the inverse is stored: setOpaque(true) makes isTransparent() false, and the default
        // is transparent.
        this.transparent = !opaque;
    }

    public final int getAlignment() {
        return this.alignment;
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
