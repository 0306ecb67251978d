/*
 * Opens a picture's download screen and checks which SMS messages the emulator prints to standard
 * output for each choice. System.out is redirected only after the navigation, so sms() sees just
 * the lines produced by each test's own actions. gift drives the number form: it types into the
 * TextBox and fires a command found by its label through MicroEmulator's display access, just as a
 * user's choice would. Each test gets its own MIDlet, and @After restores System.out before
 * exiting it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.DisplayableUI;

import com.talsavel.mpod.MPIX;

import lib.Emulator;

public class SmsTest {
    private MPIX midlet;
    private PrintStream out;
    /**
     * Collects everything written to System.out while a test runs.
     */
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    @Before
    public void openPicture() throws Exception {
        // FIRE, FIRE, DOWN, FIRE leads from the main menu through the menu into the gallery, then
        // opens the download screen for the second picture.
        midlet = Emulator.start();
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScene(MenuScreen.class);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScene(GalleryScreen.class);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScene(DownloadScreen.class);
        out = System.out;
        // The PrintStream flushes automatically, so lines are already in sent by the time sms()
        // reads them.
        System.setOut(new PrintStream(sent, true));
    }

    @After
    public void exit() {
        System.setOut(out);
        midlet.exit();
    }

    /**
     * The lines the SMS device stand-in printed for the messages it sent.
     */
    private String sms() throws Exception {
        StringBuffer lines = new StringBuffer();
        // Decoded as UTF-8 to match how it was written, then split into lines so that each can be
        // filtered on its own.
        String[] all = sent.toString("UTF-8").split("\n");
        for (int i = 0; i < all.length; i++) {
            if (all[i].startsWith("SMS to")) {
                lines.append(all[i]).append('\n');
            }
        }
        return lines.toString();
    }

    private Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    private void waitForAlert(final String text) throws Exception {
        Emulator.waitFor("alert " + text, new Emulator.Check() {
            public boolean ok() {
                // The alert's text has to match exactly, which separates the success alert from
                // the failure alert.
                return current() instanceof Alert && text.equals(((Alert) current()).getString());
            }
        });
    }

    /**
     * FIRE, DOWN and LEFT_SOFT on the picture open the friend's-number TextBox, and the wait
     * ensures the form is showing before it is filled in.
     */
    private void gift(String friend, String commandLabel) throws Exception {
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor("number form", new Emulator.Check() {
            public boolean ok() {
                return current() instanceof TextBox;
            }
        });
        TextBox form = (TextBox) current();
        form.setString(friend);
        // Reads Displayable's private ui field to reach MicroEmulator's list of commands, since a
        // command cannot be looked up by its label through lcdui.
        Vector commands = ((DisplayableUI) Emulator.field(form, Displayable.class, "ui")).getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(commandLabel)) {
                // Fired for every command whose label matches, the way a user's choice reaches the
                // form's command listener.
                MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(command, form);
            }
        }
    }

    @Test
    public void downloadSendsThePicturesTextToItsNumber() throws Exception {
        // FIRE and then LEFT_SOFT must send the picture's SMS text, "MPIX 102", to its number,
        // 8779.
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.LEFT_SOFT);
        waitForAlert("Gui tin nhan thanh cong");
        assertEquals("SMS to 8779: MPIX 102\n", sms());
    }

    @Test
    public void giftSendsTheFriendsNumberWithTheText() throws Exception {
        // The friend's number is appended to the picture's text after a single space.
        gift("0912345678", "G\u1eedi");
        waitForAlert("Gui tin nhan thanh cong");
        assertEquals("SMS to 8779: MPIX 102 0912345678\n", sms());
    }

    @Test
    public void blankNumberOrBackSendsNothing() throws Exception {
        // The back command must return to the game canvas without sending anything.
        gift("0912345678", "Quay l\u1ea1i");
        Emulator.waitFor("picture view", new Emulator.Check() {
            public boolean ok() {
                return current() == org.talsavel.framework.GameLoop.getInstance().getCanvas();
            }
        });
        // A number made only of a space must fail with the error alert. sms() stays empty for the
        // whole test, so the earlier back press sent nothing either.
        gift(" ", "G\u1eedi");
        waitForAlert("Khong gui duoc tin nhan, vui long thu lai");
        assertEquals("", sms());
    }
}
