/*
 * Glide transformation that circle-crops the bitmap, then strokes a ring just inside the circle's
 * edge. The border width and colour go into the disk cache key, equals and hashCode, so Glide
 * keeps separate results for each border and colour pair.
 */
package com.melvonor.melvonor.utils.image.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Circle crop with a ring of borderSizeInPx pixels in color along its edge; a zero border gives
 * the plain circle crop.
 */
class CircleCropExtend(private val borderSizeInPx: Int, private val color: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        if (borderSizeInPx > 0) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = borderSizeInPx.toFloat()
                // Inside apply, a bare color would be the Paint's own property, so the label is
                // needed to read the class's colour.
                color = this@CircleCropExtend.color
            }
            val radius = minOf(result.width, result.height) / 2f
            // The stroke is centred on the circle's path, so the radius is cut by half the width
            // to keep the ring inside. A 100 px result with a 4 px border gives radius 50, a
            // circle at 48 and a ring from 46 to 50.
            Canvas(result).drawCircle(result.width / 2f, result.height / 2f, radius - borderSizeInPx / 2f, paint)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // ID is part of the key, so another transformation with the same numbers never shares
        // these cache entries.
        messageDigest.update("$ID-$borderSizeInPx-$color".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is CircleCropExtend && other.borderSizeInPx == borderSizeInPx && other.color == color

    /**
     * Built from the same fields equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int = ID.hashCode() + 31 * borderSizeInPx + color

    companion object {
        private const val ID = "com.melvonor.melvonor.utils.image.glide.CircleCropExtend"
    }
}
