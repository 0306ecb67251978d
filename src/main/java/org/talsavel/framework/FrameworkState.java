package org.talsavel.framework;

import unnamed.Static;

public final class FrameworkState {
    static {
        Static.regClass(12);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
