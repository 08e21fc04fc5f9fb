package com.melvonor.melvonor.onboarding.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Row of one icon per page. The selected page's icon is drawn full size and opaque, the others
 * smaller and faded.
 */
class PagingIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val iconSize = (24 * resources.displayMetrics.density).toInt()
    private val spacing = (12 * resources.displayMetrics.density).toInt()
    private var icons: List<Drawable> = emptyList()
    private var selected = 0
    private var previous = 0
    // 0 at the start of a page change, 1 once the new page is fully highlighted.
    private var progress = 1f
    private var animator: ValueAnimator? = null

    /**
     * Sets one icon per page, in page order, and selects the first page. Throws
     * IllegalArgumentException for an empty list or a null or unknown drawable resource. The
     * values are boxed so that a spread Array<Int> can be passed.
     */
    fun setPageCountWithArrayOfIconsRes(@DrawableRes vararg iconsRes: Int?) {
        require(iconsRes.isNotEmpty()) { "At least one page icon is needed." }
        icons = iconsRes.map { res ->
            try {
                res?.let { ContextCompat.getDrawable(context, it) }?.mutate()
            } catch (e: Resources.NotFoundException) {
                null
            } ?: throw IllegalArgumentException("No drawable for icon resource $res.")
        }
        selected = 0
        previous = 0
        progress = 1f
        requestLayout()
        invalidate()
    }

    /**
     * Highlights the icon at position, moving the highlight over a short animation when animated.
     */
    fun onPageSelected(position: Int, animated: Boolean) {
        if (position !in icons.indices) return
        animator?.cancel()
        previous = selected
        selected = position
        if (animated && previous != selected) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                addUpdateListener { progress = it.animatedValue as Float; invalidate() }
                start()
            }
        } else {
            progress = 1f
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = icons.size
        val width = paddingLeft + paddingRight + count * iconSize + maxOf(count - 1, 0) * spacing
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(paddingTop + paddingBottom + iconSize, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = icons.size
        var left = paddingLeft + (width - paddingLeft - paddingRight - count * iconSize - maxOf(count - 1, 0) * spacing) / 2
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2
        icons.forEachIndexed { index, icon ->
            // Weight 1 for the highlighted icon, 0 for the others, in between while animating.
            val weight = when (index) {
                selected -> progress
                previous -> 1f - progress
                else -> 0f
            }
            val half = (iconSize * (0.7f + 0.3f * weight) / 2).toInt()
            val centerX = left + iconSize / 2
            icon.setBounds(centerX - half, centerY - half, centerX + half, centerY + half)
            icon.alpha = (90 + 165 * weight).toInt()
            icon.draw(canvas)
            left += iconSize + spacing
        }
    }
}
