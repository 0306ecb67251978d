/*
 * Reads a UTF-8 markup response and spreads its top-level elements into shared application state.
 * Catalog lists and paging flags go to AppState, typed messages to Registry, and copy text to
 * ConfigStore. Loading the class registers id 0 with Static, whose switches route that id back to
 * initStatics and clears here.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import com.talsavel.mpod.ConfigStore;

public final class CatalogParser {
    private static CatalogParser instance;

    static {
        Static.regClass(0);
        CatalogParser.initStatics();
    }

    public CatalogParser() {
        new Hashtable();
    }

    public static void parseCatalogs(byte[] data) throws IOException {
        InputStream is = new ByteArrayInputStream(data);
        Vector catalogs = new Vector();
        ElementList roots = MarkupParser.parse(is, "UTF-8").getElements("root");
        int i = 0;
        while (i < roots.size()) {
            TreeNode r = roots.elementAt(i);
            if ("catalogs".equals(r.getName())) {
                // Only the exact value "1" sets the flag; a missing attribute gives false.
                AppState.getInstance().setHasMore("1".equals(r.getAttribute("more")));
                AppState.getInstance().setSelectedId(r.getAttribute("next"));
                TreeNode cat = null;
                int j = 0;
                // Children are read in order, and reading stops at the first null child.
                while (j < r.getChildCount() && (cat = r.getChild(j)) != null) {
                    NamedValue c = new NamedValue();
                    c.setName(cat.getAttribute("id"));
                    c.setValue(cat.getAttribute("name"));
                    // Every catalogs element in the document fills one shared list, so a second
                    // one appends to the first one's entries.
                    catalogs.addElement(c);
                    ++j;
                }
                AppState.getInstance().setCategories(catalogs);
            } else if ("messages".equals(r.getName())) {
                TreeNode cat = null;
                int j = 0;
                while (j < r.getChildCount() && (cat = r.getChild(j)) != null) {
                    Registry rg = new Registry();
                    // A missing or non-numeric type throws NumberFormatException out of
                    // parseCatalogs.
                    rg.setId(Integer.parseInt(cat.getAttribute("type")));
                    rg.setName(cat.getAttribute("text"));
                    // Only message types 1 and 2 are registered; other entries are built and
                    // dropped.
                    if (rg.getId() == 2 || rg.getId() == 1) {
                        Registry.getInstance().register(rg);
                    }
                    ++j;
                }
            } else if ("copy".equals(r.getName())) {
                String text = r.getAttribute("id");
                ConfigStore.getInstance().setConfigText(text);
            } else if ("error".equals(r.getName())) {
                new Registry();
            }
            ++i;
        }
        is.close();
    }

    public static CatalogParser getInstance() {
        if (instance == null) {
            instance = new CatalogParser();
        }
        return instance;
    }

    public static void initStatics() {
    }

    public static void clears() {
        instance = null;
    }
}
