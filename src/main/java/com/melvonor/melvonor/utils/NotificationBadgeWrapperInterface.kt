package com.melvonor.melvonor.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.melvonor.melvonor.R
import com.google.android.material.tabs.TabLayout

/**
 * Badges of the tabs, kept by key for the whole process, so that any wrapper instance reaches the
 * badge set up by another.
 */
private val badges = HashMap<String, BadgeView>()

interface NotificationBadgeWrapperInterface {

    /**
     * Shows icon on the tab at index, with a badge that updateBadge(key, …) fills.
     */
    fun setupBadge(tabLayout: TabLayout, index: Int, icon: Drawable?, context: Context, key: String) {
        val frame = FrameLayout(context)
        val image = LayoutInflater.from(context).inflate(R.layout.tab_icon, frame, false) as ImageView
        icon?.setTint(ContextCompat.getColor(context, android.R.color.white))
        image.setImageDrawable(icon)
        frame.addView(image)
        tabLayout.getTabAt(index)?.customView = frame
        badges[key] = BadgeView(context, frame)
    }

    /**
     * Shows count on the badge under key, or hides it when count is 0.
     */
    fun updateBadge(key: String, count: Int) {
        badges[key]?.apply {
            text = count.toString()
            if (count > 0) show() else hide()
        }
    }
}
