/*
 * Keeps one shared catalog that parse fills from a picture-list answer; getItems, hasMore and
 * getNextPage then read whatever the last parsed "images" section left.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The pictures of the page last loaded, whether more pages follow, and the next page.
 */
public final class ImageCatalog {
    private static ImageCatalog instance;

    private Vector items = new Vector();
    private boolean more;
    private String nextPage;

    public static ImageCatalog getInstance() {
        if (instance == null) {
            instance = new ImageCatalog();
        }
        return instance;
    }

    /**
     * Reads the "images" root of a picture-list answer.
     */
    public final void parse(byte[] data) throws IOException {
        // getElements returns the elements inside each "root" element, so each r is one section of
        // the answer.
        ElementList roots = MarkupParser.parse(new ByteArrayInputStream(data), "UTF-8").getElements("root");
        for (int i = 0; i < roots.size(); i++) {
            TreeNode r = roots.elementAt(i);
            if ("images".equals(r.getName())) {
                Vector pictures = new Vector();
                for (int j = 0; j < r.getChildCount(); j++) {
                    TreeNode p = r.getChild(j);
                    // The description, author and extra attributes become the SMS text, SMS number
                    // and price of the picture.
                    pictures.addElement(new ContentInfo(p.getAttribute("title"), p.getAttribute("description"), p.getAttribute("author"), p.getAttribute("extra")));
                }
                // The new page replaces the earlier one; with no "images" section the old items,
                // flag and next page stay, and with several sections the last one wins.
                items = pictures;
                // Only the exact value "1" means more pages follow.
                more = "1".equals(r.getAttribute("more"));
                nextPage = r.getAttribute("next");
            }
        }
    }

    public final Vector getItems() {
        return items;
    }

    public final boolean hasMore() {
        return more;
    }

    public final String getNextPage() {
        return nextPage;
    }
}
