/*
 * Lists the categories held in AppState as menu items and fetches data for the one chosen.
 * Choosing a category posts a request through a Loader with state 1; choosing the extra item posts
 * a request for more categories with state 0. onResponse uses state to decide whether to parse the
 * reply with CatalogParser and rebuild the menu, or parse it with ImageCatalog and switch to
 * GalleryScreen. While a request runs the layer is disabled and an active loader takes the keys;
 * errors are shown in a popup.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import org.talsavel.framework.Painter;

public final class MenuScreen extends BaseScreen
{

    public MenuScreen(int width, int height)
    {
        super(width, height);
        getLayer().setLeftAction(super.selectAction);
        getLayer().setRightAction(super.backAction);
    }

    public final void activate()
    {
        getLayer().setEnabled(true);
    }

    /**
     * The ItemList is created once and sized between header and footer; each call clears it and
     * refills it from AppState.
     */
    public final void loadMenu()
    {
        getLayer().setEnabled(true);
        if(menu == null)
        {
            menu = new ItemList(this);
            menu.setBounds(0, com.talsavel.mpod.DisplayConfig.headerHeight, org.talsavel.framework.GameLoop.getInstance().getWidth(), org.talsavel.framework.GameLoop.getInstance().getHeight() - com.talsavel.mpod.DisplayConfig.headerHeight - com.talsavel.mpod.DisplayConfig.footerHeight);
        }
        menu.items.clear();
        Vector vector = AppState.getInstance().getCategories();
        for(int i = 0; i < vector.size(); i++)
        {
            // Each MenuItem wraps the raw vector element, which onEvent reads back and uses only
            // when it is a NamedValue.
            MenuItem item = new MenuItem(vector.elementAt(i));
            item.getPadding().setMargin(0, 0, 3, 0);
            menu.addItem(item);
        }

        // The extra item is built once and reused, because onEvent recognises it by identity with
        // moreItem.
        if(AppState.getInstance().hasMore())
        {
            if(moreItem == null)
            {
                moreItem = new MenuItem("Xem th\u00eam");
                moreItem.getPadding().setMargin(15, 5, 0, 0);
                moreItem.getPadding().setBackColor(0x555555);
                moreItem.getPadding().setBorderColor(0xffff00);
                moreItem.getPadding().setTextColor(0xffff00);
            }
            menu.addItem(moreItem);
        }
        // Fonts are set after all items are added, so the extra item gets the same regular font.
        for(MenuItem item = menu.items.first(); item != null; item = item.getNext())
        {
            item.getPadding().setNormalFont(((com.talsavel.mpod.ResourceManager)org.talsavel.framework.GameLoop.getInstance().getActiveContext()).getRegularFont());
        }

        menu.getPadding().setMargin(0, 0, 0, 0);
        // addItem sets focus only when it is null, so a focus left over from an earlier load is
        // reset to the head here.
        menu.resetScroll();
        menu.focused = menu.items.first();
        if(menu.focused != null)
            menu.focused.startScroll();
    }

    /**
     * Keys go to an active loader first, then to an open popup, and only then to the menu.
     */
    public final void onKey(int i)
    {
        if(activeLoader != null && activeLoader.isActive())
        {
            activeLoader.keyPressed(i);
            return;
        }
        if(hasPopup && popup != null)
        {
            popup.onKeyEvent(i);
            return;
        }
        // The menu sees each key before keys -256 and -4 also switch to screen 1.
        menu.onKeyEvent(i);
        switch(i)
        {
        case -256:
        case -4:
            org.talsavel.framework.GameLoop.getInstance().switchScene(com.talsavel.mpod.ScreenManager.getInstance().getScreen(1), 0);
            break;
        }
    }

    public final void collectGarbage()
    {
    }

    public final void paintContent(Painter painter)
    {
        super.paintBackground(painter, true);
        if(hasPopup && popup != null)
        {
            popup.paintContent(painter);
            return;
        }
        menu.paintContent(painter);
        if(activeLoader != null && activeLoader.isActive())
            activeLoader.paintProgress(painter);
    }

    public final void onEvent(Event event)
    {
        if(event.getValue() instanceof MenuItem)
        {
            if(event.getValue() == moreItem)
            {
                getLayer().setEnabled(false);
                // State 0 makes onResponse treat the reply as a category list.
                state = 0;
                activeLoader = Loader.create(this);
                activeLoader.setProgressStyle(1);
                activeLoader.displayMode = 1;
                state = 0;
                Hashtable hashtable;
                (hashtable = new Hashtable()).put("version", "1.0.0");
                hashtable.put("build_id", "x_x_x");
                hashtable.put("copy_id", com.talsavel.mpod.ConfigStore.getInstance().getConfigText());
                activeLoader.request((new StringBuffer()).append("http://203.0.113.10/gallery/index.php/data/getcats/").append(AppState.getInstance().getSelectedId()).toString(), "POST", hashtable, state);
                return;
            }
            Object value;
            // Items whose value is not a NamedValue are ignored; catId is kept so onResponse can
            // open the gallery for it.
            if((value = ((MenuItem)event.getValue()).getValue()) instanceof NamedValue)
            {
                catId = ((NamedValue)value).getName();
                String s = catId;
                state = 1;
                activeLoader = Loader.create(this);
                getLayer().setEnabled(false);
                activeLoader.setProgressStyle(1);
                Hashtable hashtable;
                (hashtable = new Hashtable()).put("catid", (new StringBuffer()).append("").append(s).toString());
                activeLoader.request((new StringBuffer()).append("http://203.0.113.10/gallery/index.php/data/getimages/").append(s).append("/0").toString(), "POST", hashtable, 1);
            }
        } else
        if(event.getValue() instanceof MenuCommand)
        {
            MenuCommand menucommand;
            // Select forwards key -16, so the ItemList sends the focused item back to onEvent.
            if((menucommand = (MenuCommand)event.getValue()) == selectAction)
                menu.onKeyEvent(-16);
            else
            if(menucommand == backAction)
            {
                // With a popup open, back only closes it and restores the soft actions.
                if(hasPopup)
                {
                    hasPopup = false;
                    popup = null;
                    getLayer().setLeftAction(selectAction);
                    getLayer().setRightAction(backAction);
                    return;
                }
                org.talsavel.framework.GameLoop.getInstance().switchScene(com.talsavel.mpod.ScreenManager.getInstance().getScreen(1), 0);
            }
        }
    }

    public final void onResponse(int code, byte data[])
    {
        // The layer is re-enabled for every code; code 5 does nothing more, and codes other than 5
        // and 8 show the reply bytes as UTF-8 text in an error popup.
        getLayer().setEnabled(true);
        switch(code)
        {
        case 5:
            getLayer().setEnabled(true);
            break;

        case 8:
            switch(state)
            {
            case 0:
                try
                {
                    CatalogParser.getInstance();
                    CatalogParser.parseCatalogs(data);
                    loadMenu();
                }
                catch(Exception exception)
                {
                    activeLoader = null;
                    showPopup((new StringBuffer()).append(org.talsavel.framework.Localization.getText("ERROR")).append(exception.toString()).toString(), null, backAction);
                }
                break;

            case 1:
                try
                {
                    ImageCatalog.getInstance().parse(data);
                    GalleryScreen galleryscreen;
                    (galleryscreen = (GalleryScreen)com.talsavel.mpod.ScreenManager.getInstance().getScreen(3)).open(catId);
                    org.talsavel.framework.GameLoop.getInstance().switchScene(galleryscreen, 1);
                }
                catch(Exception exception)
                {
                    activeLoader = null;
                    showPopup((new StringBuffer()).append(org.talsavel.framework.Localization.getText("ERROR")).append(exception.toString()).toString(), null, backAction);
                }
                break;

            default:
                break;
            }
            break;

        default:
            activeLoader = null;
            showPopup((new StringBuffer()).append(org.talsavel.framework.Localization.getText("ERROR")).append(StringUtil.decodeUtf8(data)).toString(), null, backAction);
            break;
        }
        // Clearing the loader stops onKey and paintContent from routing to it.
        activeLoader = null;
    }

    /**
     * With the initial -1, a code 8 reply matches neither state and is ignored.
     */
    private byte state = -1;
    private ItemList menu;
    private String catId;
    private MenuItem moreItem;
}
