/*
 * Stand-in for the JSR-120 Wireless Messaging API, which no package registry serves: only the
 * members MPIX calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    public Message newMessage(String type);

    public void send(Message message) throws IOException;
}
