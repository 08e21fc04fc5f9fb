package com.melvonor.kevinvivor.stickyheader

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds, binds and lays out one header view per header id, and keeps it until the data changes.
 */
class HeaderStore<T : RecyclerView.ViewHolder>(
        private val recyclerView: RecyclerView,
        private val headersAdapter: StickyHeaderAdapter<T>,
        val isSticky: Boolean
) {
    private val headers = HashMap<Long, View>()

    /**
     * An item starts a section when it is the first one or its header id differs from the one above.
     */
    fun isHeader(holder: RecyclerView.ViewHolder): Boolean {
        val position = holder.layoutPosition
        return position == 0 || position > 0 && headersAdapter.getHeaderId(position) != headersAdapter.getHeaderId(position - 1)
    }

    fun getHeaderViewByItem(holder: RecyclerView.ViewHolder): View? {
        val position = holder.layoutPosition
        if (position == RecyclerView.NO_POSITION) return null
        return headers.getOrPut(headersAdapter.getHeaderId(position)) {
            val header = headersAdapter.onCreateViewHolder(recyclerView)
            headersAdapter.onBindViewHolder(header, position)
            header.itemView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                layout(0, 0, measuredWidth, measuredHeight)
            }
        }
    }

    fun getHeaderHeight(holder: RecyclerView.ViewHolder): Int = getHeaderViewByItem(holder)?.height ?: 0

    fun clear() = headers.clear()
}
