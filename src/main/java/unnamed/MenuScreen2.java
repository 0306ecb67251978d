/*
 * On activate it turns the soft keys off and posts the version, build id and config text with a
 * Loader. While that request runs, any key cancels it and the progress bar is drawn. onResponse
 * turns the keys back on and drops the loader. Code 8 parses the catalogs, switches to screen 1
 * and releases screen 0. Code 5, a cancel, does nothing more. Any other code shows the error
 * popup, with back on the right key. Back closes an open popup, and otherwise leaves the app.
 */
package unnamed;

import java.util.Hashtable;

import org.talsavel.framework.GameLoop;
import org.talsavel.framework.Localization;
import org.talsavel.framework.Painter;
import org.talsavel.framework.xMidlet;

import com.talsavel.mpod.ConfigStore;
import com.talsavel.mpod.ScreenManager;

/**
 * Start screen: loads the first page of categories, then hands over to the main menu and is
 * released. A failed load shows the error popup; back then leaves the app.
 */
public final class MenuScreen2 extends BaseScreen {

    public MenuScreen2(int width, int height) {
        super(width, height);
        getLayer().setRightAction(backAction);
    }

    public final void activate() {
        // Soft keys fire nothing until onResponse turns the bar back on.
        getLayer().setEnabled(false);
        activeLoader = Loader.create(this);
        activeLoader.setProgressStyle(1);
        Hashtable params = new Hashtable();
        params.put("version", "1.0.0");
        params.put("build_id", "x_x_x");
        params.put("copy_id", ConfigStore.getInstance().getConfigText());
        activeLoader.request("http://203.0.113.10/gallery/index.php/data/getcats/0", "POST", params, 0);
    }

    public final void onKey(int key) {
        // While the request runs, any key cancels it, and the loader then reports code 5.
        if (activeLoader != null && activeLoader.isActive()) {
            activeLoader.keyPressed(key);
            return;
        }
        if (hasPopup && popup != null) {
            popup.onKeyEvent(key);
        }
    }

    public final void paintContent(Painter painter) {
        super.paintBackground(painter, true);
        // An open popup is drawn instead of the progress bar.
        if (hasPopup && popup != null) {
            popup.paintContent(painter);
            return;
        }
        if (activeLoader != null && activeLoader.isActive()) {
            activeLoader.paintProgress(painter);
        }
    }

    public final void onEvent(Event event) {
        if (event.getValue() != backAction) {
            return;
        }
        if (hasPopup) {
            // Only the popup closes, so a second back leaves the app.
            hasPopup = false;
            popup = null;
            getLayer().setRightAction(backAction);
            return;
        }
        ((xMidlet) GameLoop.getInstance().getMidlet()).exit();
    }

    public final void onResponse(int code, byte[] data) {
        getLayer().setEnabled(true);
        // The loader is dropped first, so onKey and paintContent stop treating the request as
        // running.
        activeLoader = null;
        switch (code) {
        case 5:
            // After a cancel no popup is shown, so back now leaves the app.
            break;
        case 8:
            try {
                CatalogParser.parseCatalogs(data);
                GameLoop.getInstance().switchScene(ScreenManager.getInstance().getScreen(1), 1);
                // Screen 0 is released only after the scene has moved to screen 1.
                ScreenManager.getInstance().releaseScreen(0);
            } catch (Exception e) {
                // A parse failure shows the exception text, with no left action set.
                showPopup(Localization.getText("ERROR") + e, null, backAction);
            }
            break;
        default:
            // For error codes the data holds the error text as bytes.
            showPopup(Localization.getText("ERROR") + StringUtil.decodeUtf8(data), null, backAction);
            break;
        }
    }
}
