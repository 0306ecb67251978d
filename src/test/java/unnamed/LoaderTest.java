/*
 * Exercises Loader against the gateway Emulator started and against one-shot sockets, recording
 * each onResponse call on a minimal BaseScreen. Each case has to produce exactly one report, with
 * code 8 for a complete answer, 7 when no connection can be made, 4 when the stream ends early,
 * and 5 after a key press cancels the request. Loader reads its target port from
 * ServerConfig.serverPort, so the tests point it elsewhere and put Emulator.port back in finally
 * blocks, keeping later tests on the working gateway. A single MIDlet is shared by the whole
 * class.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.talsavel.mpod.MPIX;
import com.talsavel.mpod.ServerConfig;

import lib.Emulator;

public class LoaderTest {
    private static MPIX midlet;
    /**
     * Filled only by the screen's onResponse, one entry per report. They are instance fields, so
     * every test starts with empty lists.
     */
    private final Vector codes = new Vector();
    private final Vector payloads = new Vector();
    private final BaseScreen screen = new BaseScreen(176, 220) {
        public void onResponse(int code, byte[] data) {
            codes.addElement(new Integer(code));
            // The payload is decoded as UTF-8 text so that it can be compared as a string.
            payloads.addElement(StringUtil.decodeUtf8(data));
        }
    };

    @BeforeClass
    public static void start() throws Exception {
        midlet = Emulator.start();
    }

    @AfterClass
    public static void exit() {
        midlet.exit();
    }

    /**
     * Waits for the first report and then 300 ms longer, so that a second report arriving late
     * would make the count exceed one.
     */
    private void waitForAnswer() throws Exception {
        Emulator.waitFor("an answer", new Emulator.Check() {
            public boolean ok() {
                return codes.size() > 0;
            }
        });
        Thread.sleep(300);
        assertEquals(1, codes.size());
    }

    @Test
    public void fullAnswerComesWithItsPayload() throws Exception {
        // Goes through the gateway on Emulator.port, whose answer for this request is an image
        // listing.
        Loader.create(screen).request("http://203.0.113.10/gallery/index.php/data/getimages/1/1", "POST", null, 1);
        waitForAnswer();
        assertEquals(new Integer(8), codes.elementAt(0));
        assertTrue(((String) payloads.elementAt(0)).startsWith("<root><images more=\"0\" next=\"2\"><image title="));
    }

    @Test
    public void noGatewayEndsInAConnectionError() throws Exception {
        // Port 1 is expected to have no listener, so the connection itself fails.
        ServerConfig.serverPort = "1";
        try {
            Loader.create(screen).request("http://203.0.113.10/gallery/index.php/data/getcats/0", "POST", null, 0);
            waitForAnswer();
        } finally {
            ServerConfig.serverPort = String.valueOf(Emulator.port);
        }
        assertEquals(new Integer(7), codes.elementAt(0));
        // The text of the connection error ends in "[", apparently followed by details from the
        // failure.
        assertTrue(((String) payloads.elementAt(0)).startsWith("L\u1ed7i k\u1ebft n\u1ed1i m\u1ea1ng:["));
    }

    /**
     * A gateway on a free port that reads one request, answers it with the pieces, 200 ms apart,
     * and closes.
     */
    private static int answer(final byte[][] pieces) throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread() {
            public void run() {
                try {
                    Socket socket = server.accept();
                    // A single read of up to 4096 bytes is enough to take the request; its content
                    // is not checked.
                    socket.getInputStream().read(new byte[4096]);
                    for (int i = 0; i < pieces.length; i++) {
                        socket.getOutputStream().write(pieces[i]);
                        socket.getOutputStream().flush();
                        // The 200 ms gap makes each piece arrive in its own read, which tests how
                        // Loader handles split input.
                        Thread.sleep(200);
                    }
                    socket.close();
                    server.close();
                } catch (Exception e) {
                }
            }
        }.start();
        // The port is known as soon as the socket binds, so it is returned before accept runs on
        // the other thread.
        return server.getLocalPort();
    }

    /**
     * Clears the records so that waitForAnswer's one-report check applies to this request alone.
     */
    private void request(byte[][] pieces) throws Exception {
        codes.removeAllElements();
        payloads.removeAllElements();
        ServerConfig.serverPort = String.valueOf(answer(pieces));
        try {
            Loader.create(screen).request("http://203.0.113.10/gallery/index.php/data/getcats/0", "POST", null, 0);
            waitForAnswer();
        } finally {
            ServerConfig.serverPort = String.valueOf(Emulator.port);
        }
    }

    @Test
    public void headerInPiecesIsJoinedAndEarlyEndIsAnError() throws Exception {
        // The six bytes before "abc" arrive split 3 + 3, and together they end in 3 with exactly
        // three body bytes after them. Code 8 with "abc" shows the split header is joined.
        request(new byte[][] {{0, 0, 0}, {0, 0, 3, 'a', 'b', 'c'}});
        assertEquals(new Integer(8), codes.elementAt(0));
        assertEquals("abc", payloads.elementAt(0));
        // The header ends in 10 but only three body bytes arrive before the socket closes. The
        // answer must be code 4, with the partial "abc" placed ahead of the error text.
        request(new byte[][] {{0, 0, 0, 0, 0, 10, 'a', 'b', 'c'}});
        assertEquals(new Integer(4), codes.elementAt(0));
        assertTrue(((String) payloads.elementAt(0)).startsWith("abcL\u1ed7i t\u1ea3i d\u1eef li\u1ec7u:["));
        // Only two bytes arrive before the close, so not even the header is complete, and the
        // answer is code 4 again.
        request(new byte[][] {{0, 0}});
        assertEquals(new Integer(4), codes.elementAt(0));
    }

    @Test
    public void aKeyCancelsAndNothingElseIsReported() throws Exception {
        Loader loader = Loader.create(screen);
        loader.request("http://203.0.113.10/gallery/index.php/data/getcats/0", "POST", null, 0);
        // The key is pressed right after the request is sent. It must produce the single code-5
        // report, with no late answer after it, and must leave the loader inactive.
        loader.keyPressed(-2);
        waitForAnswer();
        assertEquals(new Integer(5), codes.elementAt(0));
        assertTrue(!loader.isActive());
    }
}
