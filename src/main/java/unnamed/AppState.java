/*
 * Holds one lazily created application state: a category vector, a selected id string and a flag
 * that MenuScreen reads to decide whether to append its extra item. clears drops the instance, so
 * the next getInstance builds a fresh one with the flag false and no categories.
 */
package unnamed;

import java.util.Vector;

public final class AppState
{

    public AppState()
    {
        hasMore = false;
    }

    /**
     * Never returns null: an empty vector is created on demand and kept, so callers can add to it
     * straight away.
     */
    public final Vector getCategories()
    {
        if(categories == null)
            categories = new Vector();
        return categories;
    }

    public final void setCategories(Vector vector)
    {
        categories = vector;
    }

    public static AppState getInstance()
    {
        if(instance == null)
            instance = new AppState();
        return instance;
    }

    public final String getSelectedId()
    {
        return selectedId;
    }

    public final void setSelectedId(String s)
    {
        selectedId = s;
    }

    public final boolean hasMore()
    {
        return hasMore;
    }

    public final void setHasMore(boolean flag)
    {
        hasMore = flag;
    }

    public static void initStatics()
    {
    }

    public static void clears()
    {
        instance = null;
    }

    private static AppState instance;
    private String selectedId;
    private Vector categories;
    private boolean hasMore;

    static {
        Static.regClass(2);
        initStatics();
    }
}
