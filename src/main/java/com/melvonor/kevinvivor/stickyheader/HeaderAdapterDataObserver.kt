package com.melvonor.kevinvivor.stickyheader

import androidx.recyclerview.widget.RecyclerView

/**
 * Drops the store's headers whenever the list's data changes, so they are built again from it.
 */
class HeaderAdapterDataObserver(private val headerStore: HeaderStore<*>) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() = headerStore.clear()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = headerStore.clear()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = headerStore.clear()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = headerStore.clear()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = headerStore.clear()
}
