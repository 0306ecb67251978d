package com.talsavel.mpod;

import java.io.IOException;

import org.talsavel.framework.ImageHolder;

import unnamed.Static;
import unnamed.FontHolder;
import unnamed.BitmapFont;

public final class ResourceManager extends FontHolder{
    private static ResourceManager instance;

    // Application images
    public ImageHolder titleImage;
    public ImageHolder footerImage;
    public ImageHolder backgroundImage;
    public ImageHolder loadingImage;

    static {
        Static.regClass(6);
        initStatics();
    }

    private ResourceManager() {
        try {

            // Load application images
            titleImage = new ImageHolder("/title.png");
            footerImage = new ImageHolder("/footer.png");
            // The loaded image is not kept in any field.
            new ImageHolder("/more.png");
            loadingImage = new ImageHolder("/loadbg.png");
            backgroundImage = new ImageHolder("/bgr.png");

        } catch (IOException e) {
           e.printStackTrace();
        }

        // titleImage stays null if any image failed to load, so headerHeight then keeps its default.
        if(titleImage != null){
            // Uses getTitleFont, so fonts must already be loaded when this runs.
            DisplayConfig.headerHeight = titleImage.getHeight() + getTitleFont().getHeight() + 2;
        }
    }

    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public final void loadFonts() {
        // Load regular, highlight and title fonts
        try {
            regularFont = new BitmapFont("/cFont.bmf");
            highlightFont = new BitmapFont("/cFontHL.bmf");
            titleFont = new BitmapFont("/tFont.bmf");

            // Tiny and current fonts are aliases of loaded fonts, not separate loads.
            tinyFont = regularFont; // Tiny font shares the regular font
            currentFont = titleFont; // Current font is the title font
        } catch (Exception e) {
            // Use fallback fonts if bitmap fonts fail to load
            useFallbackFonts();
        }
    }

    public static void initStatics() {
    }

    public static void clears() {
        instance = null;
    }
}
