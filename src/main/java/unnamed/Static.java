/*
 * A central table of per-class static lifecycle hooks keyed by integer id. Classes record their id
 * in the shared classIds list through regClass, as CatalogParser does with 0 when it loads.
 * initStatics(int) and clears(int) then send an id to that class's own initStatics or clears. Each
 * id from 0 to 17 maps to one class, and any other id does nothing in either switch.
 */
package unnamed;

import java.util.Vector;

import com.talsavel.mpod.ConfigStore;
import com.talsavel.mpod.DisplayConfig;
import com.talsavel.mpod.ResourceManager;
import com.talsavel.mpod.ScreenManager;
import com.talsavel.mpod.ServerConfig;
import lib.Stack;
import org.talsavel.framework.FrameworkState;
import org.talsavel.framework.GameLoop;

public final class Static extends Stack {
    /**
     * One list for the whole program. regClass appends without checking, so a repeated id is
     * stored twice.
     */
    private static Vector classIds = new Vector();

    public Static() {
        // Every instance passes the same static Vector to the Stack superclass.
        super(classIds);
    }

    public static void regClass(int classId) {
        // Boxed because Vector holds objects; the list keeps registration order.
        classIds.addElement(new Integer(classId));
    }

    public final void initStatics(int classId) {
        // Each id calls the matching class's initStatics; for example, 0 reaches CatalogParser,
        // whose initStatics is empty, and 13 reaches GameLoop.
        switch (classId) {
            case 0: {
                CatalogParser.initStatics();
                break;
            }
            case 1: {
                FontHolder.initStatics();
                break;
            }
            case 2: {
                AppState.initStatics();
                break;
            }
            case 3: {
                ConfigStore.initStatics();
                break;
            }
            case 4: {
                ServerConfig.initStatics();
                break;
            }
            case 5: {
                DisplayConfig.initStatics();
                break;
            }
            case 6: {
                ResourceManager.initStatics();
                break;
            }
            case 7: {
                ScreenManager.initStatics();
                break;
            }
            case 8: {
                Registry.initStatics();
                break;
            }
            case 9: {
                BaseScreen.initStatics();
                break;
            }
            case 10: {
                SessionStore.initStatics();
                break;
            }
            case 11: {
                DataCache.initStatics();
                break;
            }
            case 12: {
                FrameworkState.initStatics();
                break;
            }
            case 13: {
                GameLoop.initStatics();
                break;
            }
            case 14: {
                QueryCache.initStatics();
                break;
            }
            case 15: {
                ResultCache.initStatics();
                break;
            }
            case 16: {
                SettingsStore.initStatics();
                break;
            }
            case 17: {
                // The last case needs no break because nothing follows it.
                FixedPoint.initStatics();
            }
        }
    }

    /**
     * Same id mapping as initStatics; keep both switches in step when adding a class.
     */
    public final void clears(int classId) {
        // Each id calls that class's clears. For example, 0 sets CatalogParser's cached instance
        // to null, so its next getInstance builds a new one.
        switch (classId) {
            case 0: {
                CatalogParser.clears();
                break;
            }
            case 1: {
                FontHolder.clears();
                break;
            }
            case 2: {
                AppState.clears();
                break;
            }
            case 3: {
                ConfigStore.clears();
                break;
            }
            case 4: {
                ServerConfig.clears();
                break;
            }
            case 5: {
                DisplayConfig.clears();
                break;
            }
            case 6: {
                ResourceManager.clears();
                break;
            }
            case 7: {
                ScreenManager.clears();
                break;
            }
            case 8: {
                Registry.clears();
                break;
            }
            case 9: {
                BaseScreen.clears();
                break;
            }
            case 10: {
                SessionStore.clears();
                break;
            }
            case 11: {
                DataCache.clears();
                break;
            }
            case 12: {
                FrameworkState.clears();
                break;
            }
            case 13: {
                GameLoop.clears();
                break;
            }
            case 14: {
                QueryCache.clears();
                break;
            }
            case 15: {
                ResultCache.clears();
                break;
            }
            case 16: {
                SettingsStore.clears();
                break;
            }
            case 17: {
                FixedPoint.clears();
            }
        }
    }
}
