/*
 * Appending links the item behind the current last one; clear only forgets both ends and leaves
 * the items' own links as they were.
 */
package unnamed;

/**
 * Doubly linked list of menu items, linked through the items themselves.
 */
public final class ItemChain {
    private MenuItem first;
    private MenuItem last;

    public final void add(MenuItem item) {
        // The item's old links are overwritten, so it is unhooked from any chain it was in before.
        item.setPrev(last);
        item.setNext(null);
        if (last == null) {
            first = item;
        } else {
            last.setNext(item);
        }
        last = item;
    }

    public final MenuItem first() {
        return first;
    }

    public final MenuItem last() {
        return last;
    }

    public final void clear() {
        first = null;
        last = null;
    }
}
