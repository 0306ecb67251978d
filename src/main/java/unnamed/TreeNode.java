/*
 * Node with a name, an optional parent and string attributes kept as key and value pairs in
 * insertion order, in a vector created on the first set. getChild looks up through the parent when
 * one is set and uses the BaseNode lookup only on a node without one.
 */
package unnamed;

import java.util.Vector;

public final class TreeNode extends BaseNode
{

    public final TreeNode getChild(String s)
    {
        if(parent == null)
            return super.getChild(s);
        return parent.getChild(s);
    }

    public final String getAttribute(String s)
    {
        // Linear search for the first matching key; returns null when the key is absent or no
        // attribute was ever set.
        for(int i = 0; i < (attributes == null ? 0 : attributes.size()); i++)
        {
            if(s.equals(((String[])attributes.elementAt(i))[0]))
                return ((String[])attributes.elementAt(i))[1];
        }

        return null;
    }

    public final String getName()
    {
        return name;
    }

    public final BaseNode getParent()
    {
        return parent;
    }

    public final void setAttribute(String key, String value)
    {
        if(attributes == null)
            attributes = new Vector();
        // An existing key is updated in place; a key not yet present is appended, even with a null
        // value.
        for(int i = attributes.size() - 1; i >= 0; i--)
        {
            String as[];
            if((as = (String[])attributes.elementAt(i))[0].equals(key))
            {
                // a null value removes the attribute
                if(value == null)
                {
                    attributes.removeElementAt(i);
                    return;
                }
                as[1] = value;
                return;
            }
        }

        attributes.addElement(new String[] {
            key, value
        });
    }

    protected final void setParent(BaseNode parent)
    {
        this.parent = parent;
    }

    protected String name;
    private Vector attributes;
    private BaseNode parent;
}
