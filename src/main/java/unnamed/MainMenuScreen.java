/*
 * Builds a three-item menu between the header and footer bands, passes keys to it, and acts on the
 * events it sends back. The select soft key is turned into the FIRE code -16, so pressing it acts
 * on the menu's current item. An item event carries an IdLabel: id 0 loads and opens the
 * categories screen, id 1 opens the help screen with every Registry name as a line, and any other
 * id leaves the app.
 */
package unnamed;

import java.util.Vector;

import org.talsavel.framework.GameLoop;
import org.talsavel.framework.Painter;
import org.talsavel.framework.xMidlet;

import com.talsavel.mpod.DisplayConfig;
import com.talsavel.mpod.ScreenManager;

/**
 * Main menu: browse the categories, read the help texts, or leave the app.
 */
public final class MainMenuScreen extends BaseScreen {
    private ItemList menu;

    public MainMenuScreen(int width, int height) {
        super(width, height);
        getLayer().setLeftAction(selectAction);
        menu = new ItemList(this);
        // The menu gets the height that is left once the header and footer bands are taken off.
        menu.setBounds(0, DisplayConfig.headerHeight, width, height - DisplayConfig.headerHeight - DisplayConfig.footerHeight);
        menu.addItem(new MenuItem(new IdLabel(0, "Xem \u1ea3nh")));
        menu.addItem(new MenuItem(new IdLabel(1, "H\u01b0\u1edbng d\u1eabn")));
        menu.addItem(new MenuItem(new IdLabel(2, "Tho\u00e1t")));
    }

    public final void onKey(int key) {
        menu.onKeyEvent(key);
    }

    public final void paintContent(Painter painter) {
        super.paintBackground(painter, true);
        menu.paintContent(painter);
    }

    public final void onEvent(Event event) {
        if (event.getValue() == selectAction) {
            // -16 is the mapped FIRE code, so the select key works like the centre key on the
            // menu.
            menu.onKeyEvent(-16);
            return;
        }
        // Events from the command bar other than select carry no MenuItem and are ignored.
        if (!(event.getValue() instanceof MenuItem)) {
            return;
        }
        // Each item's value is an IdLabel, so its id picks the action.
        switch (((IdLabel) ((MenuItem) event.getValue()).getValue()).getId()) {
        case 0:
            MenuScreen categories = (MenuScreen) ScreenManager.getInstance().getScreen(2);
            categories.loadMenu();
            GameLoop.getInstance().switchScene(categories, 1);
            break;
        case 1:
            StringBuffer text = new StringBuffer();
            Vector messages = Registry.getRegistry();
            for (int i = 0; i < messages.size(); i++) {
                // Each Registry name ends in a newline and so becomes its own line of the help
                // text.
                text.append(((Registry) messages.elementAt(i)).getName()).append('\n');
            }
            SearchScreen help = (SearchScreen) ScreenManager.getInstance().getScreen(5);
            help.setText(text.toString());
            GameLoop.getInstance().switchScene(help, 1);
            break;
        default:
            ((xMidlet) GameLoop.getInstance().getMidlet()).exit();
            break;
        }
    }
}
