/*
 * Shows a text in a ScrollList between header and footer and returns to screen 1 on the back
 * action or keys -256 and -4. setText builds the list on first use with top-centre alignment and
 * afterwards only replaces its text. collectGarbage drops the list, so the next setText builds it
 * again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import org.talsavel.framework.Painter;

public final class SearchScreen extends BaseScreen
{

    public SearchScreen(int i, int j)
    {
        super(i, j);
        getLayer().setRightAction(super.backAction);
    }

    public final void setText(String s)
    {
        if(input == null)
        {
            input = new ScrollList(s, 0, com.talsavel.mpod.DisplayConfig.headerHeight, org.talsavel.framework.GameLoop.getInstance().getWidth(), org.talsavel.framework.GameLoop.getInstance().getHeight() - com.talsavel.mpod.DisplayConfig.headerHeight - com.talsavel.mpod.DisplayConfig.footerHeight);
            input.getPadding().setAlignment(Graphics.TOP | Graphics.HCENTER);
        } else
        {
            input.setText(s);
        }
    }

    public final void paintContent(Painter painter)
    {
        super.paintBackground(painter, true);
        // Nothing but the background is painted until setText has created the list.
        if(input != null)
            input.paintContent(painter);
    }

    public final void activate()
    {
        super.activate();
    }

    public final void collectGarbage()
    {
        input = null;
    }

    public final void onEvent(Event event)
    {
        if(event.getValue() == super.backAction)
            org.talsavel.framework.GameLoop.getInstance().switchScene(com.talsavel.mpod.ScreenManager.getInstance().getScreen(1), 0);
    }

    public final void onKey(int i)
    {
        // The list sees each key before the screen checks for the return keys.
        input.onKeyEvent(i);
        switch(i)
        {
        case -256:
        case -4:
            org.talsavel.framework.GameLoop.getInstance().switchScene(com.talsavel.mpod.ScreenManager.getInstance().getScreen(1), 0);
            break;
        }
    }

    private ScrollList input;
}
