package lib;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base canvas: paints through PAINT and hands keys on to leyPressed and leyReleased. '#' saves
 * what PAINT draws as a PNG file under savepath, in the JSR-75 file system.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas {
    public static String savepath = "file:///c/mpix/";
    /**
     * Deflate level of the saved PNG.
     */
    public static int savelevel = 6;
    /**
     * Delay in ms before the screenshot is encoded.
     */
    public static int jietime = 100;

    boolean saving;

    protected final void paint(Graphics g) {
        PAINT(g);
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == KEY_POUND && !saving) {
            saving = true;
            Image image = Image.createImage(getWidth(), getHeight());
            PAINT(image.getGraphics());
            new PngSaver(image, this, keyCode).start();
            return;
        }
        leyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        leyReleased(keyCode);
    }

    protected abstract void PAINT(Graphics g);

    protected abstract void leyPressed(int keyCode);

    protected abstract void leyReleased(int keyCode);
}
