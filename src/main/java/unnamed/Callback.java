package unnamed;

import java.util.Hashtable;

/**
 * Outcome hooks for an async request; each call reports one result.
 */
public interface Callback {
    public void onCancel();

    public void onResult(String name, Hashtable params);

    public void onDone();

    public void onError(String message);
}
