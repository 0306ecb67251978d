package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.talsavel.framework.Component;
import org.talsavel.framework.GameLoop;
import org.talsavel.framework.Painter;

import com.talsavel.mpod.DisplayConfig;
import com.talsavel.mpod.ResourceManager;

import lib.Display;

/**
 * Base of the app's screens: the shared select and back commands, the loader that is running, an
 * error popup, the background, and the alerts and SMS sending of the picture view.
 */
public class BaseScreen extends Component {
    /**
     * Shared by all screens. Screens compare events against them by identity, so each reset of the
     * statics makes new objects that no longer match the old ones.
     */
    public static MenuCommand selectAction;
    public static MenuCommand backAction;

    /**
     * Set while a request runs. MenuScreen2 sets it back to null when the response comes.
     */
    protected Loader activeLoader;
    protected StyledItemList popup;
    protected boolean hasPopup;

    static {
        Static.regClass(9);
        initStatics();
    }

    public BaseScreen(int width, int height) {
        super(width, height);
    }

    /**
     * Tiles the background and draws the title image at the top of the header band; with footer
     * set, the footer image fills the bottom band.
     */
    public final void paintBackground(Painter g, boolean footer) {
        // The active context must be the ResourceManager, or the cast throws.
        ResourceManager resources = (ResourceManager) GameLoop.getInstance().getActiveContext();
        // The clip is widened to the whole component first, since earlier painting may have
        // narrowed it.
        g.setClip(0, 0, getWidth(), getHeight());
        g.tileImage(resources.backgroundImage, 0, 0, getWidth(), getHeight());
        // The title band is as tall as the title image and is drawn over the background.
        g.tileImage(resources.titleImage, 0, 0, getWidth(), resources.titleImage.getHeight());
        if (footer) {
            // The footer band is the bottom footerHeight pixels, where CommandBar draws its
            // labels.
            g.tileImage(resources.footerImage, 0, getHeight() - DisplayConfig.footerHeight, getWidth(), DisplayConfig.footerHeight);
        }
    }

    /**
     * Shows the text as the one item of a popup list, with the given soft keys.
     */
    public final void showPopup(String text, MenuCommand leftAction, MenuCommand rightAction) {
        StyledItemList list = new StyledItemList();
        list.addItem(new MenuItem(text));
        // Replaces any popup already shown. Both soft keys are set even when null; a null action
        // is neither painted nor fired.
        popup = list;
        hasPopup = true;
        getLayer().setLeftAction(leftAction);
        getLayer().setRightAction(rightAction);
    }

    /**
     * Called by the loader with its result code and data.
     */
    public void onResponse(int code, byte[] data) {
    }

    public final void showAlert(String title, String text, AlertType type, Displayable next) {
        Alert alert = new Alert(title, text, null, type);
        // Uses the MIDP Display of the running MIDlet directly, not Display.mc. next becomes
        // current once the alert is dismissed.
        javax.microedition.lcdui.Display.getDisplay(GameLoop.getInstance().getMidlet()).setCurrent(alert, next);
    }

    /**
     * Sends the message to the number by SMS; the sender shows the result.
     */
    public final void showAlertAsync(String message, String number) {
        // Sending runs on its own thread, off the event thread.
        new SmsSender(this, message, number).start();
    }

    /**
     * Asks for a friend's number, then sends the message with that number to the given number.
     */
    public final void showPhoneInput(final String message, final String number) {
        // Phone-number input, at most 20 characters.
        final TextBox input = new TextBox("S\u1ed1 \u0111i\u1ec7n tho\u1ea1i", "", 20, TextField.PHONENUMBER);
        final Command send = new Command("G\u1eedi", Command.OK, 1);
        input.addCommand(send);
        input.addCommand(new Command("Quay l\u1ea1i", Command.BACK, 1));
        input.setCommandListener(new CommandListener() {
            public void commandAction(Command command, Displayable displayable) {
                // Either command first returns to the game canvas, so the text box is never left
                // current.
                Display.mc.setCurrent(GameLoop.getInstance().getCanvas());
                if (command == send) {
                    String friend = input.getString();
                    // A blank friend's number is handed on as the number, for SmsSender's own check.
                    new SmsSender(BaseScreen.this, message + " " + friend, friend.trim().length() == 0 ? friend : number).start();
                }
            }
        });
        Display.mc.setCurrent(input);
    }

    public static void initStatics() {
        // New objects on each set-up. A screen still holding the old ones fails the identity
        // checks after a reset.
        selectAction = new MenuCommand(0, "Ch\u1ecdn");
        backAction = new MenuCommand(1, "Quay l\u1ea1i");
    }

    public static void clears() {
        selectAction = null;
        backAction = null;
    }
}
