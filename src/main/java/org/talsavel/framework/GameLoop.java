/*
 * Runs the game on its own thread. Each unpaused pass swaps in any pending scene, updates the
 * current Component, hands it at most one queued key, drains the other input queues, and repaints
 * synchronously. Each pass then sleeps at least 20 ms. GameCanvas fills the five Vectors from the
 * UI thread, and each Vector is guarded by its own monitor. The constructor stores itself as the
 * static instance that run and startLoop act through.
 */
package org.talsavel.framework;

import java.util.Vector;

import lib.Canvas;
import lib.MIDlet;

import unnamed.Static;
import unnamed.FontHolder;

public class GameLoop extends Thread {
    /**
     * Set by the constructor and cleared by initStatics and clears; with several loops, startLoop
     * and run use the last one built.
     */
    private static GameLoop instance;
    private xMidlet midlet;
    private GameCanvas canvas;
    private FontHolder activeContext;
    private int width;
    private int height;
    private boolean paused;
    private Component nextScene;
    private Component currentScene = null;
    private int sleepInterval = 30;
    private ImageHolder background = null;
    private Painter renderer = null;
    public int mode = 0;
    /**
     * The value 999 is what queueCommand writes, so the next key passes the repeat filter unless
     * it is itself 999.
     */
    private int lastKey = 999;
    private Vector keyEvents = new Vector(5);
    private Vector commandEvents = new Vector(5);
    private Vector dragEvents = new Vector(2);
    private Vector pressEvents = new Vector(2);
    private Vector releaseEvents = new Vector(2);
    private boolean stopped = false;
    public static void initStatics() { instance = null; }
    public GameLoop(xMidlet midlet) {
        this.midlet = midlet;
        canvas = new GameCanvas(this);
        width = canvas.getWidth();
        height = canvas.getHeight();

        instance = this;
    }

    public static GameLoop getInstance() {
        return instance;
    }

    public void startLoop() {
        instance.start();
    }

    public void run() {

        while (!stopped) {
            try {
                if (!instance.paused) {
                    // The old scene gets collectGarbage, and the new one receives the loop's size
                    // before activate. Clearing nextScene makes the swap happen only once.
                    if (nextScene != null) {
                        if (currentScene != null) {
                            currentScene.collectGarbage();
                        }
                        currentScene = nextScene;
                        currentScene.width = width;
                        currentScene.height = height;
                        nextScene = null;
                        currentScene.activate();
                    }
                    if (currentScene != null && !paused) {
                        currentScene.update();

                        // Keys are handled oldest first, one per pass, so a burst is spread over
                        // successive frames. Only this thread removes elements, so the element
                        // counted here is still present inside the lock.
                        if (keyEvents.size() > 0) {
                            synchronized (keyEvents) {
                                int key = ((Integer) keyEvents.elementAt(0)).intValue();
                                keyEvents.removeElementAt(0);
                                if (currentScene != null ) {
                                    currentScene.handleKey(key);
                                }
                            }
                        }

                        // Command events are discarded one per pass without being dispatched.
                        if (commandEvents.size() > 0) {
                            synchronized (commandEvents) {
                                commandEvents.removeElementAt(0);
                            }
                        }

                        // pointer events are drained but not dispatched
                        if (dragEvents.size() > 0) {
                            synchronized (dragEvents) {
                                dragEvents.removeElementAt(0);
                                dragEvents.removeAllElements();
                            }
                        }
                        if (pressEvents.size() > 0) {
                            synchronized (pressEvents) {
                                pressEvents.removeElementAt(0);
                                pressEvents.removeAllElements();
                            }
                        }

                        if (releaseEvents.size() > 0) {
                            synchronized (releaseEvents) {
                                releaseEvents.removeElementAt(0);
                                releaseEvents.removeAllElements();
                            }
                        }
                    }
                    // serviceRepaints blocks until the requested paint, and so the scene's paint,
                    // has finished before this thread sleeps.
                    instance.canvas.repaint();
                    instance.canvas.serviceRepaints();
                }
                if (sleepInterval < 20) {
                    sleepInterval = 20;
                }
                try {
                    Thread.sleep(sleepInterval);
                } catch (Exception e) {
                }
                Thread.yield();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * run checks the flag only at the top of a pass, so a pass already under way may still run
     * after the scene is dropped here.
     */
    public final void terminate() {
        stopped = true;
        if (currentScene != null) {
            currentScene.collectGarbage();
            currentScene = null;
        }
    }

    public final void paint(Painter renderer) {
        if (currentScene != null) {
            currentScene.paint(renderer);
        }
    }

    public final void pause() {
        if (!paused) {
            paused = true;
        }
    }

    public final void unpause() {
        if (paused) {
            paused = false;
        }
    }

    public final void queueKey(int keyCode) {
        // Equal keys in a row are dropped until queueCommand resets lastKey. For example, press 5
        // then press 5 queues one 5, while press 5, release, press 5 queues two.
        if (keyCode == lastKey) {
            return;
        }

        synchronized (keyEvents) {
            keyEvents.addElement(new Integer(keyCode));
        }

        lastKey = keyCode;
    }

    public final void queueCommand(int keyCode) {
        lastKey = 999;
        synchronized (commandEvents) {
            commandEvents.addElement(new Integer(keyCode));
        }
    }

    public final void setNextScene(Component nextScene) {
        // Requesting the scene already shown is ignored, and a later request before the swap
        // replaces an earlier pending one.
        if (nextScene == currentScene) {
            return;
        }

        this.nextScene = nextScene;
    }

    public final void switchScene(Component nextScene, int direction) {
        setNextScene(nextScene);
        // If nextScene equals the current scene, setNextScene leaves the pending field unchanged
        // and the slide goes to whatever is pending, or throws if nothing is.
        this.nextScene.startSlide(direction);
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final MIDlet getMidlet() {
        return midlet;
    }

    public final Canvas getCanvas() {
        return canvas;
    }

    public final void queueDrag(int x, int y) {
        synchronized (dragEvents) {
            PointData pressEvent = new PointData(x, y);
            dragEvents.addElement(pressEvent);
        }
    }

    public final void queuePress(int x, int y) {
        synchronized (pressEvents) {
            PointData pressEvent = new PointData(x, y);
            pressEvents.addElement(pressEvent);
        }
    }

    public final void queueRelease(int x, int y) {
        synchronized (releaseEvents) {
            PointData pressEvent = new PointData(x, y);
            releaseEvents.addElement(pressEvent);
        }
    }

    /**
     * Stored for scenes activated later and passed at once to the current scene.
     */
    public final void resize(int w, int h) {
        this.width = w;
        this.height = h;
        if (currentScene != null) {
            currentScene.setSize(width, h);
        }
    }

    public final FontHolder getActiveContext() {
        return activeContext;
    }

    public final void setActiveContext(FontHolder activeContext) {
        this.activeContext = activeContext;
    }

    public static void clears() { instance = null; }


    static {
        // On class load, passes 13 to Static.regClass and resets the singleton.
        Static.regClass(13);
        initStatics();
    }
}
