package com.melvonor.melvonor.utils.image.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import static android.graphics.Bitmap.Config.ARGB_8888;

/**
 * Blurs a drawable resource: it is drawn into a bitmap at most SIZE pixels on its longer side,
 * which is then box-blurred PASSES times in both directions (close to a Gaussian blur). The small
 * result is smoothed further when a view stretches it. load and with must be called before render.
 */
public class BlurEffectBuilder {

    private static final int SIZE = 128;
    private static final int RADIUS = 4;
    private static final int PASSES = 3;

    @DrawableRes
    private int resInput;
    private Context context;
    private Bitmap result;

    public BlurEffectBuilder load(@DrawableRes int resInput) {
        this.resInput = resInput;
        return this;
    }

    public BlurEffectBuilder with(@NonNull Context context) {
        this.context = context;
        return this;
    }

    public BlurEffectBuilder render() {
        Drawable drawable = ContextCompat.getDrawable(context, resInput);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as plain colours, get a square.
        if (width <= 0 || height <= 0) {
            width = SIZE;
            height = SIZE;
        }
        final float scale = Math.min(1f, (float) SIZE / Math.max(width, height));
        width = Math.max(1, Math.round(width * scale));
        height = Math.max(1, Math.round(height * scale));

        result = Bitmap.createBitmap(width, height, ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(result));

        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, width, height, true);
            boxBlur(buffer, pixels, width, height, false);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return this;
    }

    public Drawable intoDrawable() {
        return new BitmapDrawable(context.getResources(), result);
    }

    /**
     * Averages each pixel with the RADIUS pixels on both sides along rows (horizontal) or columns,
     * repeating the edge pixel past the border. A running sum keeps it linear in the pixel count.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, boolean horizontal) {
        final int lines = horizontal ? height : width;
        final int length = horizontal ? width : height;
        final int step = horizontal ? 1 : width;
        final int window = 2 * RADIUS + 1;
        for (int line = 0; line < lines; line++) {
            final int first = horizontal ? line * width : line;
            final int[] sum = new int[4];
            for (int k = -RADIUS; k <= RADIUS; k++) {
                add(sum, src[first + clamp(k, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                dst[first + i * step] = (sum[0] / window) << 24 | (sum[1] / window) << 16
                        | (sum[2] / window) << 8 | sum[3] / window;
                add(sum, src[first + clamp(i - RADIUS, length) * step], -1);
                add(sum, src[first + clamp(i + RADIUS + 1, length) * step], 1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xFF);
        sum[2] += sign * (color >> 8 & 0xFF);
        sum[3] += sign * (color & 0xFF);
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
