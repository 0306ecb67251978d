/*
 * Mutable coordinate pair that GameLoop queues for each pointer event.
 */
package org.talsavel.framework;

public final class PointData {
    public int x;
    public int y;

    public PointData(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
