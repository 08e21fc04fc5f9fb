package com.melvonor.kevinvivor.stickyheader

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds and binds the section headers of a list; items with the same header id share one header.
 */
interface StickyHeaderAdapter<T : RecyclerView.ViewHolder> {
    fun onCreateViewHolder(parent: ViewGroup): T

    fun onBindViewHolder(holder: T, position: Int)

    fun getHeaderId(position: Int): Long
}
