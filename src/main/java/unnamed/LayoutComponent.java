package unnamed;

import org.talsavel.framework.Painter;

/**
 * Base rectangle with padding style and scroll-bar state shared by list components.
 */
public class LayoutComponent {
	
  protected int x;
  protected int y;
  protected int width;
  protected int height;
  
  protected Style padding = new Style();
  
  protected int contentHeight ;
  protected int scrollPosition ;
  protected int thumbOffset ;
  protected int thumbLength;
  
  protected boolean visible = true;

  /**
   * Zero contentHeight means no scroll bar is computed by layout().
   */
  protected void resetScroll() {
    contentHeight  = 0;
    scrollPosition = 0;
  }
  
  //change the dimensions and reset the scrolling.
  public void setBounds(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.resetScroll();
  }
  
  //computes the scroll bar thumb position and size in fixed point
  protected void layout() {
    if (contentHeight  != 0) {
      int value = padding.getPadding(0) + padding.getPadding(2);
      int overflow = this.contentHeight  - (this.height - value);
      int position = FixedPoint.divide(this.scrollPosition, overflow);
      int visibleRatio = FixedPoint.divide(this.height, this.contentHeight);
      this.thumbOffset  = FixedPoint.multiply(position, FixedPoint.multiply(this.height - value, FixedPoint.ONE - visibleRatio));
      this.thumbLength = FixedPoint.multiply(this.height - value, visibleRatio);
    }
  }
  
  protected final void paint(Painter g) {
    if (!visible) {
      return;
    }
    
    g.setClip(this.x, this.y + this.padding.getPadding(0), this.width, this.height - (this.padding.getPadding(0) + this.padding.getPadding(2)));
    g.setColor(this.padding.getDisabledColor());
    // Draws the track in the right padding column, then the thumb on it.
    g.fillRect(this.x + this.width - this.padding.getFocusedOffset() - this.padding.getPadding(3), this.y + this.padding.getPadding(0), this.padding.getFocusedOffset(), this.height - (this.padding.getPadding(0) + this.padding.getPadding(2)));
    g.setColor(this.padding.getDisabledTextColor());
    g.fillRect(this.x + this.width - this.padding.getFocusedOffset() - this.padding.getPadding(3), this.y + this.padding.getPadding(0) + this.thumbOffset, this.padding.getFocusedOffset(), this.thumbLength);
  }
  
  public final Style getPadding() { return this.padding; }

  public void setX(int x) { this.x = x; }

  public void setY(int y) { this.y = y; }

  public int getY() { return this.y; }

  public void paintContent(Painter g) {
  }

  /**
   * Returns false when the key was used.
   */
  public boolean onKeyEvent(int keyCode) {
    return true;
  }
}
