/*
 * Draws a string in white, anti-aliased default-typeface text into an ARGB_8888 bitmap and returns
 * its width, height and pixels as an ImageInfo. With textAlignment 1, the text is fitted to
 * clipWidth by lineBreakMode; with any other value it is drawn as one unclipped line.
 */
package com.eltavan.firebusters;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;

public class TextImage {

    public static ImageInfo createImage(String str, int fontSize, final String faceName, int textAlignment, int lineBreakMode, final int clipWidth, final int clipHeight)
    {
        final Paint   paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        paint.setTypeface(Typeface.DEFAULT);

        final Rect   bounds = new Rect();
        final ArrayList<String> lineText = new ArrayList<String>();
        Bitmap bitmap;

        if(textAlignment == 1)
        {
            // breakText measures forward and returns how many characters fit within clipWidth.
            final int breakIdx = paint.breakText(str, true, clipWidth, null);
            final int size = str.length();

            if(size > breakIdx)
            {
                switch(lineBreakMode)
                {
                    // Cuts one character before the fit point and appends "...": "ABCDEFGH" with
                    // breakIdx 5 becomes "ABCD...".
                    case 4:
                    case 5:
                        lineText.add(str.substring(0, Math.max(breakIdx - 1, 0)).concat("..."));
                        break;
                    // Splits into two lines; the second line is the rest of the string and is not
                    // measured again, so the width cap below limits it.
                    case 0:
                    case 1:
                    {
                        lineText.add(str.substring(0, breakIdx));
                        lineText.add(str.substring(breakIdx));
                        break;
                    }
                    case 2:
                        lineText.add(str.substring(0, breakIdx));
                        break;
                    // Prefixes "..." to characters 1 up to breakIdx: with breakIdx 5, "ABCDEFGH"
                    // becomes "...BCDE".
                    case 3:
                        lineText.add("...".concat(str.substring(Math.min(1, breakIdx), breakIdx)));
                        break;
                    default:
                        lineText.add(str);
                        break;
                }
            }
            else
                lineText.add(str);

            // Height adds each line's bounds height plus 4; width is the widest line, capped at
            // clipWidth, and the bitmap is 4 pixels wider to leave a 2-pixel margin.
            int w = 0;
            int h = 0;
            for (final String s : lineText)
            {
                paint.getTextBounds (s, 0, s.length(), bounds);
                h += (bounds.height() + 4);

                if(bounds.width() > w) {
                    w = bounds.width();
                    if(w > clipWidth)
                        w = clipWidth;
                }
            }

            bitmap = Bitmap.createBitmap(w + 4, h, Config.ARGB_8888);
        }
        else {

            lineText.add(str);
            paint.getTextBounds (str, 0, str.length(), bounds);
            // The single-line height comes from fontSize plus 4, not from the measured bounds.
            bitmap = Bitmap.createBitmap(bounds.width()+ 4, fontSize + 4, Config.ARGB_8888);
        }

        final Canvas c = new Canvas(bitmap);
        int y = 0;
        for (final String s : lineText)
        {
            paint.getTextBounds (s, 0, s.length(), bounds);
            // Each baseline sits at the line's bounds height below the running y, and x is 2 to
            // match the margin.
            c.drawText (s, 2, bounds.height() + y, paint);
            y += (bounds.height() + 4);
        }

        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        final int[] pixels = new int[w * h];
        // Pixels are copied row by row with a stride equal to the width, so the array holds w
        // times h ints.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        return new ImageInfo(w, h, pixels);
    }
}
