package unnamed;

import java.util.Vector;

/**
 * A node of a parsed document, holding its children with their types: 2 an element, 4 a text.
 */
public class BaseNode {
    /**
     * types and children are parallel: entry i of one belongs to entry i of the other, so addChild
     * always adds to both.
     */
    private Vector types = new Vector();
    private Vector children = new Vector();

    public final void addChild(int type, Object child) {
        types.addElement(new Integer(type));
        children.addElement(child);
    }

    public final int getChildCount() {
        return children.size();
    }

    /**
     * The element at that index, or null when the child there is text.
     */
    public final TreeNode getChild(int index) {
        // Any type other than 2 counts as text and gives null. An index out of range throws.
        if (((Integer) types.elementAt(index)).intValue() != 2) {
            return null;
        }
        return (TreeNode) children.elementAt(index);
    }

    /**
     * Makes a new element of that name.
     */
    public TreeNode getChild(String name) {
        // The new element is not added to this node's children.
        TreeNode node = new TreeNode();
        node.name = name;
        return node;
    }

    /**
     * The elements inside every element of that name, this node and its descendants searched.
     */
    public final ElementList getElements(String name) {
        ElementList list = new ElementList();
        collect(name, list);
        return list;
    }

    /**
     * The element children of a matching element are collected but not searched further. Only
     * elements that do not match are descended into.
     */
    private void collect(String name, ElementList list) {
        for (int i = 0; i < children.size(); i++) {
            // Text children give null and are skipped.
            TreeNode child = getChild(i);
            if (child == null) {
                continue;
            }
            if (name.equals(child.getName())) {
                for (int j = 0; j < child.getChildCount(); j++) {
                    if (child.getChild(j) != null) {
                        list.addElement(child.getChild(j));
                    }
                }
            } else {
                ((BaseNode) child).collect(name, list);
            }
        }
    }
}
