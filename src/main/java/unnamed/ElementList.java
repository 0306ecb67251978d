package unnamed;

import java.util.Vector;

/**
 * A list of elements of a parsed document.
 */
public final class ElementList {
    private Vector elements = new Vector();

    /**
     * Package-private, so only the tree code adds elements; other callers can only read them.
     */
    final void addElement(TreeNode element) {
        elements.addElement(element);
    }

    public final int size() {
        return elements.size();
    }

    public final TreeNode elementAt(int index) {
        return (TreeNode) elements.elementAt(index);
    }
}
