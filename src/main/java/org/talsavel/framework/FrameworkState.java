/*
 * Registers class id 12 with Static on load; both hooks are empty.
 */
package org.talsavel.framework;

import unnamed.Static;

public final class FrameworkState {
    static {
        Static.regClass(12);
        initStatics();
    }

    public static void initStatics() {
    }

    public static void clears() {
    }
}
