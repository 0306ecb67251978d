package lib;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base canvas: paints through paintScreen and hands keys on to onKeyPressed and onKeyReleased.
 * '#' saves what paintScreen draws as a PNG file under savepath, in the JSR-75 file system.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas {
    /**
     * A JSR-75 file URL naming the directory that screenshots are written under.
     */
    public static String savepath = "file:///c/mpix/";
    /**
     * Deflate level of the saved PNG.
     */
    public static int savelevel = 6;
    /**
     * Delay in ms before the screenshot is encoded.
     */
    public static int savedelay = 100;

    /**
     * Set while a screenshot is pending. While it is set, '#' goes to onKeyPressed like any other
     * key.
     */
    boolean saving;

    protected final void paint(Graphics g) {
        paintScreen(g);
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == KEY_POUND && !saving) {
            saving = true;
            // Paints into an off-screen image of the canvas size, so the file holds what
            // paintScreen draws rather than the live screen.
            Image image = Image.createImage(getWidth(), getHeight());
            paintScreen(image.getGraphics());
            // Encoding and writing run on their own thread, off the event thread. This '#' press
            // is not passed on.
            new PngSaver(image, this, keyCode).start();
            return;
        }
        onKeyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        onKeyReleased(keyCode);
    }

    protected abstract void paintScreen(Graphics g);

    protected abstract void onKeyPressed(int keyCode);

    protected abstract void onKeyReleased(int keyCode);
}
