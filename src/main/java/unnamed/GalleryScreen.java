/*
 * Lists the images of one card from ImageCatalog, with a trailing entry for more pages when the
 * catalog has them. Choosing the more entry posts a next-page request, and choosing an image posts
 * a request for that image. The state byte records which request is pending, so onResponse for
 * command 8 either parses the catalog and rebuilds the list, or passes the bytes to the
 * DownloadScreen at screen 4. The layer is disabled while a request runs and re-enabled on the
 * response. open must run before onKey or paintContent, because it creates menuList.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import org.talsavel.framework.GameLoop;
import org.talsavel.framework.Localization;
import org.talsavel.framework.Painter;

import com.talsavel.mpod.DisplayConfig;
import com.talsavel.mpod.ResourceManager;
import com.talsavel.mpod.ScreenManager;

public final class GalleryScreen extends BaseScreen {

	/**
	 * Stays -1 until the first request; 0 means a page request is pending, 1 an image request.
	 */
	private byte state = -1;
	private ItemList menuList;
	private String cardId;
	private MenuItem moreItem;
	
	public final void activate() {
		getLayer().setEnabled(true);
	}

	public GalleryScreen(int width, int height) {
		super(width, height);
		selectAction.setLabel("Xem");
		getLayer().setLeftAction(selectAction);
		getLayer().setRightAction(backAction);
	}

	public final void onKey(int key) {
		// Keys go first to a running loader, then to a popup, and only then to the list.
		if (activeLoader != null && activeLoader.isActive()) {
			activeLoader.keyPressed(key);
			return;
		}
		if (hasPopup && popup != null) {
			popup.onKeyEvent(key);
			return;
		}
		
		// The list receives every key before the back-key check below, including -256 and -4.
		menuList.onKeyEvent(key);

		switch (key) {
		case -256:
		case -4:
			GameLoop.getInstance().switchScene(ScreenManager.getInstance().getScreen(2), 0);
			break;
		default:
			break;
		}
	}

	public final void collectGarbage() {
	}

	public final void paintContent(Painter graphics) {
		super.paintBackground(graphics,true);
		if (hasPopup && popup != null) {
			popup.paintContent(graphics);
			return;
		}
		menuList.paintContent(graphics);
		if (activeLoader != null && activeLoader.isActive())
			activeLoader.paintProgress(graphics);
	}

	public final void onEvent(Event event) {
		if (event.getValue() instanceof MenuItem) {
			// moreItem is checked by identity before its value, because its value is a label
			// rather than a ContentInfo.
			if(event.getValue() == moreItem){
				// load the next page of the image list
				state = 0;
				activeLoader = Loader.create(this);
				getLayer().setEnabled(false);
				activeLoader.setProgressStyle(1);
				// The path carries the card id and the catalog's next page number.
				activeLoader.request("http://203.0.113.10/mpix_vcc/index.php/data/getimages/"+cardId+"/"+ImageCatalog.getInstance().getNextPage(),
						"POST", null, 1);
				return;
			}
			Object value = ((MenuItem)event.getValue()).getValue();
			if(value instanceof ContentInfo){				
				// load the selected image
				currentImage = (ContentInfo)value;
				state = 1;
				activeLoader = Loader.create(this);
				getLayer().setEnabled(false);
				activeLoader.setProgressStyle(1);
				Hashtable params = new Hashtable();
				// The path carries the card id, the item's title and the current screen width.
				activeLoader.request("http://203.0.113.10/mpix_vcc/index.php/data/getimage/"+cardId+"/"+currentImage.getTitle()+"/"+GameLoop.getInstance().getWidth(),
						"POST", params, 1);
			}
			return;
		}
		if (!(event.getValue() instanceof MenuCommand)) {
			return;
		}
		MenuCommand menuitem = (MenuCommand) event.getValue();
		if (menuitem == selectAction) {
			menuList.onKeyEvent(-16);
		} else if (menuitem == backAction) {
			// With a popup shown, back only closes it and restores both soft-key actions.
			if(hasPopup){
				hasPopup = false;
				popup = null;
				getLayer().setLeftAction(selectAction);
				getLayer().setRightAction(backAction);
				return;
			}
			GameLoop.getInstance().switchScene(ScreenManager.getInstance().getScreen(2), 0);
		}
	}

	public final void onResponse(int command, byte[] data) {
		// The layer is re-enabled for every command, and activeLoader is cleared at the end on
		// every path.
		getLayer().setEnabled(true);
		switch(command){
		case 5:
			getLayer().setEnabled(true);
			break;
		case 8:
			switch(state){
			case 0:
				try {
					// A successful parse is followed by open with the same card id, which rebuilds
					// the list; a parse exception is shown in a popup.
					ImageCatalog.getInstance().parse(data);
					open(cardId);
				} catch (Exception e) {
					showPopup(Localization.getText("ERROR")+e, null, backAction);
				} 
				break;
			case 1:
				DownloadScreen image = (DownloadScreen)ScreenManager.getInstance().getScreen(4);
				// loadImage runs before the switch, so the download screen has its source and
				// image when it appears.
				image.loadImage(currentImage, data);
				GameLoop.getInstance().switchScene(image, 1);
				break;
			default:
				break;
			}
			break;
		default:
			// Any command other than 5 or 8 shows the response bytes, decoded as UTF-8, as an
			// error.
			showPopup(Localization.getText("ERROR")+StringUtil.decodeUtf8(data), null, backAction);
			break;
		}
		activeLoader = null;
	}

	private ContentInfo currentImage;
	public final void open(String cardId) {
		this.cardId = cardId;
		// The list is created once, fitted between the header and the footer, and reused for later
		// pages.
		if(menuList == null){
			menuList = new ItemList(this);
			menuList.setBounds(0, DisplayConfig.headerHeight, GameLoop.getInstance().getWidth(), GameLoop.getInstance().getHeight() - DisplayConfig.headerHeight - DisplayConfig.footerHeight);
		}
		menuList.items.clear();
		Vector vector = ImageCatalog.getInstance().getItems();
		for (int i = 0; i < vector.size(); i++) {
			MenuItem item= new MenuItem(vector.elementAt(i));
			item.getPadding().setPadding(0, 0, 3, 0);
			menuList.addItem(item);
		}
		if(ImageCatalog.getInstance().hasMore()){
			// moreItem is built once and reused across pages; it is added last and only when the
			// catalog reports more pages.
			if(moreItem == null){
				moreItem = new MenuItem("Xem th\u00eam");
				moreItem.getPadding().setMargin(15, 5, 0, 0);
				moreItem.getPadding().setTextColor(0x555555);
				moreItem.getPadding().setBackColor(0xffff00);
				moreItem.getPadding().setBorderColor(0xffff00);
			}
			menuList.addItem(moreItem);
		}
		for(MenuItem m = menuList.items.first();m != null;m = m.getNext()){
			// Every entry, including moreItem, gets the shared loading image as its icon.
			m.setIcon(((ResourceManager)GameLoop.getInstance().getActiveContext()).loadingImage);
		}
		// Focus goes to the first entry and scrolling resets, so each rebuilt page starts at the
		// top.
		menuList.focused = menuList.items.first();
		menuList.getPadding().setPadding(0, 0, 0, 0);
		menuList.resetScroll();
	}
}
