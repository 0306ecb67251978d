package org.talsavel.framework;

import javax.microedition.lcdui.Image;

/**
 * Wraps one Image; h() and w() read its current size each call, so nothing here caches dimensions.
 */
public final class ImageHolder {
    private Image image;

    public ImageHolder(Image image) {
        this.image = image;
    }

    public ImageHolder(String path) {
        image = Image.createImage(path);
    }

    public ImageHolder(byte[] data) {
        image = Image.createImage(data, 0, data.length);
    }

    public final int h() {
        return image.getHeight();
    }

    public final int w() {
        return image.getWidth();
    }

    public final Image getImage() {
        return image;
    }
}
