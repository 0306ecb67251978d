package lib;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * Wraps the MIDP Display; mc keeps the one last asked for, for code that has no MIDlet at hand.
 */
public final class Display {
    /**
     * Replaced on each getDisplay call, so it holds the wrapper made last. It is null until the
     * first call.
     */
    public static Display mc;

    private javax.microedition.lcdui.Display display;

    private Display(javax.microedition.lcdui.Display display) {
        this.display = display;
    }

    public static Display getDisplay(MIDlet midlet) {
        mc = new Display(javax.microedition.lcdui.Display.getDisplay(midlet));
        return mc;
    }

    public final void setCurrent(Displayable displayable) {
        display.setCurrent(displayable);
    }

    /**
     * Shows the text and the error in an alert, then returns to what was current.
     */
    public final void showError(Throwable error, String text) {
        // A null error shows as "null" after the newline.
        Alert alert = new Alert(null, text + "\n" + error, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        // With FOREVER the alert stays until dismissed; then the screen that was current before it
        // comes back.
        display.setCurrent(alert, display.getCurrent());
    }
}
