// Stand-in for the MPIX gateway, used by the README's start command and the tests.
package gateway;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class Gateway {
    private final int port;
    private final File dir;
    private final AtomicInteger copies = new AtomicInteger();
    private final long started = System.currentTimeMillis() / 1000;
    private ServerSocket server;
    private Thread acceptor;

    public Gateway(int port, File dataDir) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        this.port = port;
        this.dir = dataDir;
    }

    public int start() {
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        acceptor = daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                }
            }
        });
        return server.getLocalPort();
    }

    // waits for the accept thread: until it lets go of the socket, connects can still succeed
    public void stop() {
        try {
            server.close();
            acceptor.join(2000);
        } catch (IOException | InterruptedException e) {
        }
    }

    public static void main(String[] args) throws Exception {
        int port = new Gateway(args.length > 0 ? Integer.parseInt(args[0]) : 5555,
                new File(args.length > 1 ? args[1] : "stubs/data")).start();
        System.out.println("gateway: listening on 127.0.0.1:" + port);
        Thread.sleep(Long.MAX_VALUE);
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    // reads one request packet, answers it, then waits for the client to close
    private void serve(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(30000);
            DataInputStream in = new DataInputStream(c.getInputStream());
            in.readShort();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            byte[] p = answer(new String(body, UTF_8));
            c.getOutputStream().write(ByteBuffer.allocate(6 + p.length).put((byte) 16).put((byte) 2).putInt(p.length).put(p).array());
            while (in.read() != -1) {
            }
        } catch (IOException e) {
        }
    }

    private byte[] answer(String body) throws IOException {
        String url = "", copyId = null;
        boolean par = false;
        for (String line : body.split("\n")) {
            if (!par && line.startsWith("par:")) {
                par = true;
                line = line.substring(4);
            }
            if (!par && line.startsWith("url:")) url = line.substring(4);
            if (par && line.startsWith("copy_id:")) copyId = line.substring(8);
        }
        int d = url.indexOf("/data/");
        if (d >= 0) {
            String[] p = url.substring(d + 6).split("/", -1);
            if (p[0].equals("getcats")) return cats(toInt(p, 1), copyId);
            if (p[0].equals("getimages") && p.length > 1) return images(p[1], toInt(p, 2));
            if (p[0].equals("getimage") && p.length > 2) return image(p[1], p[2], toInt(p, 3));
        }
        return error("unknown route: " + url);
    }

    private byte[] cats(int from, String copyId) throws IOException {
        List<String[]> cats = lines(new File(dir, "categories.txt"), 2);
        int end = Math.min(cats.size(), from + 5);
        StringBuilder sb = new StringBuilder("<root><catalogs more=\"" + (end < cats.size() ? 1 : 0) + "\" next=\"" + end + "\">");
        for (int i = from; i < end; i++) sb.append("<cat id=\"" + esc(cats.get(i)[0]) + "\" name=\"" + esc(cats.get(i)[1]) + "\"/>");
        sb.append("</catalogs>");
        if (from == 0) {
            sb.append("<messages>");
            for (String[] m : lines(new File(dir, "messages.txt"), 2)) sb.append("<msg type=\"" + esc(m[0]) + "\" text=\"" + esc(m[1]) + "\"/>");
            sb.append("</messages>");
        }
        if (copyId == null || copyId.trim().isEmpty()) sb.append("<copy id=\"C" + started + copies.incrementAndGet() + "\"/>");
        return sb.append("</root>").toString().getBytes(UTF_8);
    }

    private byte[] images(String cat, int page) throws IOException {
        List<String[]> all = pictures(cat);
        if (all == null) return error("unknown category: " + cat);
        int end = Math.min(all.size(), page * 4 + 4);
        StringBuilder sb = new StringBuilder("<root><images more=\"" + (end < all.size() ? 1 : 0) + "\" next=\"" + (page + 1) + "\">");
        for (int i = page * 4; i < end; i++) {
            String[] f = all.get(i);
            sb.append("<image title=\"" + esc(f[1]) + "\" description=\"" + esc(f[2]) + "\" author=\"" + esc(f[3]) + "\" extra=\"" + esc(f[4]) + "\"/>");
        }
        return sb.append("</images></root>").toString().getBytes(UTF_8);
    }

    private byte[] image(String cat, String title, int width) throws IOException {
        List<String[]> all = pictures(cat);
        if (all == null) return error("unknown category: " + cat);
        for (String[] f : all) {
            if (!f[1].equals(title)) continue;
            BufferedImage src = ImageIO.read(new File(new File(dir, cat), f[0]));
            int w = width > 0 && width <= 2000 ? width : src.getWidth();
            int h = (int) Math.round((double) src.getHeight() * w / src.getWidth());
            BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, "png", out);
            return out.toByteArray();
        }
        return error("unknown picture: " + title);
    }

    // the pictures of a category listed in categories.txt, or null for an unknown category
    private List<String[]> pictures(String cat) throws IOException {
        for (String[] c : lines(new File(dir, "categories.txt"), 2)) {
            if (c[0].equals(cat)) return lines(new File(new File(dir, cat), "images.txt"), 5);
        }
        return null;
    }

    private static List<String[]> lines(File f, int n) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(f.toPath())) out.add(line.split("\\|", n));
        return out;
    }

    private static int toInt(String[] p, int i) {
        try {
            return Integer.parseInt(p[i]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static byte[] error(String text) {
        return ("<root><error text=\"" + esc(text) + "\"/></root>").getBytes(UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
