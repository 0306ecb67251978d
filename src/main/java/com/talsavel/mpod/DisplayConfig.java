package com.talsavel.mpod;

import unnamed.Static;

public final class DisplayConfig {
    public static int boxWidth;
    public static int boxHeight;

    static {
        Static.regClass(5);
        cinitclone();
    }

    /**
     * Default box size; clears() resets both to zero.
     */
    public static void cinitclone() {
        boxWidth = 50;
        boxHeight = 25;
    }

    public static void clears() {
        boxWidth = 0;
        boxHeight = 0;
    }
}
