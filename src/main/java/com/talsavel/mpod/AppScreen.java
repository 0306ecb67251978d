/*
 * Game loop subclass whose startLoop makes the resource singleton the active context and queues
 * screen slot 0 as the first scene.
 */
package com.talsavel.mpod;

import org.talsavel.framework.GameLoop;
import org.talsavel.framework.xMidlet;

public final class AppScreen extends GameLoop{
    public AppScreen(xMidlet midlet) {
        super(midlet);
    }

    public final void startLoop() {
        super.startLoop();
        setActiveContext(ResourceManager.getInstance());
        setNextScene(ScreenManager.getInstance().getCurrentScreen());
    }
}
