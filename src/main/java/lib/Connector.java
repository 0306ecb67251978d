package lib;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Hands connection opening on to MIDP.
 */
public final class Connector {
    /**
     * Plain pass-through, so code in this program names lib.Connector.
     */
    public static Connection open(String name) throws IOException {
        return javax.microedition.io.Connector.open(name);
    }
}
