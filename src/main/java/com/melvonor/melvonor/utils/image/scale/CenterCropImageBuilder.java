package com.melvonor.melvonor.utils.image.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Fluent setup of a CenterCropImage: the source bitmap, the context and the target size, which
 * is taken from a laid-out view. render gives the CenterCropImage to read the result from.
 */
public class CenterCropImageBuilder {

    private Bitmap bitmap;
    private Context context;
    private int width;
    private int height;

    public CenterCropImageBuilder load(@NonNull Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public CenterCropImageBuilder with(@NonNull Context context) {
        this.context = context;
        return this;
    }

    /**
     * The view must already be laid out: a zero width or height fails in render's result.
     */
    public CenterCropImageBuilder withSizeBasedOnView(@NonNull View view) {
        this.width = view.getWidth();
        this.height = view.getHeight();
        return this;
    }

    public CenterCropImage render() {
        return new CenterCropImage(context, width, height).init(bitmap);
    }
}
