package com.melvonor.melvonor.utils.image.scale;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import static android.graphics.Bitmap.Config.ARGB_8888;

/**
 * Scales a source image to exactly newWidth x newHeight, filling the whole area and cropping what
 * overflows, centered. One of the init overloads must run before intoBitmap or intoDrawable, or
 * bitmapInput is still null.
 */
public class CenterCropImage extends ContextWrapper {

    private transient Bitmap bitmapInput;
    private final transient int newWidth;
    private final transient int newHeight;

    public CenterCropImage(Context base, int newWidth, int newHeight) {
        super(base);
        this.newWidth = newWidth;
        this.newHeight = newHeight;
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public CenterCropImage init(@DrawableRes final int resInput) {

        this.bitmapInput = BitmapFactory.decodeResource(this.getResources(), resInput);

        return this;
    }

    public CenterCropImage init(@NonNull final Drawable drawableInput) {

        final int width = drawableInput.getIntrinsicWidth();
        final int height = drawableInput.getIntrinsicHeight();

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(
                    width,
                    height,
                    ARGB_8888
            );
        } catch (IllegalArgumentException e) {
            // Drawables without an intrinsic size fall back to the target size
            bitmap = Bitmap.createBitmap(
                    this.newWidth,
                    this.newHeight,
                    ARGB_8888
            );
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds match the bitmap so the drawable fills it, whether its own size or the target
        // size was used.
        drawableInput.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawableInput.draw(canvas);

        this.bitmapInput = bitmap;

        return this;
    }

    public CenterCropImage init(@NonNull final Bitmap bitmapInput) {
        this.bitmapInput = bitmapInput;
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public Bitmap intoBitmap() {
        return this.scaleCenterCrop();
    }

    private Bitmap scaleCenterCrop() {
        final int sourceWidth = this.bitmapInput.getWidth();
        final int sourceHeight = this.bitmapInput.getHeight();

        final float xScale = (float) this.newWidth / sourceWidth;
        final float yScale = (float) this.newHeight / sourceHeight;
        // The larger factor makes both scaled sides at least the target size, so overflow is
        // cropped and no empty bands appear. Example: 200x100 into 100x100 gives xScale 0.5,
        // yScale 1.0, scale 1.0, so the image stays 200x100 with left -50 and top 0.
        final float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        final float scaledWidth = scale * sourceWidth;
        final float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size given by the parameters
        final float left = (this.newWidth - scaledWidth) / 2;
        final float top = (this.newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap will now
        // be
        final RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        final Bitmap dest = Bitmap.createBitmap(this.newWidth, this.newHeight, this.bitmapInput.getConfig());
        final Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(this.bitmapInput, null, targetRect, null);

        return dest;
    }

    @SuppressWarnings("unused")
    public Drawable intoDrawable() {
        return new BitmapDrawable(this.getResources(), this.scaleCenterCrop());
    }
}
