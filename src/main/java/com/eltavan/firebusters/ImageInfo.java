package com.eltavan.firebusters;

/**
 * Pixels of a text image made by TextImage, read by the engine: row-major ARGB with a stride of width.
 */
public class ImageInfo {
    public int width;
    public int height;
    public int[] pixels;

    public ImageInfo(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }
}
