package com.melvonor.kevinvivor.breadcrumblayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * A horizontal strip of crumbs, the last one being the current one. A tap on an earlier crumb
 * drops the crumbs after it and selects it.
 */
class BreadcrumbLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    class Breadcrumb {
        var text: CharSequence? = null
        var tag: Any? = null
    }

    private val strip = LinearLayout(context)
    private var removing: View? = null
    private var listener: OnBreadcrumbSelectedListener? = null

    /**
     * True while the last crumb fades out after removeLast; it still counts until then.
     */
    val isAnimating: Boolean
        get() = removing != null

    val crumbCount: Int
        get() = strip.childCount

    init {
        isHorizontalScrollBarEnabled = false
        addView(strip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnBreadcrumbSelectedListener(listener: OnBreadcrumbSelectedListener?) {
        this.listener = listener
    }

    fun newCrumb() = Breadcrumb()

    fun getCrumbAt(index: Int): Breadcrumb? = strip.getChildAt(index)?.tag as? Breadcrumb

    /**
     * Adds the crumb at the end, scrolled into view if refreshLayout; refused while animating.
     */
    fun addCrumb(crumb: Breadcrumb, refreshLayout: Boolean): Boolean {
        if (isAnimating) return false
        val view = AppCompatTextView(context).apply {
            text = "›  ${crumb.text}"
            tag = crumb
            gravity = Gravity.CENTER_VERTICAL
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(padding, 0, padding, 0)
            setOnClickListener { onCrumbClick(strip.indexOfChild(it)) }
        }
        strip.addView(view, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        if (refreshLayout) post { fullScroll(FOCUS_RIGHT) }
        return true
    }

    /**
     * Fades the last crumb out; crumbCount drops when the fade ends.
     */
    fun removeLast(): Boolean {
        if (isAnimating || crumbCount == 0) return false
        val last = strip.getChildAt(crumbCount - 1)
        removing = last
        last.animate().alpha(0f).withEndAction {
            strip.removeView(last)
            removing = null
        }
        return true
    }

    fun removeAllCrumbs(): Boolean {
        removing?.animate()?.cancel()
        removing = null
        strip.removeAllViews()
        return true
    }

    private fun onCrumbClick(index: Int) {
        if (isAnimating) return
        val last = crumbCount - 1
        if (index == last) {
            listener?.onBreadcrumbReselected(getCrumbAt(index))
        } else {
            listener?.onBreadcrumbUnselected(getCrumbAt(last))
            strip.removeViews(index + 1, last - index)
            listener?.onBreadcrumbSelected(getCrumbAt(index))
        }
    }
}
