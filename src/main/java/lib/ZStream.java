package lib;

/**
 * Deflate stream state as PngSaver fills and drains it; the work is handed on to JZlib.
 */
final class ZStream {
    public DeflateEngine engine;
    public byte[] input;
    public int nextIn;
    public int availIn;
    public byte[] outBuffer;
    public int nextOut;
    public int availOut;

    /**
     * Returns zlib's codes: 0 OK, 1 stream end; flush 4 finishes the stream.
     */
    public final int deflate(int flush) {
        com.jcraft.jzlib.Deflater deflater = engine.deflater;
        deflater.next_in = input;
        deflater.next_in_index = nextIn;
        deflater.avail_in = availIn;
        deflater.next_out = outBuffer;
        deflater.next_out_index = nextOut;
        deflater.avail_out = availOut;
        int err = deflater.deflate(flush);
        nextIn = deflater.next_in_index;
        availIn = deflater.avail_in;
        nextOut = deflater.next_out_index;
        availOut = deflater.avail_out;
        return err;
    }
}
