/*
 * Loads a bitmap font from a resource and draws or measures strings with it. The constructor reads
 * a character set, one width byte per character, and then an image holding every glyph side by
 * side. drawText, charWidth and stringWidth all look a character up by its index in that character
 * set. Drawing clips the painter to one glyph cell at a time and places the whole image so that
 * only that glyph shows.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.talsavel.framework.ImageHolder;
import org.talsavel.framework.Painter;

public final class BitmapFont extends TextMetrics {

    private String resourcePath;
    private ImageHolder glyphs;
    private byte[] advances;
    private short[] offsets;
    private String charSet;
    private int fontHeight;

    public BitmapFont(String resourcePath) {
        InputStream input = null;

        try {

            this.resourcePath = resourcePath;
            input = getClass().getResourceAsStream(this.resourcePath);

            // If the resource is missing, nothing is read and every field except resourcePath
            // stays null or zero.
            if (null != input) {
                int symbolOffset = 0;
                int i;
                DataInputStream dataInputStream = new DataInputStream(input);
                dataInputStream.readBoolean();

                this.charSet = dataInputStream.readUTF();

                int symbolCount = this.charSet.length();

                this.advances = new byte[symbolCount];
                this.offsets = new short[symbolCount];
                // Each glyph takes its full byte width in the image, so offsets add up the raw
                // widths while advances keep one less: widths 5 and 7 give offsets 0 and 5 and
                // advances 4 and 6.
                for (i = 0; i < symbolCount; ++i) {
                    byte v = dataInputStream.readByte();
                    this.advances[i] = v;
                    --this.advances[i];
                    this.offsets[i] = (short) symbolOffset;
                    symbolOffset += v;
                }

                // The image is read from the same stream right after the width bytes, and its
                // height becomes the font height.
                this.glyphs = new ImageHolder(Image.createImage(input));
                this.fontHeight = this.glyphs.getHeight();
            }
        } catch (Throwable e) {
            // Any failure, checked or not, propagates unchanged; the finally block still closes
            // the stream.
            throw rethrow(e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    public final void drawText(Painter g, String str, int x, int y) {
        drawText(g, str, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawText(Painter g, String str, int x, int y, int anchor) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        int drawX = x;

        boolean right = (anchor & Graphics.RIGHT) > 0;
        boolean center = (anchor & Graphics.HCENTER) > 0;

        // HCENTER is tested first, so an anchor with both HCENTER and RIGHT centres the text.
        if (center) {
            drawX = x - stringWidth(str) / 2;
        } else if (right) {
            drawX = x - stringWidth(str);
        }

        if ((anchor & Graphics.BOTTOM) > 0) {
            y -= fontHeight;
        } else if ((anchor & Graphics.VCENTER) > 0) {
            y -= fontHeight / 2;
        }
        int maxX = clipX + clipW;
        for (int i = 0; i < str.length(); ++i) {
            int charIndex = charSet.indexOf(str.charAt(i));

            if (charIndex != -1) {
                int advance = advances[charIndex];
                // Characters with a zero or negative advance are skipped, and once drawX reaches
                // the clip's right edge no more glyphs are drawn, though the loop still runs to
                // the end of the string.
                if (advance != 0 && advance >= 0 && drawX < maxX) {
                    // clipRect only narrows the clip, so the clip is reset after each glyph;
                    // otherwise the next glyph would be clipped to this one's cell.
                    g.clipRect(drawX, y, advance, fontHeight);
                    g.drawImage(
                            glyphs,
                            drawX - offsets[charIndex], y,
                            Graphics.TOP | Graphics.LEFT);
                    drawX += advance;

                    g.setClip(clipX, clipY, clipW, clipH);
                }
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }


    public final int charWidth(char c) {
        int index = 0;

        char ch;
        do {
            if (index >= this.charSet.length()) {
                // Chars not in the font give -1, while stringWidth counts them as 0.
                return -1;
            }

            ch = this.charSet.charAt(index);
            ++index;
        } while (ch != c);

        return this.advances[index - 1];
    }

    public final int getHeight() {
        return this.fontHeight;
    }

    public final int stringWidth(String str) {
        int width = 0;
        int i = 0;

        for (int count = str.length(); i < count; ++i) {
            int charIndex = this.charSet.indexOf(str.charAt(i));
            if (charIndex != -1) {
                width += this.advances[charIndex];
            }
        }

        return width;
    }

    // lets checked exceptions pass without a throws clause
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
