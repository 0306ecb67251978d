package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.talsavel.framework.Painter;

//font wrapper providing common text metrics and rendering functions
//based on the Java ME Font class
public final class SystemFont extends TextMetrics {

  private Font font;
  
  //the family argument is ignored, the monospace face is always used
  public SystemFont(int family, int style, int size) {
    this.font = Font.getFont(Font.FACE_MONOSPACE, style, size);
  }
  
  public final int stringWidth(String text) {
    return this.font.stringWidth(text);
  }
  
  public final int charWidth(char ch) {
    return this.font.charWidth(ch);
  }

  public final int getHeight() {
    return this.font.getHeight();
  }

  public final void drawText(Painter g, String text, int x, int y) {
    this.applyFont(g);
    g.drawString(text, x, y, Graphics.TOP|Graphics.LEFT);
  }

  /**
   * Translates a VCENTER anchor to TOP, since Graphics.drawString rejects VCENTER.
   */
  public final void drawText(Painter g, String text, int x, int y, int anchor) {
    this.applyFont(g);
    //text can't be anchored at VCENTER, use TOP instead
    if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
      anchor &= ~Graphics.VCENTER;
      anchor |= Graphics.TOP;
    }
    g.drawString(text, x, y, anchor);
  }

  private void applyFont(Painter g) {
    g.setFont(this.font);
  }
}
