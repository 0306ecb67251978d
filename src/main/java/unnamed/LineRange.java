/*
 * One ScrollList page: the index of its first line and the number of lines.
 */
package unnamed;

public final class LineRange {
    public int start;
    public int count;

    LineRange() {
    }
}
