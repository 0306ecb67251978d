/*
 * A thin wrapper over a MIDP Graphics that forwards drawing calls and adds a tiling helper. The
 * wrapped Graphics starts null and the constructor does not keep its argument, so setGraphics must
 * be called before any drawing method. tileImage fills a rectangle with repeated copies of an
 * image under a temporary clip, then restores the caller's clip.
 */
package org.talsavel.framework;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Painter {
    private Graphics graphics = null;

    public Painter(Graphics g) {
    }

    public final void clipRect(int x, int y, int width, int height) {
        this.graphics.clipRect(x, y, width, height);
    }

    public final void drawImage(ImageHolder image, int x, int y, int anchor) {
        this.graphics.drawImage(image.getImage(), x, y, anchor);
    }

    public final void drawString(String text, int x, int y, int anchor) {
        this.graphics.drawString(text, x, y, anchor);
    }

    public final void fillRect(int x, int y, int width, int height) {
        this.graphics.fillRect(x, y, width, height);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        this.graphics.fillRoundRect(x, y, width, height, 8, 8);
    }

    public final int getClipHeight() {
        return this.graphics.getClipHeight();
    }

    public final int getClipWidth() {
        return this.graphics.getClipWidth();
    }

    public final int getClipX() {
        return this.graphics.getClipX();
    }

    public final int getClipY() {
        return this.graphics.getClipY();
    }

    public final void setClip(int x, int y, int width, int height) {
        this.graphics.setClip(x, y, width, height);
    }

    public final void setColor(int color) {
        this.graphics.setColor(color);
    }

    public final void setFont(Font font) {
        this.graphics.setFont(font);
    }

    public final void translate(int x, int y) {
        this.graphics.translate(x, y);
    }

    public final void setGraphics(Graphics g) {
        this.graphics = g;
    }

    public final void tileImage(ImageHolder image, int x, int y, int width, int height) {
        int clipx = this.graphics.getClipX();
        int clipy = this.graphics.getClipY();
        int clipWidth = this.graphics.getClipWidth();
        int clipHeight = this.graphics.getClipHeight();
        // setClip replaces the current clip rather than intersecting it, so the tiles are confined
        // to exactly this rectangle until the restore below.
        this.graphics.setClip(x, y, width, height);
        // Tile counts round up so that partial tiles cover the far edge. For example, width 50
        // with a 16-pixel image gives 3 with remainder 2, so 4 columns span 64 pixels and the clip
        // trims the last one. The image width and height must be nonzero.
        int tilex = width / image.getWidth();
        int tiley = height / image.getHeight();
        if (height - tiley * image.getHeight() != 0) {
            ++tiley;
        }
        if (width - tilex * image.getWidth() != 0) {
            ++tilex;
        }
        int i = 0;
        while (i < tilex) {
            int j = 0;
            while (j < tiley) {
                this.graphics.drawImage(image.getImage(), x + i * image.getWidth(), y + j * image.getHeight(), Graphics.TOP | Graphics.LEFT);
                ++j;
            }
            ++i;
        }
        // Restores the saved clip so later drawing is not limited to the tiled area.
        this.graphics.setClip(clipx, clipy, clipWidth, clipHeight);
    }
}
