/*
 * Passes 14 to Static.regClass when the class loads, then runs initStatics; both initStatics and
 * clears have empty bodies.
 */
package unnamed;

public final class QueryCache {
    static {
        Static.regClass(14);
        initStatics();
    }

    public static void initStatics() {
    }

    public static void clears() {
    }
}
