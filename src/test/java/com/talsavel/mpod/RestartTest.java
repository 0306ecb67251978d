/*
 * Checks that exiting the app and constructing a new MPIX resets the shared static state. After
 * opening the gallery and exiting, the new instance must show, before it is started, no game loop,
 * a different screen manager, empty categories and registry, and default layout, fixed-point, host
 * and label values. Starting it through MIDletBridge, as the host does, must then reach the main
 * menu again.
 */
package com.talsavel.mpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.talsavel.framework.GameLoop;

import lib.Emulator;
import unnamed.AppState;
import unnamed.BaseScreen;
import unnamed.FixedPoint;
import unnamed.GalleryScreen;
import unnamed.MenuScreen;
import unnamed.Registry;

public class RestartTest {
    @Test
    public void aMidletMadeAgainStartsFromFreshStatics() throws Exception {
        MPIX first = Emulator.start();
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScene(MenuScreen.class);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitForScene(GalleryScreen.class);
        // Kept so that a later assertion can tell whether the new MIDlet built its own screen
        // manager or kept this one.
        ScreenManager screens = ScreenManager.getInstance();
        first.exit();

        MPIX again = new MPIX();
        // Only construction has happened here, with no startApp, so the loop from the first run
        // must be gone rather than carried over.
        assertNull(GameLoop.getInstance());
        assertNotSame(screens, ScreenManager.getInstance());
        assertEquals(0, AppState.getInstance().getCategories().size());
        assertEquals(0, Registry.getRegistry().size());
        assertEquals(50, DisplayConfig.headerHeight);
        assertEquals(25, DisplayConfig.footerHeight);
        assertEquals(4096, FixedPoint.ONE);
        // 4096 is FixedPoint.ONE, so one times one must give 4096 again; a scale left wrong by the
        // first run would show up here.
        assertEquals(4096, FixedPoint.multiply(4096, 4096));
        assertEquals("127.0.0.1", ServerConfig.serverHost);
        assertEquals("Ch\u1ecdn", BaseScreen.selectAction.getLabel());

        // Started the way Emulator.startNoWait does it, so the restarted app follows the host's
        // own path to the main menu.
        MIDletBridge.getMIDletAccess(again).startApp();
        Emulator.waitForScene(unnamed.MainMenuScreen.class);
        again.exit();
    }
}
