package unnamed;

import javax.microedition.lcdui.Graphics;

import org.talsavel.framework.GameLoop;
import org.talsavel.framework.ImageHolder;
import org.talsavel.framework.Painter;

import com.talsavel.mpod.DisplayConfig;

/**
 * The soft-key bar of a screen: the footer band with the labels of the left and right actions.
 * While enabled, the left and right soft keys fire those actions on the listener.
 */
public final class CommandBar {
    private Style style = new Style();
    /**
     * Only one listener is kept; a later addListener replaces the earlier one.
     */
    private Listener listener;
    private MenuCommand leftAction;
    private MenuCommand rightAction;
    private ImageHolder leftImage;
    /**
     * Starts enabled. While disabled, soft keys pass through unhandled, but the labels are still
     * painted.
     */
    private boolean enabled = true;

    public final Style getStyle() {
        return style;
    }

    public final void addListener(Listener listener) {
        this.listener = listener;
    }

    public final void setLeftAction(MenuCommand action) {
        leftAction = action;
    }

    public final void setRightAction(MenuCommand action) {
        rightAction = action;
    }

    public final void setLeftImage(ImageHolder image) {
        leftImage = image;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void paint(Painter g) {
        int width = GameLoop.getInstance().getWidth();
        // The bar is the bottom footerHeight pixels of the whole game screen, not of the owning
        // component.
        int top = GameLoop.getInstance().getHeight() - DisplayConfig.footerHeight;
        g.setClip(0, top, width, DisplayConfig.footerHeight);
        // An opaque style fills the band, as list items do.
        if (!style.isTransparent()) {
            // The band is filled in the style's text color; the labels below use its selection
            // color.
            g.setColor(style.getTextColor());
            g.fillRect(0, top, width, DisplayConfig.footerHeight);
        }
        if (leftImage != null) {
            g.drawImage(leftImage, 0, top, Graphics.TOP | Graphics.LEFT);
        }
        // Centres the font in the band; for example, a 20-pixel band and a 14-pixel font give y =
        // top + 3.
        int y = top + (DisplayConfig.footerHeight - style.getNormalFont().getHeight()) / 2;
        g.setColor(style.getSelectionColor());
        if (leftAction != null) {
            // The left label starts padding 1 in from the left edge. The right label ends padding
            // 3 in from the right edge.
            style.getNormalFont().drawText(g, leftAction.getLabel(), style.getPadding(1), y, Graphics.TOP | Graphics.LEFT);
        }
        if (rightAction != null) {
            style.getNormalFont().drawText(g, rightAction.getLabel(), width - style.getPadding(3), y, Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Returns true when the key fired an action.
     */
    public final boolean onKeyPressed(int keyCode) {
        if (!enabled) {
            return false;
        }
        // -32 and -64 are KeyMapper's left and right soft keys. A key whose action is unset is not
        // consumed.
        if (keyCode == -32 && leftAction != null) {
            // A listener must already be set here, since none is checked for.
            listener.onEvent(new Event(leftAction));
            return true;
        }
        if (keyCode == -64 && rightAction != null) {
            listener.onEvent(new Event(rightAction));
            return true;
        }
        return false;
    }
}
