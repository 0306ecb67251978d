/*
 * Full-screen canvas that forwards platform input and visibility callbacks to one GameLoop and
 * paints through it. Key codes go through KeyMapper first, while pointer and size events go to the
 * loop unchanged. Hiding pauses the loop and showing resumes it, with the active flag making each
 * happen once per change.
 */
package org.talsavel.framework;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {
    private boolean active = true;
    private GameLoop loop;
    private Painter renderer;
    private KeyMapper keyMapper;
    private int paintCount = 0;

    public GameCanvas(GameLoop loop) {
        this.loop = loop;
        setFullScreenMode(true);
        renderer = new Painter(null);
        keyMapper = new KeyMapper(this);
    }

    protected final void paintScreen(Graphics g) {
        // The single Painter, built with null, is rebound to each frame's Graphics before the loop
        // draws through it.
        renderer.setGraphics(g);
        loop.paint(renderer);

        paintCount++;
        // Every 101st paint asks for a collection, then the counter restarts at zero.
        if (paintCount > 100) {
            System.gc();
            paintCount = 0;
        }
    }

    protected final void onKeyPressed(int keyCode) {
        keyCode = keyMapper.mapKey(keyCode);
        loop.queueKey(keyCode);
    }

    protected final void onKeyReleased(int keyCode) {
        if (!active) {
            return;
        }
        keyCode = keyMapper.mapKey(keyCode);
        loop.queueCommand(keyCode);
    }

    protected final void keyRepeated(int keyCode) {
        if (!active) {
            return;
        }

        // Queueing a command first resets the loop's repeat filter, so the key queued next is not
        // dropped as a duplicate.
        keyCode = keyMapper.mapKey(keyCode);
        loop.queueCommand(keyCode);
        loop.queueKey(keyCode);
    }

    protected final void hideNotify() {
        if (active) {
            active = false;
            loop.pause();
        }
    }

    protected final void showNotify() {
        if (!active) {
            active = true;
            loop.unpause();
        }
    }

    protected final void pointerDragged(int x, int y) {
        loop.queueDrag(x, y);
    }

    protected final void pointerPressed(int x, int y) {
        loop.queuePress(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        loop.queueRelease(x, y);
    }

    protected final void sizeChanged(int w, int h) {
        loop.resize(w, h);
    }
}
