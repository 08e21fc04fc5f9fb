/*
 * A Glide bitmap transformation in two halves: transform copies the source onto a pooled ARGB_8888
 * bitmap and paints the colour over it, while updateDiskCacheKey, equals and hashCode identify the
 * transformation by its colour, with ID as a fixed prefix, so Glide's caches treat two instances
 * with the same colour as one.
 */
package com.melvonor.melvonor.utils.image.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Lays a colour over the image where it is not transparent (SRC_ATOP): a translucent black such
 * as 0x30000000 darkens it by about 19%.
 */
class ColorFilterTransformation(context: Context, @param:ColorInt private val color: Int) : BitmapTransformation() {

    /**
     * outWidth and outHeight are not used: the result has the source's own width and height.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        Canvas(result).apply {
            drawBitmap(toTransform, 0f, 0f, null)
            // Must come after drawBitmap: SRC_ATOP keeps the coverage already on the canvas, so on
            // an empty canvas it would paint nothing.
            drawColor(color, PorterDuff.Mode.SRC_ATOP)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is ID followed by the colour in decimal; 0x30000000, for example, adds
        // 805306368.
        messageDigest.update("$ID$color".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is ColorFilterTransformation && other.color == color

    override fun hashCode(): Int = ID.hashCode() + color

    companion object {
        private const val ID = "com.melvonor.melvonor.utils.image.glide.ColorFilterTransformation"
    }
}
