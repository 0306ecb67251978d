package unnamed;

import org.talsavel.framework.Painter;

/**
 * Vertical list of menu items with one focused item and a scroll position in scrollLimit.
 */
public class ItemList extends LayoutComponent
{

    public ItemList()
    {
        this(null);
    }

    public ItemList(Listener eventhandler)
    {
        autoScroll = true;
        padding2 = 0;
        listener = eventhandler;
        items = new ItemChain();
    }

    public void addItem(MenuItem item)
    {
        // The first item added gets focus, so an empty list has none until an item is added.
        if(focused == null)
            focused = item;
        items.add(item);
        resetScroll();
    }

    public final void selectFirst()
    {
        focused = items.first();
        scrollLimit = 0;
        layout();
    }

    public final void paintContent(Painter painter)
    {
        painter.setClip(x, y, width, height);
        if(!padding.isTransparent())
            paintFrame(painter);
        // Shifts drawing upward by the scroll position so item tops, which start at 0, land inside
        // the list area; undone after the loop.
        painter.translate(0, -scrollLimit + y + padding.getMargin(0));
        for(MenuItem item = items.first(); item != null; item = item.getNext())
        {
            // Skips items ending above the visible top and stops at the first item starting below
            // the bottom, relying on items being in top order.
            if(item.getY() + item.getHeight() >= scrollLimit)
            {
                if(item.getY() > scrollLimit + y + height)
                    break;
                item.paintItem(painter, item == focused);
            }
        }

        painter.translate(0, scrollLimit - y - padding.getMargin(0));
        painter.setClip(x, y, width, height);
        paint(painter);
    }

    public void paintFrame(Painter painter)
    {
        if(padding2 > 0)
        {
            painter.setColor(padding.getBorderColor());
            painter.fillRect(x, y, width, height);
            painter.setColor(padding.getBackColor());
            painter.fillRect(x + padding2, y + padding2, width - 2 * padding2, height - 2 * padding2);
        } else
        {
            painter.setColor(padding.getBackColor());
            painter.fillRect(x, y, width, height);
        }
    }

    /**
     * Stacks items top to bottom, stores the total height, and keeps the focused item in view when
     * autoScroll is set.
     */
    public final void resetScroll()
    {
        int i = 0;
        for(MenuItem item = items.first(); item != null; item = item.getNext())
        {
            item.setY(i + item.getPadding().getMargin(0));
            item.setX(x + padding.getMargin(1));
            item.setWidth(width - (padding.getMargin(1) + padding.getMargin(3)));
            i += item.getHeight();
        }

        scrollOffset = i;
        if(focused != null && autoScroll)
        {
            int j = focused.getY() + focused.getHeight();
            if(focused.getY() + focused.getHeight() > scrollLimit + height)
                scrollLimit = j - height;
            else
            if(focused.getY() < scrollLimit)
                scrollLimit = focused.getY();
        }
        // Scrolling stays on only while content is taller than the list; otherwise the position
        // resets to 0.
        if(scrollOffset > height)
        {
            visible = true;
            layout();
        } else
        {
            scrollLimit = 0;
            visible = false;
        }
    }

    public final int getContentHeight()
    {
        return scrollOffset;
    }

    /**
     * Returns false when the key was consumed: -2 moves down, -1 moves up, -16 fires the focused
     * item. Both moves wrap at the ends.
     */
    public final boolean onKeyEvent(int i)
    {
        if(focused == null)
            return true;
        if(i == -2)
        {
            // Moves only when the focused item is already fully visible.
            if(focused.getY() + focused.getHeight() <= scrollLimit + height)
            {
                if(focused.getNext() != null)
                {
                    focused = focused.getNext();
                    focused.startScroll();
                    int j;
                    if((j = focused.getY() + focused.getHeight()) > scrollLimit + height - (padding.getMargin(0) + padding.getMargin(2)))
                    {
                        int k = j - (height + scrollLimit - (padding.getMargin(0) + padding.getMargin(2)));
                        scrollLimit += k;
                    }
                } else
                {
                    focused = items.first();
                    focused.startScroll();
                    scrollLimit = 0;
                }
            }
            layout();
            return false;
        }
        if(i == -1)
        {
            if(focused.getY() >= scrollLimit)
            {
                if(focused.getPrev() != null)
                {
                    focused = focused.getPrev();
                    focused.startScroll();
                    if(focused.getY() < scrollLimit + padding.getMargin(0))
                    {
                        int l = scrollLimit - focused.getY();
                        scrollLimit -= l;
                    }
                } else
                {
                    focused = items.last();
                    focused.startScroll();
                    if(scrollOffset > height)
                    {
                        // Wrapping to the last item scrolls so its bottom sits at the list bottom,
                        // with the top and bottom margins added back.
                        scrollLimit = (y + scrollOffset) - height;
                        scrollLimit -= y + scrollOffset - (focused.getY() + focused.getHeight()) - (padding.getMargin(0) + padding.getMargin(2));
                    } else
                    {
                        scrollLimit = 0;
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

    /**
     * The argument is ignored; the frame border width is always set to 2.
     */
    public final void setPadding(int i)
    {
        padding2 = 2;
    }

    private Listener listener;
    public MenuItem focused;
    public ItemChain items;
    private boolean autoScroll;
    private int padding2;
}
