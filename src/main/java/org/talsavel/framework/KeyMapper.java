package org.talsavel.framework;

import javax.microedition.lcdui.Canvas;

/**
 * Maps device key codes to the app's key codes, negative single bits: UP -1, DOWN -2, LEFT -4,
 * RIGHT -8, FIRE -16, left soft -32, right soft -64, CLEAR -256, digit d -(1 << (9 + d)),
 * '*' -(1 << 19), '#' -(1 << 20). Any other key gives 0.
 */
public final class KeyMapper {
    private Canvas canvas;

    public KeyMapper(Canvas canvas) {
        this.canvas = canvas;
    }

    public final int mapKey(int rawKeyCode) {
        if (rawKeyCode >= Canvas.KEY_NUM0 && rawKeyCode <= Canvas.KEY_NUM9) {
            // Digits take bits 9 to 18; for example KEY_NUM5 gives -(1 << 14), which is -16384.
            return -(1 << (9 + rawKeyCode - Canvas.KEY_NUM0));
        }
        switch (rawKeyCode) {
            case Canvas.KEY_STAR:
                return -(1 << 19);
            case Canvas.KEY_POUND:
                return -(1 << 20);
            // MicroEmulator's soft keys and clear key
            case -6:
                return -32;
            case -7:
                return -64;
            case -8:
                return -256;
        }
        // Only keys not matched above reach the game actions. Digits stay digits even where a
        // device maps 2 or 8 to UP or DOWN.
        switch (canvas.getGameAction(rawKeyCode)) {
            case Canvas.UP:
                return -1;
            case Canvas.DOWN:
                return -2;
            case Canvas.LEFT:
                return -4;
            case Canvas.RIGHT:
                return -8;
            case Canvas.FIRE:
                return -16;
        }
        // 0 means the key has no mapping.
        return 0;
    }
}
