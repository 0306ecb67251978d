package unnamed;

import java.util.Hashtable;

/**
 * Hooks a markup parser calls while it reads a document.
 */
public interface Callback {
    public void reset();

    public void openElement(String name, Hashtable attributes);

    public void ascend();

    public void writeText(String text);
}
