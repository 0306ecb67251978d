package lib;

import java.io.File;
import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.talsavel.framework.GameLoop;

import com.talsavel.mpod.MPIX;

import gateway.Gateway;

/**
 * Test harness: MicroEmulator without a window and the stand-in gateway on a free loopback port,
 * both once per VM; MPIX created and started the way the host does it.
 */
public final class Emulator {
    public static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private static Gateway gateway;
    public static int port;

    /**
     * Synchronized and idempotent: the gateway and the headless emulator start once per VM,
     * whichever test calls first.
     */
    public static synchronized void boot() {
        if (gateway != null) {
            return;
        }
        // Set before MicroEmulator loads, so AWT runs without a display.
        System.setProperty("java.awt.headless", "true");
        gateway = new Gateway(0, new File("stubs/data"));
        // The port actually bound is kept for the properties below and for tests that restore it.
        port = gateway.start();
        // Later code may change mpix.port to make the start fail, so boot must run before such a
        // change or it overwrites it.
        System.setProperty("mpix.host", "127.0.0.1");
        System.setProperty("mpix.port", String.valueOf(port));
        Headless.main(new String[] {"--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem"});
    }

    /**
     * A new MPIX, started by the host, once its main menu shows.
     */
    public static MPIX start() throws Exception {
        MPIX midlet = startNoWait();
        waitFor("main menu", new Check() {
            public boolean ok() throws Exception {
                return scene() instanceof unnamed.MainMenuScreen;
            }
        });
        return midlet;
    }

    public static MPIX startNoWait() throws Exception {
        boot();
        MPIX midlet = new MPIX();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        return midlet;
    }

    /**
     * Presses and releases a device key on the running canvas, then lets the loop take it.
     */
    public static void press(int keyCode) throws Exception {
        Canvas canvas = GameLoop.getInstance().getCanvas();
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        // The 150 ms pause lets the game loop take the key; callers rely on it instead of waiting.
        Thread.sleep(150);
    }

    public static Object scene() throws Exception {
        // currentScene is private, so it is read by reflection.
        return field(GameLoop.getInstance(), GameLoop.class, "currentScene");
    }

    public static Object field(Object owner, Class type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    public static void waitFor(String what, Check check) throws Exception {
        // 200 tries 50 ms apart give about 10 seconds before the AssertionError.
        for (int i = 0; i < 200; i++) {
            if (check.ok()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static void waitForScene(final Class type) throws Exception {
        waitFor(type.getName(), new Check() {
            public boolean ok() throws Exception {
                return type.isInstance(scene());
            }
        });
    }
}
