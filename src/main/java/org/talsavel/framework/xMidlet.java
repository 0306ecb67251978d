/*
 * Ties the MIDlet lifecycle to a GameLoop. The first startApp builds the loop through createGame,
 * starts it and shows its canvas; later calls only unpause it.
 */
package org.talsavel.framework;

import lib.Display;
import lib.MIDlet;

public abstract class xMidlet
extends MIDlet {
    private GameLoop game = null;

    protected abstract GameLoop createGame();

    protected void startApp() {
        if (this.game == null) {
            this.game = this.createGame();
            this.game.startLoop();
            Display.getDisplay(this.game.getMidlet()).setCurrent(this.game.getCanvas());
            return;
        }
        this.game.unpause();
    }

    protected void pauseApp() {
        // Assumes startApp has already created the game.
        this.game.pause();
    }

    protected void destroyApp(boolean unconditional) {
        this.game.terminate();
    }

    public final void exit() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
