/*
 * Holds one bitmap and can swap it for a scaled copy that fits the given width and height limits
 * while keeping its aspect ratio. The constructor that takes limits applies them at once, and
 * getBitmap returns whichever bitmap is current.
 */
package com.norrerio.studentkonnect;

import android.graphics.Bitmap;

public class BitmapProcessor {
    private Bitmap _bitmap;

    public Bitmap getBitmap()
    {
        return this._bitmap;
    }

    public BitmapProcessor(Bitmap bitmap) {
        _bitmap = bitmap;
    }

    public BitmapProcessor(Bitmap bitmap, int maxWidth, int maxHeight){
        _bitmap = bitmap;
        resizeIfBiggerThan(maxWidth, maxHeight);
    }

    //resize if image size is greater than or equal to the width and height parameters
    public Bitmap resizeIfBiggerThan(int width, int height){
        int oldHeight = _bitmap.getHeight();
        int oldWidth = _bitmap.getWidth();

        // Only a bitmap strictly smaller in both dimensions is returned unchanged, so one exactly
        // at a limit is still rescaled.
        if (oldWidth < width && oldHeight < height){
            return _bitmap;
        }

        int newHeight = oldHeight;
        int newWidth = oldWidth;

        if (newWidth >= width){
            // Example: 2000x1000 with limits 800x600 gives ratio 2.5, so 800x400; 400 is under
            // 600, so the height step below is skipped.
            float ratio = (float) newWidth / width;
            newWidth = width;
            newHeight = (int) (newHeight / ratio);
        }

        // check if height is still bigger
        if (newHeight >= height){
            // Example: 1000x2000 with limits 500x400 becomes 500x1000 above, then ratio 2.5 gives
            // tempWidth 200, so the result is 200x400.
            float ratio = (float)newHeight / height;
            int tempWidth = (int) (newWidth / ratio);
            // A 500x400 bitmap with limits 500x400 reaches this branch with ratios of 1 and ends
            // at 500x400.
            if (tempWidth >= width){
                float newRatio = (float)tempWidth /width;
                newHeight = (int) (height/newRatio);
                newWidth = width;
            }
            else
            {
                newHeight = height;
                newWidth = tempWidth;
            }
        }


        // Filtering is on, and the field is replaced so later getBitmap calls return the scaled
        // copy.
        _bitmap = Bitmap.createScaledBitmap(
                _bitmap,
                newWidth,
                newHeight,
                true
        );

        return _bitmap;
    }
}
