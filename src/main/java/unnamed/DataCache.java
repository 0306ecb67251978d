/*
 * Registers class id 11 with Static on load; both hooks are empty.
 */
package unnamed;

public final class DataCache {
    static {
        Static.regClass(11);
        initStatics();
    }

    public static void initStatics() {
    }

    public static void clears() {
    }
}
