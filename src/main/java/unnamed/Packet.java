/*
 * Serialises a typed message as a six-byte header followed by the body; subclasses set the type
 * and body.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Packet {
    protected byte type;
    protected byte[] body;

    public final byte[] toBytes() throws IOException {
        byte[] b;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int l = this.body.length;
        // header: marker 16, packet type, then the body length as four big-endian bytes
        (b = new byte[6])[0] = 16;
        b[1] = (byte)this.type;
        // The length is written most significant byte first, e.g. a 300-byte body gives 0, 0, 1,
        // 44.
        b[2] = (byte)(l >>> 24);
        b[3] = (byte)(l >> 16);
        b[4] = (byte)(l >> 8);
        b[5] = (byte)l;
        bout.write(b);
        bout.write(this.body);
        return bout.toByteArray();
    }
}
