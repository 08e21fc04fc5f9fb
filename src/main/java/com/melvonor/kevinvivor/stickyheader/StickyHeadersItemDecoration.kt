/*
 * Draws section headers over a RecyclerView and reserves room for them above the rows.
 * getItemOffsets asks the shared header store whether a row starts a section and, if so, adds that
 * header's height as top space. onDrawOver walks the visible children and draws each header at its
 * row's top. In sticky mode it also draws the topmost child's header pinned at zero, where the
 * header below pushes it up. The Builder needs a recycler view, a headers adapter and an adapter
 * with stable ids, then registers an observer built on the same header store.
 */
package com.melvonor.kevinvivor.stickyheader

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StickyHeadersItemDecoration private constructor(private val headerStore: HeaderStore<*>) : RecyclerView.ItemDecoration() {
    private val adapterDataObserver: HeaderAdapterDataObserver = HeaderAdapterDataObserver(headerStore)

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawHeaders(canvas, parent)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A section's first item leaves room above it for its header.
        val holder = parent.getChildViewHolder(view)
        outRect.set(0, if (headerStore.isHeader(holder)) headerStore.getHeaderHeight(holder) else 0, 0, 0)
    }

    private fun drawHeaders(canvas: Canvas, parent: RecyclerView) {
        var prevHeaderY: Float? = null

        // Walking from the last child upward lets prevHeaderY hold the header drawn just below, so
        // each header can be pushed up by the one beneath it.
        for (i in parent.childCount - 1 downTo 0) {
            val item = parent.getChildAt(i) ?: continue

            val layoutParams = item.layoutParams as RecyclerView.LayoutParams
            if (layoutParams.isItemRemoved || layoutParams.isViewInvalid) {
                continue
            }

            val holder = parent.getChildViewHolder(item) ?: continue

            val translationY = item.translationY

            // In sticky mode the topmost child draws a header even when it is not a section's
            // first item, which keeps its section's header pinned.
            if (i != 0 || !headerStore.isSticky) {
                if (!headerStore.isHeader(holder)) {
                    continue
                }
            }

            val header = headerStore.getHeaderViewByItem(holder) ?: continue

            if (header.visibility != View.VISIBLE) {
                continue
            }

            val headerHeight = headerStore.getHeaderHeight(holder)

            // Example: in sticky mode a decorated top of -30 becomes 0, so the header stays at the
            // top, and the row's translationY is then added.
            var tempHeaderY = getHeaderY(item, parent.layoutManager) + translationY
            var headerY = tempHeaderY

            // Push this header up so it doesn't overlap the header drawn below it
            if (prevHeaderY != null && headerStore.isSticky && prevHeaderY < tempHeaderY + headerHeight) {
                // Example: with height 40, prevHeaderY 30 and tempHeaderY 10, 30 < 50, so headerY
                // becomes -10 and the pinned header slides out as the next one arrives.
                headerY = prevHeaderY - headerHeight
            }

            // save and restore keep the translation from moving later drawing on the shared
            // canvas.
            canvas.save()
            canvas.translate(0f, headerY)
            header.translationX = 0f
            header.translationY = headerY
            header.draw(canvas)
            canvas.restore()

            prevHeaderY = headerY
        }
    }

    private fun getHeaderY(item: View, lm: RecyclerView.LayoutManager?): Float {
        val decoratedTop = lm?.getDecoratedTop(item) ?: 0

        // Only sticky mode clamps a negative top, so in other modes headers scroll off with their
        // rows.
        return if (headerStore.isSticky && decoratedTop < 0) {
            0f
        } else {
            decoratedTop.toFloat()
        }
    }

    fun registerAdapterDataObserver(adapter: RecyclerView.Adapter<*>) =
            adapter.registerAdapterDataObserver(adapterDataObserver)

    data class Builder(
            var recyclerView: RecyclerView? = null,
            var headersAdapter: StickyHeaderAdapter<*>? = null,
            var adapter: RecyclerView.Adapter<*>? = null,
            var isSticky: Boolean = true
    ) {
        fun recyclerView(recyclerView: RecyclerView) = apply { this.recyclerView = recyclerView }
        fun headersAdapter(headersAdapter: StickyHeaderAdapter<*>) = apply { this.headersAdapter = headersAdapter }
        fun adapter(adapter: RecyclerView.Adapter<*>) = apply {
            // A missing stable id fails here with IllegalArgumentException, not later at build.
            require(adapter.hasStableIds()) { "Adapter must have stable ids" }
            this.adapter = adapter
        }

        fun isSticky(isSticky: Boolean) = apply { this.isSticky = isSticky }

        // requireNotNull throws IllegalArgumentException if the recycler view or headers adapter
        // was never set, and the adapter is required the same way before the observer is
        // registered.
        fun build() = StickyHeadersItemDecoration(HeaderStore(requireNotNull(recyclerView), requireNotNull(headersAdapter), isSticky))
                .apply {
                    registerAdapterDataObserver(requireNotNull(adapter))
                }
    }
}
