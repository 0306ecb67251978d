package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.StreamConnection;

import com.talsavel.mpod.ServerConfig;

import lib.Connector;

/**
 * One socket to the gateway at ServerConfig's address, with the streams and flags that a
 * DownloadThread reads and its Loader is told of.
 */
public final class NetConnection {
    /**
     * Static, so every connection shares this one 4096-byte array.
     */
    private static byte[] buffer = new byte[4096];

    private final Loader listener;
    private StreamConnection connection;
    private DataOutputStream output;
    private DataInputStream input;
    /**
     * connected is set through setConnected. aborted records a close that came while it was set.
     */
    private boolean connected;
    private boolean cancelled;
    private boolean aborted;

    NetConnection(Loader listener) {
        this.listener = listener;
    }

    final boolean isOpen() {
        return connection != null;
    }

    final void open() throws IOException {
        // The address is read from ServerConfig on each open. Nothing is sent here.
        connection = (StreamConnection) Connector.open("socket://" + ServerConfig.serverHost + ":" + ServerConfig.serverPort);
    }

    /**
     * Closing while connected marks the transfer aborted.
     */
    final synchronized void close() {
        // A close that comes after connected was cleared does not count as aborted.
        if (connected) {
            aborted = true;
        }
        // Streams close before the connection. An IOException from one skips the rest, but
        // connection is still set to null.
        connected = false;
        try {
            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
        }
        // The closed streams stay, so a read still running on them fails with an IOException.
        connection = null;
    }

    /**
     * Stops the transfer; closing the socket ends a read that waits on it.
     */
    final void cancel() {
        // Set before closing, so the thread can tell a cancel from a network failure.
        cancelled = true;
        close();
    }

    /**
     * Static accessors give DownloadThread access to the private fields.
     */
    static Loader getListener(NetConnection c) {
        return c.listener;
    }

    static Connection getConnection(NetConnection c) {
        return c.connection;
    }

    static void setOutput(NetConnection c, DataOutputStream output) {
        c.output = output;
    }

    static DataOutputStream getOutput(NetConnection c) {
        return c.output;
    }

    static void setInput(NetConnection c, DataInputStream input) {
        c.input = input;
    }

    static DataInputStream getInput(NetConnection c) {
        return c.input;
    }

    static void setConnected(NetConnection c, boolean connected) {
        c.connected = connected;
    }

    static boolean isCancelled(NetConnection c) {
        return c.cancelled;
    }

    static boolean isAborted(NetConnection c) {
        return c.aborted;
    }

    static byte[] getBuffer() {
        return buffer;
    }
}
