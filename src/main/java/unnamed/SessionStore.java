/*
 * Passes 10 to Static.regClass when the class loads, then runs initStatics; both initStatics and
 * clears have empty bodies.
 */
package unnamed;

public final class SessionStore {
    static {
        Static.regClass(10);
        initStatics();
    }

    public static void initStatics() {
    }

    public static void clears() {
    }
}
