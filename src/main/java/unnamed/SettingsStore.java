/*
 * Passes 16 to Static.regClass when the class loads, then runs initStatics; both initStatics and
 * clears have empty bodies.
 */
package unnamed;

public final class SettingsStore {
    static {
        Static.regClass(16);
        initStatics();
    }

    public static void initStatics() {
    }

    public static void clears() {
    }
}
