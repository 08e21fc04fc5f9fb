package com.melvonor.melvonor.utils.image.colorthief;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dominant colour of a bitmap. Sampled pixels are sorted into 4096 boxes (16 levels per channel)
 * and the mean colour of the fullest box is returned as {red, green, blue}.
 */
public final class ColorThief {

    private static final int DEFAULT_QUALITY = 10;
    private static final int MIN_ALPHA = 125;
    private static final int WHITE_LEVEL = 250;

    private ColorThief() {
    }

    /**
     * Same as getColor(bitmap, 10, true), but an empty array instead of null when no pixel counts.
     */
    @NonNull
    public static int[] getColor(@NonNull Bitmap bitmap) {
        int[] rgb = getColor(bitmap, DEFAULT_QUALITY, true);
        return rgb != null ? rgb : new int[0];
    }

    /**
     * Reads every quality-th pixel (1 reads all). Mostly transparent pixels, and near-white ones
     * when ignoreWhite is set, are skipped; null when no pixel is left.
     */
    @Nullable
    public static int[] getColor(@NonNull Bitmap bitmap, int quality, boolean ignoreWhite) {
        final int width = bitmap.getWidth();
        final int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());

        final int[] counts = new int[4096];
        final long[] sums = new long[4096 * 3];
        int best = -1;
        for (int i = 0; i < pixels.length; i += Math.max(1, quality)) {
            final int color = pixels[i];
            final int red = Color.red(color);
            final int green = Color.green(color);
            final int blue = Color.blue(color);
            if (Color.alpha(color) < MIN_ALPHA
                    || ignoreWhite && red > WHITE_LEVEL && green > WHITE_LEVEL && blue > WHITE_LEVEL) {
                continue;
            }
            final int box = (red >> 4) << 8 | (green >> 4) << 4 | blue >> 4;
            counts[box]++;
            sums[box * 3] += red;
            sums[box * 3 + 1] += green;
            sums[box * 3 + 2] += blue;
            if (best < 0 || counts[box] > counts[best]) {
                best = box;
            }
        }
        if (best < 0) {
            return null;
        }
        return new int[]{
                (int) (sums[best * 3] / counts[best]),
                (int) (sums[best * 3 + 1] / counts[best]),
                (int) (sums[best * 3 + 2] / counts[best])};
    }
}
