/*
 * Draws an ItemList as a rounded panel whose bounds follow its content. Each addItem resets the
 * new item's margins, lays the list out again, and sizes it to three quarters of the screen width.
 * Its height is the content height plus 20, or three quarters of the screen height once content
 * exceeds the screen height minus 45, and the panel sits above the footer.
 */
package unnamed;

import org.talsavel.framework.Painter;

public final class StyledItemList extends ItemList
{

    public StyledItemList()
    {
        padding.setMargin(5, 5, 5, 5);
        padding.setMargin(5, 5, 5, 5);
        padding.setBorderColor(0xdddddd);
        padding.setTextColor(0);
    }

    public final void paintFrame(Painter painter)
    {
        painter.setColor(padding.getBorderColor());
        // The border colour fills the outer shape and the text colour an inset 2 pixels in, so the
        // text colour acts as the panel fill.
        painter.fillRoundRect(x, y, width, height, 8, 8);
        painter.setColor(padding.getTextColor());
        painter.fillRoundRect(x + 2, y + 2, width - 4, height - 4, 8, 8);
    }

    public final void addItem(MenuItem item)
    {
        super.addItem(item);
        item.getPadding().setMargin(0, 0, 5, 5);
        item.getPadding().setMargin(0, 3, 5, 5);
        resetScroll();
        if(getContentHeight() > org.talsavel.framework.GameLoop.getInstance().getHeight() - 45)
        {
            // A screen 320 high with a 20-pixel footer gives a capped list 240 high at y = 320 -
            // 20 - 240 = 60.
            setBounds(0, (org.talsavel.framework.GameLoop.getInstance().getHeight() - com.talsavel.mpod.DisplayConfig.footerHeight) - (org.talsavel.framework.GameLoop.getInstance().getHeight() * 3) / 4, (org.talsavel.framework.GameLoop.getInstance().getWidth() * 3) / 4, (org.talsavel.framework.GameLoop.getInstance().getHeight() * 3) / 4);
            return;
        }
        // With content 100 high on the same screen, y = 320 - 20 - 100 - 25 = 175 and the height
        // is 120, ending 5 pixels above the footer.
        setBounds(0, (org.talsavel.framework.GameLoop.getInstance().getHeight() - com.talsavel.mpod.DisplayConfig.footerHeight - getContentHeight()) - 25, (org.talsavel.framework.GameLoop.getInstance().getWidth() * 3) / 4, getContentHeight() + 20);
    }
}
