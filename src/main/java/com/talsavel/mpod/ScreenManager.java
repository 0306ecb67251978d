/*
 * Lazily builds and caches up to six screen components, each created once at the current GameLoop
 * width and height and then reused. The singleton is made by initStatics, which the static
 * initializer calls, so getInstance returns null after clears until initStatics runs again.
 */
package com.talsavel.mpod;

import org.talsavel.framework.Component;
import org.talsavel.framework.GameLoop;

import unnamed.Static;
import unnamed.GalleryScreen;
import unnamed.DownloadScreen;
import unnamed.MenuScreen;
import unnamed.MainMenuScreen;
import unnamed.MenuScreen2;
import unnamed.SearchScreen;

public final class ScreenManager {
    private Component[] screens;

    private static ScreenManager instance;

    static {
        Static.regClass(7);
        initStatics();
    }

    private ScreenManager() {
        screens = new Component[6];
    }

    public final Component getScreen(int id) {
        // Validate screen ID
        if (id < 0 || id > 5) {
            return null;
        }

        // Create screen if it doesn't exist
        if (screens[id] == null) {
            switch (id) {
                case 0:
                    screens[0] = new MenuScreen2(GameLoop.getInstance().getWidth(), GameLoop.getInstance().getHeight());
                break;
                 case 1:
                    screens[1] = new MainMenuScreen(GameLoop.getInstance().getWidth(), GameLoop.getInstance().getHeight());
                break;
                 case 2:
                    screens[2] = new MenuScreen(GameLoop.getInstance().getWidth(), GameLoop.getInstance().getHeight());
                break;
                case 3:
                    screens[3] = new GalleryScreen(GameLoop.getInstance().getWidth(), GameLoop.getInstance().getHeight());
                    break;
                case 4:
                    screens[4] = new DownloadScreen(GameLoop.getInstance().getWidth(), GameLoop.getInstance().getHeight());
                    break;
                case 5:
                    screens[5] = new SearchScreen(GameLoop.getInstance().getWidth(), GameLoop.getInstance().getHeight());
                    break;
                default:
            }
        }

        // Later calls with the same id, such as getScreen(3), return the same cached instance.
        return screens[id];
    }

    public final void releaseScreen(int id) {
        // Works on slot 0: collectGarbage runs on that screen and the slot is emptied, so the next
        // getScreen(0) or getCurrentScreen builds a fresh MenuScreen2.
        if (screens[0] != null) {
            screens[0].collectGarbage();
        }
        screens[0] = null;
    }

    public final Component getCurrentScreen() {
        return getScreen(0);
    }

    public static ScreenManager getInstance() {
        return instance;
    }

    public static void initStatics() {
        instance = new ScreenManager();
    }

    public static void clears() {
        instance = null;
    }
}
