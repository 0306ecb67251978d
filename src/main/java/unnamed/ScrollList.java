/*
 * A paged text panel. setText breaks the text into lines with LineBreaker and adds a "#" gap entry
 * after each hard line end. layoutLines groups the lines into LineRange pages that fit the inner
 * height, and paintContent draws only the page at pageIndex. onKeyEvent moves between pages, and
 * layout turns the page count and index into scrollbar fields. The ranges must be rebuilt whenever
 * the text or the size changes, because they hold line indexes and heights.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.talsavel.framework.Painter;

public final class ScrollList extends LayoutComponent {
    private boolean focused = false;
    private Vector lines;
    private Vector ranges;
    private int firstLine;
    private int spare = 0;
    private int pageIndex = 0;
    private int pageCount;
    private int pixelOffset = 0;
    private long lastScrollTime;
    /**
     * Extra pixels after each line. Pagination and painting both count them, so the two agree on
     * what fits.
     */
    private int lineSpacing = 1;
    private boolean unused = false;

    public ScrollList() {
    }

    public ScrollList(String text, int x, int y, int width, int height) {
        this.x = 0;
        this.y = y;
        this.width = width;
        this.height = height;
        this.setText(text);
    }

    @Override
    public final void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Page breaks depend on the height, so new bounds repaginate.
        this.layoutLines();
    }

    @Override
    public final void paintContent(Painter g) {
        g.setClip(this.x, this.y, this.width, this.height);
        // A nonzero pixelOffset slides the page, easing back to 0 the same way a scene slide does.
        if (this.pixelOffset != 0) {
            g.translate(0, this.pixelOffset);
        }
        if (!this.padding.isTransparent()) {
            g.setColor(this.padding.getTextColor());
            g.fillRect(this.x, this.y, this.width, this.height);
        }
        // Past this guard layoutLines has produced at least one page, so the lookup below finds an
        // entry.
        if (this.lines == null || this.lines.size() == 0) return;
        int x = this.x + this.padding.getPadding(1);
        // A centred alignment shifts the text to the centre.
        if ((this.padding.getAlignment() & Graphics.HCENTER) > 0) {
            x += this.width / 2;
        }
        int y = this.y + this.padding.getPadding(0);
        int h = 0;
        g.setColor(this.padding.getSelectionColor());
        LineRange range = (LineRange)this.ranges.elementAt(this.pageIndex);
        this.firstLine = range.start;
        int maxLine = this.firstLine + range.count;
        int i = this.firstLine;
        while (i < maxLine) {
            String s;
            // Null entries are skipped without moving y or adding spacing.
            if ((s = (String)this.lines.elementAt(i)) != null) {
                // "#" marks a paragraph gap, a leading "$" selects the focus font
                if (s.equals("#")) {
                    // A gap is a third of the normal font height, e.g. 5 pixels for a 15-pixel
                    // font.
                    h = this.padding.getNormalFont().getHeight() / 3;
                    y += h;
                } else if (s.startsWith("$")) {
                    this.padding.getFocusFont().drawText(g, s.substring(1), x, y, this.padding.getAlignment());
                    y += this.padding.getFocusFont().getHeight();
                } else {
                    this.padding.getNormalFont().drawText(g, s, x, y, this.padding.getAlignment());
                    y += this.padding.getNormalFont().getHeight();
                }
                y += this.lineSpacing;
            }
            ++i;
        }
        // Undoes the slide translation before the superclass paints, so that painting is not
        // shifted.
        g.translate(0, -this.pixelOffset);
        super.paint(g);
        if (this.pixelOffset == 0) return;
        // Halving every 50 ms takes an offset of 40 through 20, 10, 5, 3, 2 and 1 to 0.
        if (System.currentTimeMillis() - this.lastScrollTime > 50L) {
            if (this.pixelOffset / 2 == 0) {
                this.pixelOffset = 0;
            } else {
                this.pixelOffset -= this.pixelOffset / 2;
            }
            this.lastScrollTime = System.currentTimeMillis();
        }
        if (this.pixelOffset != 0) return;
        g.translate(0, this.pixelOffset);
    }

    protected final void layout() {
        if (this.pageCount > 1) {
            this.visible = true;
            // Scrollbar size and position are derived from the pages, e.g. height 200, 4 pages,
            // page 2: length 50, offset 100.
            this.thumbLength = this.height / this.pageCount;
            this.thumbOffset = this.pageIndex * this.height / this.pageCount;
            return;
        }
        this.visible = false;
    }

    public final void setText(String text) {
        TextMetrics normalFont = this.padding.getNormalFont();
        TextMetrics focusFont = this.padding.getFocusFont();
        // The wrap width leaves room for both side paddings and the style's focused offset.
        int width = this.width - this.padding.getPadding(1) - this.padding.getPadding(3) - this.padding.getFocusedOffset();
        Vector vector = new Vector();
        LineBreaker e = new LineBreaker(normalFont, focusFont, text, width);
        while (e.hasMoreElements()) {
            String s;
            if ((s = e.nextElement().toString()) != null && s.endsWith("\n")) {
                vector.addElement(s.substring(0, s.length() - 1).trim());
                vector.addElement("#");
                continue;
            }
            vector.addElement(s);
        }
        this.lines = vector;
        // New text always opens at the first page.
        this.firstLine = 0;
        this.pageIndex = 0;
        this.layoutLines();
    }

    // splits the lines into pages that fit the inner height
    private void layoutLines() {
        if (this.ranges == null) {
            this.ranges = new Vector();
        }
        this.ranges.removeAllElements();
        if (this.lines == null || this.lines.size() == 0) return;
        int h = 0;
        int lineHeight = 0;
        int sLine = 0;
        int lineCount = 0;
        int i = 0;
        while (i < this.lines.size()) {
            String s = (String)this.lines.elementAt(i);
            if ("#".equals(s)) {
                lineHeight = this.padding.getNormalFont().getHeight() / 3;
            } else if (s.startsWith("$")) {
                lineHeight = this.padding.getFocusFont().getHeight();
            } else {
                lineHeight = this.padding.getNormalFont().getHeight();
            }
            lineHeight += this.lineSpacing;
            h += lineHeight;
            ++lineCount;
            if (h > this.height - this.padding.getPadding(0) - this.padding.getPadding(2)) {
                LineRange range = new LineRange();
                range.start = sLine;
                range.count = lineCount - 1 - sLine;
                this.ranges.addElement(range);
                h = lineHeight;
                sLine = lineCount - 1;
            }
            ++i;
        }
        // This is always true for non-empty text, because sLine never passes lineCount - 1, so the
        // last page is always added.
        if (lineCount > sLine) {
            LineRange range = new LineRange();
            range.start = sLine;
            range.count = lineCount - sLine;
            this.ranges.addElement(range);
        }
        this.pageCount = this.ranges.size();
        // Clamps the index when new text or a new size yields fewer pages.
        if (this.pageIndex > this.pageCount - 1) {
            this.pageIndex = this.pageCount - 1;
        }
        this.layout();
        if (this.pageCount != 1) return;
        if (!this.focused) return;
        // A single page while focused is centred by its top padding, e.g. height 100 with three
        // 14-pixel lines gives (100 - 42) / 2 = 29. The other three paddings become 0.
        int th = (this.height - this.padding.getFocusFont().getHeight() * this.lines.size()) / 2;
        this.padding.setPadding(th, 0, 0, 0);
    }

    @Override
    public final boolean onKeyEvent(int keyCode) {
        // The first pair of codes moves to the next page and the second pair to the previous one,
        // both bounded by the page count. The method returns false in every case.
        switch (keyCode) {
            case -131072:
            case -2: {
                if (this.pageIndex >= this.pageCount - 1) break;
                ++this.pageIndex;
                break;
            }
            case -2048:
            case -1: {
                if (this.pageIndex <= 0) break;
                --this.pageIndex;
            }
        }
        this.layout();
        return false;
    }

    public final void setFocus(boolean focused) {
        this.focused = true;
        if (this.pageCount != 1) return;
        // Uses the same centring as layoutLines. pageCount is 1 only after a non-empty layout, so
        // lines is set here.
        int th = (this.height - this.padding.getFocusFont().getHeight() * this.lines.size()) / 2;
        this.padding.setPadding(th, 0, 0, 0);
    }
}
