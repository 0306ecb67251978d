/*
 * Loads the bitmap fonts from resources and points the current and tiny fonts at the title font.
 * If any load throws, all five fonts are replaced with system monospace fonts. The constructor
 * does the loading, and subclasses read the fonts through the getters. A static initializer
 * registers the class with Static and resets the shared initialized flag.
 */
package unnamed;

import org.talsavel.framework.ImageHolder;

public class FontHolder {

	protected TextMetrics regularFont; 
	protected TextMetrics titleFont;
	protected TextMetrics highlightFont;
	protected TextMetrics currentFont;
	protected TextMetrics tinyFont;

	public static boolean initialized;

	protected FontHolder() {
		this.loadFonts();
	}

	protected void loadFonts() {

		// If a later font fails after an earlier one has loaded, useFallbackFonts overwrites all
		// five, so the fonts never end up mixed.
		try {
			regularFont = new BitmapFont("/cFont.bmf");
			highlightFont = new BitmapFont("/cFontHL.bmf");
			titleFont = new BitmapFont("/tFont.bmf");

			currentFont = titleFont;
			this.tinyFont = titleFont;

		} catch (Exception exception) {
			useFallbackFonts();
			return;
		}
	}

	protected final void useFallbackFonts() {

		// SystemFont ignores the first argument and always uses the monospace face.
		regularFont = new SystemFont(32, 0, 0);
		highlightFont = new SystemFont(32, 1, 0);
		titleFont = new SystemFont(32, 1, 0);
		tinyFont = new SystemFont(32, 0, 16);
		currentFont = titleFont;
	}


	public final TextMetrics getRegularFont() {
		return regularFont;
	}

	public final TextMetrics getHighlightFont() {
		return highlightFont;
	}

	public final TextMetrics getTitleFont() {
		return titleFont;
	}

	public final TextMetrics getTinyFont() {
		return tinyFont;
	}

	public final TextMetrics getCurrentFont() {
		return currentFont;
	}

	 /**
	  * Prepends "/", so "logo.png" becomes "/logo.png". Any Throwable yields null, so callers must
	  * check for null.
	  */
	 public static ImageHolder loadResource(String filename) {
	        try {
	            return new ImageHolder(new StringBuffer().append("/").append(filename).toString());
	        } catch (Throwable t) {
	            return null;
	        }
	    }

	 public static void initStatics() {
	        initialized = false;
	    }

	    public static void clears() {
	        initialized = false;
	    }

	static {
		Static.regClass(1);
	   initStatics();
	}
}
