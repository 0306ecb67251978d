/*
 * Named, numbered entries plus a static vector that register appends to. The vector is made by
 * initStatics when the class loads; clears drops it together with the object getInstance creates
 * on first use.
 */
package unnamed;

import java.util.Vector;

public final class Registry
{

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
    }

    public final int getId()
    {
        return id;
    }

    public final void setId(int i)
    {
        id = i;
    }

    public static Vector getRegistry()
    {
        return registry;
    }

    public static void register(Registry message)
    {
        registry.addElement(message);
    }

    public static Registry getInstance()
    {
        if(instance == null)
            instance = new Registry();
        return instance;
    }

    public final String toString()
    {
        // Formats as "[id; name]", so id 3 with name "a" gives "[3; a]".
        return (new StringBuffer()).append("[").append(id).append("; ").append(name).append("]").toString();
    }

    public static void initStatics()
    {
        registry = new Vector();
    }

    /**
     * After this, register throws NullPointerException until initStatics runs again.
     */
    public static void clears()
    {
        instance = null;
        registry = null;
    }

    private static Registry instance;
    private int id;
    private String name;
    private static Vector registry;

    static {
        Static.regClass(8);
        initStatics();
    }
}
