/*
 * Starts the app through Emulator and checks how keys get from the device into scenes. One test
 * needs DOWN and FIRE on the main menu to open the search screen. The other needs KeyMapper, built
 * on the running canvas, to turn each device key into the app's own code.
 */
package org.talsavel.framework;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.talsavel.mpod.MPIX;

import lib.Emulator;
import unnamed.MainMenuScreen;
import unnamed.SearchScreen;

public class StartTest {
    private MPIX midlet;

    @After
    public void exit() {
        midlet.exit();
    }

    @Test
    public void startTakesTheFirstSceneAndHandsItMappedKeys() throws Exception {
        midlet = Emulator.start();
        // Emulator.press sleeps 150 ms after each key, so the loop has taken DOWN before FIRE
        // arrives.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScene(SearchScreen.class);
    }

    @Test
    public void keysMapToTheAppsCodes() throws Exception {
        midlet = Emulator.start();
        KeyMapper keys = new KeyMapper(GameLoop.getInstance().getCanvas());
        // Each app code is one bit, negated: UP is -(1<<0), DOWN -(1<<1), FIRE -(1<<4), the soft
        // keys -(1<<5) and -(1<<6), and device key -8 gives -(1<<8).
        assertEquals(-1, keys.mapKey(Emulator.UP));
        assertEquals(-2, keys.mapKey(Emulator.DOWN));
        assertEquals(-16, keys.mapKey(Emulator.FIRE));
        assertEquals(-32, keys.mapKey(Emulator.LEFT_SOFT));
        assertEquals(-64, keys.mapKey(Emulator.RIGHT_SOFT));
        assertEquals(-256, keys.mapKey(-8));
        // Digit d maps to -(1 << (9 + d)), so '0' gives -512, '2' gives -(1<<11) = -2048 and '8'
        // gives -(1<<17) = -131072; '*' and '#' follow at bits 19 and 20.
        assertEquals(-512, keys.mapKey('0'));
        assertEquals(-2048, keys.mapKey('2'));
        assertEquals(-131072, keys.mapKey('8'));
        assertEquals(-(1 << 19), keys.mapKey('*'));
        assertEquals(-(1 << 20), keys.mapKey('#'));
    }
}
