/*
 * A font abstraction for layout and drawing: character and string widths, line height, and text
 * drawing with an optional anchor.
 */
package unnamed;

import org.talsavel.framework.Painter;

public abstract class TextMetrics {
    public abstract int charWidth(char ch);

    public abstract int stringWidth(String text);

    public abstract int getHeight();

    public abstract void drawText(Painter g, String text, int x, int y);

    public abstract void drawText(Painter g, String text, int x, int y, int anchor);
}
