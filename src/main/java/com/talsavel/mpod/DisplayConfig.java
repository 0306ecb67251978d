package com.talsavel.mpod;

import unnamed.Static;

public final class DisplayConfig {
    public static int headerHeight;
    public static int footerHeight;

    static {
        Static.regClass(5);
        initStatics();
    }

    /**
     * Default header and footer band heights; clears() resets both to zero.
     */
    public static void initStatics() {
        headerHeight = 50;
        footerHeight = 25;
    }

    public static void clears() {
        headerHeight = 0;
        footerHeight = 0;
    }
}
