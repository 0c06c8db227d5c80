/*
 * Checks TextImage's output by scanning its pixels, where any non-zero pixel counts as drawn. The
 * tests measure lines of text by image height and by the row where the rightmost marks start.
 */
package com.eltavan.firebusters;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextImageTest {
    private static final String TEXT = "MMMMMMMMMM";

    /** The first row, from the top, in which column x is drawn; -1 for none. */
    private static int topOfColumn(ImageInfo img, int x) {
        for (int y = 0; y < img.height; y++)
            if (img.pixels[y * img.width + x] != 0)
                return y;
        return -1;
    }

    /** How high the rightmost drawn column of the image starts. */
    private static int topOfLastColumn(ImageInfo img) {
        // Walks left from the right edge to the last drawn column, so the image must hold at least
        // one drawn pixel.
        int x = img.width - 1;
        while (topOfColumn(img, x) == -1)
            x--;
        return topOfColumn(img, x);
    }

    @Test
    public void textIsDrawnWhiteInAnImageOfItsSize() {
        ImageInfo img = TextImage.createImage("Hi", 20, null, 0, 0, 0, 0);
        // Size 20 gives a 24-pixel line, and the pixel array holds exactly width times height
        // entries.
        assertEquals(24, img.height);
        assertEquals(img.width * img.height, img.pixels.length);
        assertTrue(TextImage.createImage("Hi Hi", 20, null, 0, 0, 0, 0).width > img.width);
        int white = 0;
        for (int pixel : img.pixels)
            if (pixel == 0xFFFFFFFF)
                white++;
        assertTrue(white > 10);
    }

    @Test
    public void lineBreakModesFitTheClipWidth() {
        ImageInfo cut = TextImage.createImage(TEXT, 20, null, 1, 2, 100, 0);
        // Mode 2 keeps a single line: the last mark starts on the top row, and the width stays
        // within the clip of 100 plus 4.
        assertEquals(0, topOfLastColumn(cut));
        assertTrue(cut.width <= 104);

        for (int mode : new int[] {0, 1}) {
            ImageInfo twoLines = TextImage.createImage(TEXT, 20, null, 1, mode, 100, 0);
            assertEquals(2 * cut.height, twoLines.height);
        }
        for (int mode : new int[] {4, 5}) {
            // Modes 4 and 5 stay under two lines and end with marks in the lower half, as trailing
            // dots would.
            ImageInfo ellipsis = TextImage.createImage(TEXT, 20, null, 1, mode, 100, 0);
            assertTrue(ellipsis.height < 2 * cut.height);
            assertTrue(topOfLastColumn(ellipsis) > ellipsis.height / 2);
        }
    }
}
