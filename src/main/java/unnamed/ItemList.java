/*
 * Lays out a chain of MenuItems top to bottom, paints only those inside the visible window and
 * moves focus with keys, wrapping from last to first and back. resetScroll gives each item a y
 * from the running sum of heights and an x and width from the list's side margins, then moves
 * scrollPosition so the focused item is in view. Key handling moves focus and shifts
 * scrollPosition by however far the new focus sticks out. A listener, if given, receives an Event
 * carrying the focused item on key -16.
 */
package unnamed;

import org.talsavel.framework.Painter;

/**
 * Vertical list of menu items with one focused item and a scroll position.
 */
public class ItemList extends LayoutComponent
{

    public ItemList()
    {
        this(null);
    }

    /**
     * autoScroll true makes resetScroll bring the focus into view; frameWidth 0 makes paintFrame
     * fill a plain background.
     */
    public ItemList(Listener listener)
    {
        autoScroll = true;
        frameWidth = 0;
        this.listener = listener;
        items = new ItemChain();
    }

    /**
     * Only the first item added takes focus; each add re-runs the whole layout through
     * resetScroll.
     */
    public void addItem(MenuItem item)
    {
        if(focused == null)
            focused = item;
        items.add(item);
        resetScroll();
    }

    public final void selectFirst()
    {
        // Focus returns to the head of the chain, which is null for an empty list, and the view
        // jumps to the top.
        focused = items.first();
        scrollPosition = 0;
        layout();
    }

    public final void paintContent(Painter painter)
    {
        painter.setClip(x, y, width, height);
        if(!padding.isTransparent())
            paintFrame(painter);
        // Item y values start at 0, so this shift places them at the list top plus margin 0, minus
        // the scroll; the opposite translate after the loop restores the origin.
        painter.translate(0, -scrollPosition + y + padding.getMargin(0));
        for(MenuItem item = items.first(); item != null; item = item.getNext())
        {
            // Items ending above the scroll position are skipped, and the loop stops at the first
            // item starting below the window, which relies on y increasing along the chain.
            if(item.getY() + item.getHeight() >= scrollPosition)
            {
                if(item.getY() > scrollPosition + y + height)
                    break;
                item.paintItem(painter, item == focused);
            }
        }

        painter.translate(0, scrollPosition - y - padding.getMargin(0));
        painter.setClip(x, y, width, height);
        paint(painter);
    }

    public void paintFrame(Painter painter)
    {
        // The border colour fills the whole rectangle and the back colour an inset one, leaving a
        // frameWidth border; width 100 with frameWidth 2 leaves an inner width of 96.
        if(frameWidth > 0)
        {
            painter.setColor(padding.getBorderColor());
            painter.fillRect(x, y, width, height);
            painter.setColor(padding.getBackColor());
            painter.fillRect(x + frameWidth, y + frameWidth, width - 2 * frameWidth, height - 2 * frameWidth);
        } else
        {
            painter.setColor(padding.getBackColor());
            painter.fillRect(x, y, width, height);
        }
    }

    public final void resetScroll()
    {
        int i = 0;
        for(MenuItem item = items.first(); item != null; item = item.getNext())
        {
            // Heights 20 and 30 with margin 0 give y values 0 and 20 and a contentHeight of 50.
            item.setY(i + item.getPadding().getMargin(0));
            item.setX(x + padding.getMargin(1));
            item.setWidth(width - (padding.getMargin(1) + padding.getMargin(3)));
            i += item.getHeight();
        }

        contentHeight = i;
        if(focused != null && autoScroll)
        {
            // A focus whose bottom is at 150 in a window 100 high at scroll 0 sets scrollPosition
            // to 50; a focus above the window scrolls to its top.
            int j = focused.getY() + focused.getHeight();
            if(focused.getY() + focused.getHeight() > scrollPosition + height)
                scrollPosition = j - height;
            else
            if(focused.getY() < scrollPosition)
                scrollPosition = focused.getY();
        }
        // Content that fits resets the scroll to 0 and clears visible.
        if(contentHeight > height)
        {
            visible = true;
            layout();
        } else
        {
            scrollPosition = 0;
            visible = false;
        }
    }

    public final int getContentHeight()
    {
        return contentHeight;
    }

    /**
     * Returns false when the key was consumed and true otherwise, including when there is no
     * focus.
     */
    public final boolean onKeyEvent(int i)
    {
        if(focused == null)
            return true;
        if(i == -2)
        {
            // Focus moves down only while the current item is fully inside the window.
            if(focused.getY() + focused.getHeight() <= scrollPosition + height)
            {
                if(focused.getNext() != null)
                {
                    focused = focused.getNext();
                    focused.startScroll();
                    int j;
                    // Height 100, margins 0, scroll 0 and a new bottom at 130 give k = 30, so
                    // scrollPosition becomes 30.
                    if((j = focused.getY() + focused.getHeight()) > scrollPosition + height - (padding.getMargin(0) + padding.getMargin(2)))
                    {
                        int k = j - (height + scrollPosition - (padding.getMargin(0) + padding.getMargin(2)));
                        scrollPosition += k;
                    }
                } else
                {
                    focused = items.first();
                    focused.startScroll();
                    scrollPosition = 0;
                }
            }
            layout();
            return false;
        }
        if(i == -1)
        {
            // Focus moves up only while the current item's top is inside the window.
            if(focused.getY() >= scrollPosition)
            {
                if(focused.getPrev() != null)
                {
                    focused = focused.getPrev();
                    focused.startScroll();
                    if(focused.getY() < scrollPosition + padding.getMargin(0))
                    {
                        int l = scrollPosition - focused.getY();
                        scrollPosition -= l;
                    }
                } else
                {
                    focused = items.last();
                    focused.startScroll();
                    if(contentHeight > height)
                    {
                        // With y 20, contentHeight 300, height 100, last bottom 300 and margins 0,
                        // this gives 220, the next line subtracts 20 and leaves 200, so the last
                        // item's bottom meets the window bottom.
                        scrollPosition = (y + contentHeight) - height;
                        scrollPosition -= y + contentHeight - (focused.getY() + focused.getHeight()) - (padding.getMargin(0) + padding.getMargin(2));
                    } else
                    {
                        scrollPosition = 0;
                    }
                }
            }
            layout();
            return false;
        }
        if(i == -16)
        {
            if(listener != null)
                listener.onEvent(new Event(focused));
            return false;
        }
        return true;
    }

    public final void setFrameWidth(int width)
    {
        frameWidth = 2;
    }

    private Listener listener;
    public MenuItem focused;
    public ItemChain items;
    private boolean autoScroll;
    private int frameWidth;
}
