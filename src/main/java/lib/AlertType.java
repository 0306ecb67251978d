package lib;

/**
 * Gives the MIDP alert types, INFO among them, under this package.
 */
public final class AlertType extends javax.microedition.lcdui.AlertType {
    /**
     * Protected, as in the MIDP base class; the class offers the inherited alert type constants.
     */
    protected AlertType() {
    }
}
