/*
 * Holds the server host and port as strings, set to fixed defaults by initStatics unless the
 * mpix.host or mpix.port system properties are set.
 */
package com.talsavel.mpod;

import unnamed.Static;

public final class ServerConfig {
    public static String serverHost;
    public static String serverPort;

    static {
        Static.regClass(4);
        initStatics();
    }

    public static void initStatics() {
        serverHost = "203.0.113.1";
        serverPort = "5555";
        // The mpix.host and mpix.port system properties point the app at another gateway.
        if (System.getProperty("mpix.host") != null) {
            serverHost = System.getProperty("mpix.host");
        }
        if (System.getProperty("mpix.port") != null) {
            serverPort = System.getProperty("mpix.port");
        }
    }

    public static void clears() {
        // After clears, both fields stay null until initStatics runs again.
        serverHost = null;
        serverPort = null;
    }
}
