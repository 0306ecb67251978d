/*
 * Pairs an integer id with a label; toString returns the label and getId the number.
 */
package unnamed;

public final class IdLabel {
    private int id;
    private String label;

    public IdLabel(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public final String toString() {
        return this.label;
    }

    public final int getId() {
        return this.id;
    }
}
