/*
 * Passes 15 to Static.regClass when the class loads, then runs initStatics; both initStatics and
 * clears have empty bodies.
 */
package unnamed;

public final class ResultCache {
    static {
        Static.regClass(15);
        initStatics();
    }

    public static void initStatics() {
    }

    public static void clears() {
    }
}
