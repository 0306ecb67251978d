/*
 * Drives the canvas's save-screenshot key in the running app. The first test points
 * Canvas.savepath at a fresh folder, presses pound, waits for the background save to finish, then
 * repaints the canvas into an off-screen image and requires the saved file to match it pixel for
 * pixel. The second blocks the target folder with a plain file, so the save must fail: an Alert
 * has to appear, and afterwards the app must still answer keys. Each test changes the static
 * savepath, and the @After method puts it back before exiting.
 */
package lib;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.talsavel.framework.GameLoop;

import com.talsavel.mpod.MPIX;

public class ScreenshotTest {
    private MPIX midlet;
    /**
     * Read once per test instance, before any test changes the static, so exit can restore it.
     */
    private String savepath = Canvas.savepath;

    @Before
    public void start() throws Exception {
        // Returns only once the main menu is showing.
        midlet = Emulator.start();
        // lets the main menu's slide come to rest
        Thread.sleep(1000);
    }

    @After
    public void exit() {
        // Restored before exit so that later tests and MIDlets use the default save path again.
        Canvas.savepath = savepath;
        midlet.exit();
    }

    @Test
    public void poundSavesThePaintedScreen() throws Exception {
        // The timestamp gives each run its own folder, because the wait below requires that folder
        // to hold exactly one file.
        String folder = "mpixtest" + System.currentTimeMillis();
        Canvas.savepath = "file:///c/" + folder + "/";
        final Canvas canvas = GameLoop.getInstance().getCanvas();
        final File dir = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/" + folder);
        // Called on the canvas directly, with no release and no sleep; the wait below covers the
        // time the save takes.
        canvas.keyPressed(Canvas.KEY_POUND);
        Emulator.waitFor("the saved file", new Emulator.Check() {
            public boolean ok() {
                // The saving flag has to be clear as well as the file present, so the file is not
                // read while it is still being written.
                return !canvas.saving && dir.listFiles() != null && dir.listFiles().length == 1;
            }
        });
        File file = dir.listFiles()[0];
        BufferedImage saved = ImageIO.read(file);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The same paintScreen call, drawn into a second image, gives the reference pixels. The
        // screen must not change in between, which is why start lets the slide settle first.
        Image painted = Image.createImage(width, height);
        canvas.paintScreen(painted.getGraphics());
        int[] pixels = new int[width * height];
        // getRGB fills the array row by row, so the pixel at (x, y) is at index y * width + x.
        painted.getRGB(pixels, 0, width, 0, 0, width, height);
        assertEquals(width, saved.getWidth());
        assertEquals(height, saved.getHeight());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The message names the first pixel that differs, for example "12,40".
                assertEquals(x + "," + y, pixels[y * width + x], saved.getRGB(x, y));
            }
        }
        file.delete();
        dir.delete();
    }

    @Test
    public void unwritablePathShowsTheErrorAndTheAppGoesOn() throws Exception {
        // a file where the folder's parent should be
        File blocker = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/mpixblocker");
        // Creates mpixblocker as an empty file, so the mpixblocker/mpix/ folder below it can never
        // be made and the save has to fail.
        blocker.getParentFile().mkdirs();
        blocker.createNewFile();
        Canvas.savepath = "file:///c/mpixblocker/mpix/";
        final Canvas canvas = GameLoop.getInstance().getCanvas();
        canvas.keyPressed(Canvas.KEY_POUND);
        Emulator.waitFor("the error alert", new Emulator.Check() {
            public boolean ok() {
                // The error has to come through Display as an Alert, and only once saving has
                // ended.
                return !canvas.saving && javax.microedition.lcdui.Display.getDisplay(midlet).getCurrent() instanceof Alert;
            }
        });
        // As in StartTest, DOWN and then FIRE on the main menu must open the search screen, which
        // shows the app keeps running after the failed save.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScene(unnamed.SearchScreen.class);
        blocker.delete();
    }
}
