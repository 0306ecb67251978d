// Stand-in for the MPIX gateway: a small TCP server answering the app's request packets from the
// text files and pictures in a data folder (stubs/data). Used by the README's start command and by the tests.
package gateway;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class Gateway {
    private static final int TIMEOUT = 30000;
    private static final int MAX_BODY = 1 << 20;
    private static final int CATS_PAGE = 5;
    private static final int IMAGES_PAGE = 4;

    private final int port;
    private final File dataDir;
    private final AtomicInteger copies = new AtomicInteger();
    private final long started = System.currentTimeMillis() / 1000;
    private volatile ServerSocket server;
    private volatile Thread acceptor;

    public Gateway(int port, File dataDir) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        this.port = port;
        this.dataDir = dataDir;
    }

    public int start() {
        try {
            server = new ServerSocket();
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        } catch (IOException e) {
            throw new RuntimeException("gateway: cannot bind port " + port + ": " + e.getMessage(), e);
        }
        final ServerSocket ss = server;
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (!ss.isClosed()) {
                    try {
                        final Socket s = ss.accept();
                        Thread c = new Thread(new Runnable() {
                            public void run() { serve(s); }
                        }, "gateway-conn");
                        c.setDaemon(true);
                        c.start();
                    } catch (IOException e) {
                        // closed by stop(), or a failed accept: the loop condition decides
                    }
                }
            }
        }, "gateway-accept");
        t.setDaemon(true);
        t.start();
        acceptor = t;
        return ss.getLocalPort();
    }

    // closes the server socket and waits (up to 2 s) until the accept thread has ended
    public void stop() {
        try {
            if (server != null) server.close();
            if (acceptor != null) acceptor.join(2000);
        } catch (IOException e) {
            // nothing to do
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5555;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        int bound = new Gateway(port, dir).start();
        System.out.println("gateway: listening on 127.0.0.1:" + bound);
        System.out.flush();
        Thread.sleep(Long.MAX_VALUE);
    }

    // one connection: read one request packet, write one answer packet, wait for the client to close
    private void serve(Socket s) {
        try {
            s.setSoTimeout(TIMEOUT);
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] head = new byte[6];
            in.readFully(head);
            int len = ((head[2] & 0xff) << 24) | ((head[3] & 0xff) << 16) | ((head[4] & 0xff) << 8) | (head[5] & 0xff);
            if (head[0] != 16 || len < 0 || len > MAX_BODY) return;
            byte[] body = new byte[len];
            in.readFully(body);
            byte[] payload;
            try {
                payload = answer(new String(body, "UTF-8"));
            } catch (Exception e) {
                payload = error("gateway error: " + e);
            }
            byte[] out = new byte[6 + payload.length];
            out[0] = 16;
            out[1] = 2;
            out[2] = (byte) (payload.length >>> 24);
            out[3] = (byte) (payload.length >>> 16);
            out[4] = (byte) (payload.length >>> 8);
            out[5] = (byte) payload.length;
            System.arraycopy(payload, 0, out, 6, payload.length);
            OutputStream os = s.getOutputStream();
            os.write(out);
            os.flush();
            byte[] drain = new byte[256];
            while (in.read(drain) != -1) {
                // wait for the client to close
            }
        } catch (IOException e) {
            // timeout or client gone
        } finally {
            try { s.close(); } catch (IOException e) { /* ignore */ }
        }
    }

    byte[] answer(String body) throws IOException {
        String url = "";
        Map<String, String> params = new HashMap<String, String>();
        boolean inParams = false;
        for (String line : body.split("\n")) {
            if (!inParams && line.startsWith("url:")) url = line.substring(4);
            else if (!inParams && line.startsWith("par:")) { inParams = true; param(params, line.substring(4)); }
            else if (inParams) param(params, line);
        }
        int d = url.indexOf("/data/");
        if (d < 0) return error("unknown route: " + url);
        String[] p = url.substring(d + 6).split("/", -1);
        String cmd = p[0];
        if (cmd.equals("getcats")) return cats(toInt(p, 1), params.get("copy_id"));
        if (cmd.equals("getimages") && p.length > 1) return images(p[1], toInt(p, 2));
        if (cmd.equals("getimage") && p.length > 2) return image(p[1], p[2], toInt(p, 3));
        return error("unknown route: " + url);
    }

    private static void param(Map<String, String> params, String line) {
        int c = line.indexOf(':');
        if (c > 0) params.put(line.substring(0, c), line.substring(c + 1));
    }

    private byte[] cats(int from, String copyId) throws IOException {
        List<String[]> cats = lines(new File(dataDir, "categories.txt"), 2);
        int end = Math.min(cats.size(), from + CATS_PAGE);
        StringBuilder sb = new StringBuilder("<root><catalogs more=\"");
        sb.append(end < cats.size() ? "1" : "0").append("\" next=\"").append(Math.max(end, from)).append("\">");
        for (int i = from; i < end; i++) {
            sb.append("<cat id=\"").append(esc(cats.get(i)[0])).append("\" name=\"").append(esc(cats.get(i)[1])).append("\"/>");
        }
        sb.append("</catalogs>");
        if (from == 0) {
            sb.append("<messages>");
            for (String[] m : lines(new File(dataDir, "messages.txt"), 2)) {
                sb.append("<msg type=\"").append(esc(m[0])).append("\" text=\"").append(esc(m[1])).append("\"/>");
            }
            sb.append("</messages>");
        }
        if (copyId == null || copyId.trim().length() == 0) {
            sb.append("<copy id=\"C").append(started).append(copies.incrementAndGet()).append("\"/>");
        }
        return sb.append("</root>").toString().getBytes("UTF-8");
    }

    private byte[] images(String cat, int page) throws IOException {
        List<String[]> all = pictures(cat);
        if (all == null) return error("unknown category: " + cat);
        int from = page * IMAGES_PAGE;
        int end = Math.min(all.size(), from + IMAGES_PAGE);
        StringBuilder sb = new StringBuilder("<root><images more=\"");
        sb.append(end < all.size() ? "1" : "0").append("\" next=\"").append(page + 1).append("\">");
        for (int i = from; i < end; i++) {
            String[] f = all.get(i);
            sb.append("<image title=\"").append(esc(f[1])).append("\" description=\"").append(esc(f[2]))
              .append("\" author=\"").append(esc(f[3])).append("\" extra=\"").append(esc(f[4])).append("\"/>");
        }
        return sb.append("</images></root>").toString().getBytes("UTF-8");
    }

    private byte[] image(String cat, String title, int width) throws IOException {
        List<String[]> all = pictures(cat);
        if (all == null) return error("unknown category: " + cat);
        String[] found = null;
        for (String[] f : all) {
            if (f[1].equals(title) || f[1].equals(percentDecode(title))) found = f;
        }
        if (found == null) return error("unknown picture: " + title);
        BufferedImage src = ImageIO.read(new File(new File(dataDir, cat), found[0]));
        if (src == null) return error("unreadable picture: " + title);
        int w = (width > 0 && width <= 2000) ? width : src.getWidth();
        int h = Math.max(1, (int) Math.round((double) src.getHeight() * w / src.getWidth()));
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dst.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(dst, "png", out);
        return out.toByteArray();
    }

    // the pictures of a category listed in categories.txt, or null for an unknown category
    private List<String[]> pictures(String cat) throws IOException {
        for (String[] c : lines(new File(dataDir, "categories.txt"), 2)) {
            if (c[0].equals(cat)) return lines(new File(new File(dataDir, cat), "images.txt"), 5);
        }
        return null;
    }

    // the non-blank lines of a UTF-8 file split at '|', those with fewer than n fields skipped
    private static List<String[]> lines(File f, int n) throws IOException {
        List<String[]> out = new ArrayList<String[]>();
        if (!f.isFile()) return out;
        for (String line : new String(Files.readAllBytes(f.toPath()), "UTF-8").split("\r?\n")) {
            String[] f2 = line.split("\\|", n);
            if (line.trim().length() > 0 && f2.length == n) out.add(f2);
        }
        return out;
    }

    private static int toInt(String[] p, int i) {
        try {
            return i < p.length ? Math.max(0, Integer.parseInt(p[i].trim())) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String percentDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] error(String text) {
        try {
            return ("<root><error text=\"" + esc(text) + "\"/></root>").getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
