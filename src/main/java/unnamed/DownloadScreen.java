/*
 * Shows a downloaded image centred on a black screen, with a two-entry popup menu whose labels
 * include the price from the current ContentInfo. The left soft key opens the menu. Choosing an
 * entry calls showAlertAsync or showPhoneInput with the source's SMS text and number. The back
 * command closes an open menu, or switches to screen 3 when no menu is open. The menuOpen flag is
 * shared by onEvent, onKey and paintContent, and decides whether keys and painting go to the menu.
 * loadImage must run before the menu opens, because openMenu reads the source.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import org.talsavel.framework.GameLoop;
import org.talsavel.framework.ImageHolder;
import org.talsavel.framework.Painter;

import com.talsavel.mpod.DisplayConfig;
import com.talsavel.mpod.ScreenManager;

public final class DownloadScreen extends BaseScreen {

	private ImageHolder image = null;
	private ContentInfo source;

	/**
	 * onEvent compares commands by identity, so these instances must stay the ones set on the
	 * layer.
	 */
	private MenuCommand downloadItem = new MenuCommand(1, "T\u1ea3i v\u1ec1");
	private MenuCommand backItem = new MenuCommand(2, "Quay l\u1ea1i");
	private MenuCommand selectItem = new MenuCommand(3, "Ch\u1ecdn");

	/**
	 * openMenu sets this flag and resetCommands clears it.
	 */
	private boolean menuOpen = false;
	private ItemList menu;

	public DownloadScreen(int width, int height) {
		super(width, height);
		getLayer().setLeftAction(downloadItem);
		getLayer().setRightAction(backItem);
		try {
			super.getLayer().setLeftImage(new ImageHolder("/footer.png"));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		getLayer().getStyle().setTextColor(0);
		getLayer().getStyle().setOpaque(true);
	}

	/**
	 * The source is stored before decoding, so it is still set when the ImageHolder constructor
	 * throws.
	 */
	public final void loadImage(ContentInfo source, byte[] data) {
		this.source = source;

		try {
			image = new ImageHolder(data);
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}

	public final void onEvent(Event event) {
		System.out.println(event.getValue());
		if (event.getValue() instanceof MenuCommand) {
			MenuCommand menuitem = (MenuCommand) event.getValue();
			if (menuitem == downloadItem) {
				openMenu();
				return;
			} else if (menuitem == backItem) {
				// Back first closes an open menu and restores the left action; only when no menu
				// is open does it leave the screen.
				if (menuOpen) {
					resetCommands();
				} else {
					GameLoop.getInstance().switchScene(ScreenManager.getInstance().getScreen(3), 0);
				}
			} else if (menuitem == selectItem) {
				menu.onKeyEvent(-16);
			}
		} else if (event.getValue() instanceof MenuItem) {
			// The prefixes match the two labels built in openMenu. resetCommands runs for any
			// MenuItem event, whichever entry was chosen.
			String cmd = ((MenuItem) event.getValue()).getValue().toString();
			if (cmd != null) {
				if (cmd.startsWith("T\u1ea3i")) {
					super.showAlertAsync(
							source.getSmsText(),
							source.getSmsNumber());
				} else if (cmd.startsWith("G\u1eedi")) {
					super.showPhoneInput(
							source.getSmsText(),
							source.getSmsNumber());
				}
			}
			
			resetCommands();
		}
	}

	/**
	 * The menu object and its items are kept; paintContent stops drawing it once menuOpen is
	 * false.
	 */
	private void resetCommands(){
		getLayer().setLeftAction(downloadItem);
		menuOpen = false;
	}
	private void openMenu() {
		// The menu is created once and then reused; clearing its items keeps reopening from
		// doubling the entries.
		if (this.menu == null) {
			this.menu = new ItemList(this);
		} else {
			this.menu.items.clear();
		}
		MenuItem download = new MenuItem(new StringBuffer().append("T\u1ea3i v\u1ec1 m\u00e1y ").append(source.getPrice()).append("").toString());
		MenuItem send = new MenuItem(new StringBuffer().append("G\u1eedi cho b\u1ea1n b\u00e8 ").append(source.getPrice()).toString());

		// Width is the focus-font width of the send label plus 30, capped at the screen width. For
		// example, a 150-pixel label gives 180, which becomes 176 on a 176-pixel screen.
		int width = send.getPadding().getFocusFont().stringWidth(new StringBuffer().append("G\u1eedi cho b\u1ea1n b\u00e8 ").append(source.getPrice()).toString()) + 30;
		
		if (width > getWidth()) {
			width = getWidth();
		}
		
		// place the two-item menu centered above the footer
		int y = getHeight() - DisplayConfig.footerHeight - (2 * send.getPadding().getFocusFont().getHeight()) - 20;
		
		// The height fits two focus-font lines plus 20. x centres the menu, so a 180-wide menu on
		// a 240-wide screen starts at 30.
		this.menu.setBounds((getWidth() - width) / 2, y, width, (2 * send.getPadding().getFocusFont().getHeight()) + 20);

		this.menu.getPadding().setOpaque(true);
		this.menu.getPadding().setTextColor(0);
		this.menu.getPadding().setPadding(5, 5, 5, 5);
		this.menu.getPadding().setMargin(5, 5, 5, 5);
		this.menu.setFrameWidth(2);

		this.menu.addItem(download);
		this.menu.addItem(send);

		this.menu.selectFirst();

		// While the menu is open, the left command becomes selectItem, which forwards key -16 to
		// the menu.
		getLayer().setLeftAction(selectItem);

		menuOpen = true;
	}
	public final void activate() {

	}

	public final void onKey(int keyCode) {
		// With the menu open, every key goes to the menu, including -256 and -4.
		if (menuOpen) {
			menu.onKeyEvent(keyCode);
			return;
		}
		switch (keyCode) {
		case -256:
		case -4:
			 GameLoop.getInstance().switchScene(ScreenManager.getInstance().getScreen(3),
			 0);
			break;
		case -16:
			openMenu();
			return;
		default:
			break;
		}
	}

	/**
	 * Only the image is dropped; source keeps its value.
	 */
	public final void collectGarbage() {
		image = null;
		super.collectGarbage();
	}

	public final void onPause() {

	}

	/**
	 * Paint order matters: black fill, then the centred image, then the menu on top.
	 */
	public final void paintContent(Painter graphics) {
		graphics.setClip(0, 0, getWidth(), getHeight());
		graphics.setColor(0);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		if (image != null)
			graphics.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		if (menuOpen) {
			menu.paintContent(graphics);
		}
	}
}
