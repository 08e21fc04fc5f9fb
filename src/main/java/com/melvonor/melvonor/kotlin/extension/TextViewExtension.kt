/*
 * Sets a TextView's text and makes it visible, or hides it with GONE when the text is null or
 * blank.
 */
package com.melvonor.melvonor.kotlin.extension

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A null resource id becomes a null string, so the view is hidden.
 */
fun <T : TextView> T.setTextOrGone(@StringRes str: Int?) = setTextOrGone(str?.let { context.getString(it) })

fun <T : TextView> T.setTextOrGone(str: String?) {
    if (str.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        text = str
        visibility = View.VISIBLE
    }
}
