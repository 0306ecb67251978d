package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.talsavel.framework.GameLoop;
import org.talsavel.framework.Painter;

/**
 * Sends one request to the gateway and reports the end to its screen's onResponse: 8 with the
 * payload, 4 or 7 with the error text, 5 when a key cancelled it.
 */
public final class Loader {
    private final BaseScreen screen;
    private NetConnection connection;
    private ByteArrayOutputStream output;
    private int progressStyle;
    public int displayMode;
    private boolean active;
    /**
     * Both are -1 until the first code-2 report. The bar stays empty while either is not positive.
     */
    private long total = -1;
    private long done = -1;

    private Loader(BaseScreen screen) {
        this.screen = screen;
    }

    public static Loader create(BaseScreen screen) {
        return new Loader(screen);
    }

    public final void setProgressStyle(int style) {
        progressStyle = style;
    }

    /**
     * A null table is sent as an empty one.
     */
    public final void request(String url, String method, Hashtable params, int req) {
        byte[] packet;
        try {
            // The request id goes as text; 0 is sent as "0".
            packet = new RequestPacket(url, method, String.valueOf(req), params == null ? new Hashtable() : params).toBytes();
        } catch (IOException e) {
            // A packet that cannot be built is reported at once as code 4, and no thread is
            // started.
            screen.onResponse(4, e.toString().getBytes());
            return;
        }
        // Set before the thread starts, so a report that arrives at once is not dropped.
        active = true;
        output = new ByteArrayOutputStream();
        connection = new NetConnection(this);
        new DownloadThread(connection, output, 0, packet).start();
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Any key cancels the running request.
     */
    public final synchronized void keyPressed(int keyCode) {
        if (!active) {
            return;
        }
        // Cleared before cancelling, so later reports from the thread are dropped and the screen
        // hears only the 5.
        active = false;
        connection.cancel();
        // Code 5 comes with null data.
        screen.onResponse(5, null);
    }

    /**
     * Called by the download thread; nothing is reported once the request was cancelled.
     */
    final synchronized void onProgress(int code, long total, long done) {
        if (!active) {
            return;
        }
        // Code 2 only updates the progress. Codes not listed are ignored.
        if (code == 2) {
            this.total = total;
            this.done = done;
        } else if (code == 4 || code == 7 || code == 8) {
            // Cleared before the callback, so a key pressed inside onResponse finds nothing to
            // cancel.
            active = false;
            screen.onResponse(code, output.toByteArray());
        }
    }

    /**
     * A bar in the middle of the screen, filled as far as the payload has come.
     */
    public final void paintProgress(Painter g) {
        // The bar is three quarters of the screen wide and 10 pixels high, centred.
        int width = GameLoop.getInstance().getWidth() * 3 / 4;
        int x = (GameLoop.getInstance().getWidth() - width) / 2;
        int y = GameLoop.getInstance().getHeight() / 2 - 5;
        g.setClip(x, y, width, 10);
        g.setColor(0xffffff);
        g.fillRect(x, y, width, 10);
        g.setColor(0x1e3a6e);
        g.fillRect(x + 1, y + 1, width - 2, 8);
        if (total > 0 && done > 0) {
            g.setColor(0xffcc00);
            // Scaled in long arithmetic; for example, a 240-pixel screen gives a 180-pixel bar and
            // 178 inner pixels, and 512 of 1024 bytes fills 89.
            g.fillRect(x + 1, y + 1, (int) ((width - 2) * done / total), 8);
        }
    }
}
