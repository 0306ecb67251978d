package lib;

import java.util.Vector;

/**
 * Runs the set-up and clear hooks of every registered class id, in the order they registered.
 */
public abstract class Stack {
    /**
     * Boxed Integer class ids. Any other element type fails the cast in both loops.
     */
    private Vector ids;

    protected Stack(Vector ids) {
        this.ids = ids;
    }

    public final void initStatics() {
        for (int i = 0; i < ids.size(); i++) {
            initStatics(((Integer) ids.elementAt(i)).intValue());
        }
    }

    /**
     * The clear hooks run in registration order too, not in reverse.
     */
    public final void clear() {
        for (int i = 0; i < ids.size(); i++) {
            clears(((Integer) ids.elementAt(i)).intValue());
        }
    }

    public abstract void initStatics(int classId);

    public abstract void clears(int classId);
}
