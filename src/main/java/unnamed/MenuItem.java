/*
 * A single menu row that shows a value through its toString and links to neighbouring rows through
 * prev and next. The row height and text width come from the style's focus font at construction,
 * which is also when the row decides whether its text is too wide. When focused, over-wide text
 * scrolls as a marquee that startScroll resets; when unfocused, it is drawn once from the left
 * edge. Background and text colours are taken from the style according to focus.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import org.talsavel.framework.GameLoop;
import org.talsavel.framework.ImageHolder;
import org.talsavel.framework.Painter;

public final class MenuItem extends LayoutComponent {
    private Object value;
    private MenuItem prev;
    private MenuItem next;
    private boolean needsScroll = false;
    private int scrollPos;
    private int textWidth;
    private long scrollResumeTime;
    private ImageHolder icon;

    public MenuItem(Object value) {
        this(value, -1);
    }

    public MenuItem(Object value, int margin, Style style) {
        this.padding = style;
        this.value = value;
        this.init(-1);
    }

    private MenuItem(Object object, int fp) {
        this.value = object;
        this.init(-1);
    }

    private void init(int height) {
        this.width = GameLoop.getInstance().getWidth();
        // A height of -1 derives the row height from the focus font plus margins 0 and 2, e.g. a
        // 14-pixel font with margins 2 and 2 gives 18.
        this.height = height == -1 ? this.getPadding().getFocusFont().getHeight() + this.padding.getMargin(2) + this.padding.getMargin(0) : height;
        this.textWidth = this.padding.getFocusFont().stringWidth(this.value.toString());
        // Scrolling is needed when the text is wider than the width less paddings 1 and 3, e.g.
        // width 240 and paddings 4 and 4 leave 232, so 250-pixel text scrolls.
        this.needsScroll = this.width - this.padding.getPadding(1) - this.padding.getPadding(3) < this.textWidth;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setWidth(int width) {
        this.width = width;
        this.width -= this.padding.getMargin(1) - this.padding.getMargin(3);
        // Re-evaluated because the usable width has changed.
        this.needsScroll = this.width - this.padding.getPadding(1) - this.padding.getPadding(3) < this.textWidth;
    }

    @Override
    public final void setY(int y) {
        this.y = y;
    }

    @Override
    public final void setX(int x) {
        this.x = x;
    }

    @Override
    public final int getY() {
        return this.y;
    }

    public final void setIcon(ImageHolder icon) {
        this.icon = icon;
    }

    public final void paintItem(Painter g, boolean focused) {
        if (focused) {
            this.drawBackground(g, true);
            g.setColor(this.padding.getBorderColor());
            if (this.value != null) {
                if (this.needsScroll) {
                    // text wider than the item: scroll it as a marquee, drawn twice for wrap-around
                    if (System.currentTimeMillis() - this.scrollResumeTime > 50L) {
                        this.scrollPos -= 2;
                        this.scrollResumeTime = System.currentTimeMillis();
                        // The wrap period is the text width plus the 20-pixel gap. With 100-pixel
                        // text the position steps down by 2 and returns to 0 on reaching -120,
                        // exactly where the second copy had just been drawn.
                        this.scrollPos %= this.textWidth + 20;
                    }
                    this.padding.getFocusFont().drawText(g, this.value.toString(), this.scrollPos, this.y + this.padding.getPadding(0));
                    this.padding.getFocusFont().drawText(g, this.value.toString(), this.scrollPos + 20 + this.textWidth, this.y + this.padding.getPadding(0));
                    return;
                }
                int x = this.x + this.padding.getPadding(1);
                // With HCENTER set in the style alignment, x moves to the middle of the row and
                // the alignment is passed to drawText as its anchor.
                if ((this.padding.getAlignment() & Graphics.HCENTER) > 0) {
                    x += this.width / 2;
                }
                this.padding.getFocusFont().drawText(g, this.value.toString(), x, this.y + this.padding.getPadding(0), this.padding.getAlignment());
            }
            return;
        } else {
            this.drawBackground(g, false);
            g.setColor(this.padding.getSelectionColor());
            if (this.value != null) {
                if (this.needsScroll) {
                    this.padding.getNormalFont().drawText(g, this.value.toString(), this.x + this.padding.getPadding(1), this.y + this.padding.getPadding(0));
                    return;
                }
                int x = this.x + this.padding.getPadding(1);
                if ((this.padding.getAlignment() & Graphics.HCENTER) > 0) {
                    x += this.width / 2;
                }
                this.padding.getNormalFont().drawText(g, this.value.toString(), x, this.y + this.padding.getPadding(0), this.padding.getAlignment());
            }
            return;
        }
    }

    private void drawBackground(Painter g, boolean focused) {
        if (focused) {
            // Focused rows use the tiled icon when one is set, and otherwise a solid fill in the
            // style's back colour.
            if (this.icon == null) {
                g.setColor(this.padding.getBackColor());
                g.fillRect(this.x, this.y, this.width, this.height);
                return;
            }
            g.tileImage(this.icon, this.x, this.y, this.width, this.height);
            return;
        } else {
            // A transparent style leaves unfocused rows unpainted behind the text.
            if (!this.padding.isTransparent()) {
                g.setColor(this.padding.getTextColor());
                g.fillRect(this.x, this.y, this.width, this.height);
            }
            return;
        }
    }

    public final MenuItem getNext() {
        return this.next;
    }

    public final MenuItem getPrev() {
        return this.prev;
    }

    public final void setNext(MenuItem b) {
        this.next = b;
    }

    public final void setPrev(MenuItem b) {
        this.prev = b;
    }

    public final Object getValue() {
        return this.value;
    }

    public final void startScroll() {
        this.scrollResumeTime = System.currentTimeMillis() + 2000L;
        // Starts the marquee at the normal text position and, by setting the resume time 2000 ms
        // ahead, holds it there for two seconds.
        this.scrollPos = this.x + this.padding.getPadding(1);
    }
}
