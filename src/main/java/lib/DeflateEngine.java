package lib;

/**
 * A JZlib deflater writing zlib-wrapped output, as the PNG format needs.
 */
final class DeflateEngine {
    final com.jcraft.jzlib.Deflater deflater = new com.jcraft.jzlib.Deflater();

    public final int init(ZStream stream, int level, int bits) {
        return deflater.init(level, bits);
    }

    public final int end() {
        return deflater.end();
    }
}
