/*
 * Holds a name and a string value; toString returns only the value, so a null value makes it
 * return null.
 */
package unnamed;

public final class NamedValue {

    private String name;
    private String value;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String toString() {
        return this.value;
    }
}
