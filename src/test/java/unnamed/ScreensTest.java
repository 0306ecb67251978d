/*
 * Runs the whole app through Emulator and checks that screens change as keys are pressed. The
 * tests cover startup reaching the main menu, a round trip through every screen and back, a failed
 * load inside the menu that shows a popup, and a failed startup whose back key closes the app.
 * Failures are forced by pointing the port at 1, through ServerConfig once the app is running or
 * through the mpix.port property before it starts. @After exits any MIDlet stored in the field and
 * resets mpix.port to the gateway's port.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.talsavel.mpod.MPIX;
import com.talsavel.mpod.ScreenManager;
import com.talsavel.mpod.ServerConfig;

import lib.Emulator;

public class ScreensTest {
    private MPIX midlet;

    @After
    public void exit() {
        if (midlet != null) {
            midlet.exit();
        }
        // backAfterAFailedStartLeavesTheApp sets this property to 1; resetting it keeps later
        // starts connected to the gateway.
        System.setProperty("mpix.port", String.valueOf(Emulator.port));
    }

    @Test
    public void startReachesTheMainMenuAndReleasesTheStartScreen() throws Exception {
        midlet = Emulator.start();
        // Reads ScreenManager's private screens array by reflection. Once the main menu shows,
        // slot 0 has to be empty.
        Object[] screens = (Object[]) Emulator.field(ScreenManager.getInstance(), ScreenManager.class, "screens");
        assertNull(screens[0]);
        // Startup must already have loaded five categories.
        assertEquals(5, AppState.getInstance().getCategories().size());
    }

    @Test
    public void keysLeadToTheRightScreens() throws Exception {
        midlet = Emulator.start();
        // Each step waits for its scene before the next key. FIRE goes a level deeper, LEFT_SOFT
        // opens the gallery from the menu, and RIGHT_SOFT goes back one level each time.
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScene(MenuScreen.class);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForScene(MainMenuScreen.class);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScene(MenuScreen.class);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitForScene(GalleryScreen.class);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScene(DownloadScreen.class);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForScene(GalleryScreen.class);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForScene(MenuScreen.class);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForScene(MainMenuScreen.class);
        // As in StartTest, DOWN and then FIRE on the main menu open the search screen.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScene(SearchScreen.class);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForScene(MainMenuScreen.class);
    }

    @Test
    public void failedLoadShowsAPopupThatBackCloses() throws Exception {
        midlet = Emulator.start();
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScene(MenuScreen.class);
        // Kept so that the popup flag and the scene checks below refer to this same instance.
        final MenuScreen menu = (MenuScreen) Emulator.scene();
        // Changed only after the menu has been reached, so just the next load goes to the port
        // with no listener.
        ServerConfig.serverPort = "1";
        // Five DOWN presses and then FIRE pick the entry whose load must fail and raise the popup.
        for (int i = 0; i < 5; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("error popup", new Emulator.Check() {
            public boolean ok() {
                return menu.hasPopup;
            }
        });
        // press sleeps 150 ms, so the first RIGHT_SOFT has already closed the popup, leaving the
        // same menu on screen.
        Emulator.press(Emulator.RIGHT_SOFT);
        assertFalse(menu.hasPopup);
        assertTrue(Emulator.scene() == menu);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForScene(MainMenuScreen.class);
    }

    @Test
    public void backAfterAFailedStartLeavesTheApp() throws Exception {
        // boot must run first, because the first call sets mpix.port itself and would overwrite
        // the 1 set below. Later calls return early.
        Emulator.boot();
        System.setProperty("mpix.port", "1");
        // startNoWait is used because this start never reaches the main menu that Emulator.start
        // waits for.
        MPIX started = Emulator.startNoWait();
        Emulator.waitForScene(MenuScreen2.class);
        final MenuScreen2 start = (MenuScreen2) Emulator.scene();
        Emulator.waitFor("error popup", new Emulator.Check() {
            public boolean ok() {
                return start.hasPopup;
            }
        });
        Emulator.press(Emulator.RIGHT_SOFT);
        assertFalse(start.hasPopup);
        // After the first back press the popup is closed and the MIDlet still has its context. The
        // second press must close the app, leaving no context.
        assertTrue(MIDletBridge.getMIDletContext(started) != null);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertNull(MIDletBridge.getMIDletContext(started));
    }
}
