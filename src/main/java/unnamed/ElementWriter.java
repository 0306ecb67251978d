/*
 * Builds a tree under a fixed root from element, text and end events. reset must be called first
 * to point current at the root; openElement adds a child under current and descends into it, and
 * ascend climbs back to the parent.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ElementWriter implements Callback {

    private TreeNode current;
    private TreeNode pending;
    private final TreeNode root;

    ElementWriter(TreeNode root) {
        this.root = root;
    }

    public final void writeText(String text) {
        // Text goes to the last opened element, even after ascend has moved current above it.
        this.pending.addChild(4, text);
    }

    public final void ascend() {
        this.current = (TreeNode) this.current.getParent();
    }

    public final void reset() {
        this.current = this.root;
    }

    public final void openElement(String element, Hashtable attributes) {
        this.pending = this.current.getChild(element);
        this.pending.setParent(this.current);
        this.current.addChild(2, this.pending);

        Enumeration attributeKey;
        if (null != attributes && null != (attributeKey = attributes.keys())) {
            while (attributeKey.hasMoreElements()) {
                Object key = attributeKey.nextElement();
                this.pending.setAttribute(key.toString(), attributes.get(key).toString());
            }
        }
        this.current = this.pending;
    }
}
