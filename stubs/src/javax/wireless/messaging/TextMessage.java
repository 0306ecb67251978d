/*
 * Stand-in for the JSR-120 Wireless Messaging API, which no package registry serves: only the
 * members MPIX calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    public void setPayloadText(String text);
}
