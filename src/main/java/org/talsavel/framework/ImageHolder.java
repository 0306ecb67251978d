package org.talsavel.framework;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Wraps one Image; getHeight() and getWidth() read its current size each call, so nothing here caches dimensions.
 */
public final class ImageHolder {
    private Image image;

    public ImageHolder(Image image) {
        this.image = image;
    }

    public ImageHolder(String path) throws IOException {
        image = Image.createImage(path);
    }

    public ImageHolder(byte[] data) {
        image = Image.createImage(data, 0, data.length);
    }

    public final int getHeight() {
        return image.getHeight();
    }

    public final int getWidth() {
        return image.getWidth();
    }

    public final Image getImage() {
        return image;
    }
}
