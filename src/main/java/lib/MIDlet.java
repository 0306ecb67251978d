package lib;

import unnamed.Static;

/**
 * Base MIDlet: every registered class is cleared and set up again when a MIDlet is created, so a
 * MIDlet made again in the same VM starts from fresh statics.
 */
public abstract class MIDlet extends javax.microedition.midlet.MIDlet {
    protected MIDlet() {
        // Clearing before set-up means every hook starts from null, whatever an earlier MIDlet
        // left.
        Static classes = new Static();
        classes.clear();
        classes.initStatics();
    }
}
