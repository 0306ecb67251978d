package unnamed;

/**
 * Bytes sent and announced over the gateway connection since the app started.
 */
public final class NetStats {
    /**
     * A long, so the count does not wrap on heavy traffic.
     */
    public static long totalBytes;
}
