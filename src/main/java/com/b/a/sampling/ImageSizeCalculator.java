/*
 * Picks decode sample sizes and target dimensions for loading images into an ImageView.
 * calculateInSampleSize compares an image's real size with a requested size under a ScaleType.
 * getImageViewSize builds that requested size by falling back through the view's measured size,
 * its layout params, its max size read by reflection, the caller's limits and finally the screen.
 */
package com.b.a.sampling;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.imagelib.loader.core.model.ImageSize;
import com.imagelib.loader.core.model.ScaleType;

import java.lang.reflect.Field;

/**
 * Computes sample sizes for decoding and target sizes for image views.
 */
public final class ImageSizeCalculator {

    /**
     * Returns the factor to shrink the image by, at least 1; maxImageSize must have a nonzero
     * width and height, or the integer divisions below throw ArithmeticException.
     */
    public static int calculateInSampleSize(ImageSize realImageSize, ImageSize maxImageSize, ScaleType scaleType, boolean powerOf2Scale) {
        int width = realImageSize.getWidth();
        int height = realImageSize.getHeight();
        final int reqWidth = maxImageSize.getWidth();
        final int reqHeight = maxImageSize.getHeight();
        final int widthRatio = width / reqWidth;
        final int heightRatio = height / reqHeight;

        int inSampleSize = 1;

        switch(scaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    // Fit inside: keeps halving while either half still reaches the target, e.g.
                    // 4000x3000 into 1000x1000 goes 2000x1500 (2), then 1000x750 (4), then stops
                    // because 500 and 375 are both short.
                    while (width / 2 >= reqWidth || height / 2 >= reqHeight) {
                        width /= 2;
                        height /= 2;
                        inSampleSize *= 2;
                    }
                } else {
                    // Non-power scaling uses the larger whole ratio, e.g. 4000x3000 into 1000x1000
                    // gives max(4, 3) = 4.
                    inSampleSize = Math.max(widthRatio, heightRatio);
                }

                break;
            case CROP:
                if (powerOf2Scale) {
                    // Crop: both halves must still reach the target, so the same 4000x3000 into
                    // 1000x1000 stops at 2 (2000x1500), leaving an image that covers the whole
                    // target.
                    while (width / 2 >= reqWidth && height / 2 >= reqHeight) {
                        width /= 2;
                        height /= 2;
                        inSampleSize *= 2;
                    }
                } else {
                    // The smaller ratio keeps both sides at least as big as the target, e.g.
                    // min(4, 3) = 3.
                    inSampleSize = Math.min(widthRatio, heightRatio);
                }

                break;
        }

        // A ratio is 0 when the image is smaller than the target (500 / 1000 = 0), so the result
        // is clamped back to 1.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }

        return inSampleSize;
    }

    /**
     * Reads a private ImageView field by reflection; gives 0 when the field can't be read or holds
     * a value outside 1 to Integer.MAX_VALUE - 1, with Integer.MAX_VALUE treated as no limit.
     */
    private static int getMaxDimension(Object imageView, String fieldName) {
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int value = (Integer) field.get(imageView);
            if (value > 0 && value < Integer.MAX_VALUE) {
                return value;
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return 0;
    }

    /**
     * Each dimension is worked out on its own, and every step runs only while the value so far is
     * 0 or negative, so the first positive source wins.
     */
    public static ImageSize getImageViewSize(ImageView view, int maxWidth, int maxHeight) {
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();

        int width = 0;
        // With WRAP_CONTENT the measured width is skipped, since the view would take its size from
        // the content instead of giving a target.
        if (params == null || params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = view.getWidth(); // Get actual view width
        }
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so they fall through to the next
        // source.
        if (width <= 0 && params != null) width = params.width; // Get layout width parameter
        if (width <= 0) width = getMaxDimension(view, "mMaxWidth"); // Get max image width
        if (width <= 0) width = maxWidth; // Use width from parameter
        if (width <= 0) width = dm.widthPixels; // Use maximum screen width

        int height = 0;
        // Same chain as the width, using the height fields.
        if (params == null || params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = view.getHeight(); // Get actual view height
        }
        if (height <= 0 && params != null) height = params.height; // Get layout height parameter
        if (height <= 0) height = getMaxDimension(view, "mMaxHeight"); // Get max image height
        if (height <= 0) height = maxHeight; // Use height from parameter
        if (height <= 0) height = dm.heightPixels; // Use maximum screen height

        return new ImageSize(width, height);
    }
}
