package org.talsavel.framework;

/**
 * The app's texts by key; an unknown key is given back as it is.
 */
public final class Localization {
    public static String getText(String key) {
        if ("ERROR".equals(key)) {
            // Only ERROR has a text of its own. It ends in a space, so a message can follow it.
            return "L\u1ed7i: ";
        }
        return key;
    }
}
