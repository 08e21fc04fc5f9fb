/*
 * Supplies ready-made decorators for contact rows, each adjusting the row's views after they are
 * bound. One pins the icon to the top centre. One styles the text as a link and opens it as a map
 * search in a custom tab. One parses the text as HTML with clickable links. Each decorator ignores
 * views that are null.
 */
package com.melvonor.melvonor.endpoint.cq

import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.cq.contact.model.ContactModel

object CQUtils {

    fun iconToTopCenter(): ContactModel.ContactRowModel.Decorator {
        return object : ContactModel.ContactRowModel.Decorator {
            override fun decorate(
                constraintLayout: ConstraintLayout?,
                imageView: AppCompatImageView?,
                textView: AppCompatTextView?
            ) {
                (imageView?.layoutParams as? LinearLayoutCompat.LayoutParams)?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
        }
    }

    fun textToMaps() : ContactModel.ContactRowModel.Decorator {
        return object : ContactModel.ContactRowModel.Decorator {
            override fun decorate(
                constraintLayout: ConstraintLayout?,
                imageView: AppCompatImageView?,
                textView: AppCompatTextView?
            ) {
                if (constraintLayout != null && textView != null) {

                    // Accent colour and underline make the address read as a link.
                    textView.setTextColor(ContextCompat.getColor(constraintLayout.context, R.color.colorAppThemeAccent))
                    textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG

                    // The whole row is clickable, not just the text. The address is read when the
                    // row is tapped, so later text changes are used.
                    constraintLayout.setOnClickListener {
                        val builder = CustomTabsIntent.Builder()
                        builder.setToolbarColor(ContextCompat.getColor(it.context, R.color.colorAppThemePrimary))
                        builder.setSecondaryToolbarColor(ContextCompat.getColor(it.context, R.color.colorAppThemeAccent))
                        builder.setExitAnimations(it.context, R.anim.slide_in_left, R.anim.slide_out_right)
                        builder.setStartAnimations(it.context, R.anim.slide_in_right, R.anim.slide_out_left)
                        builder.addDefaultShareMenuItem()
                        builder.setShowTitle(true)
                        builder.enableUrlBarHiding()
                        val customTabsIntent = builder.build()
                        // The text is URI-encoded into the geo query. For example, "1 Main St"
                        // becomes q=1%20Main%20St.
                        customTabsIntent.launchUrl(it.context, Uri.parse("geo:0,0?q=${Uri.encode(textView.text.toString())}"))
                    }
                }
            }
        }
    }

    fun withCData() : ContactModel.ContactRowModel.Decorator {
        return object : ContactModel.ContactRowModel.Decorator {
            override fun decorate(
                constraintLayout: ConstraintLayout?,
                imageView: AppCompatImageView?,
                textView: AppCompatTextView?
            ) {
                if (textView != null) {
                    // Autolinking is switched off before the parsed text is set, so setText does
                    // not run it over the HTML result.
                    textView.autoLinkMask = 0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From API 24 the flag makes paragraph breaks a single line break. Older
                        // versions use the deprecated one-argument parser.
                        textView.text = Html.fromHtml(textView.text.toString(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
                    } else {
                        @Suppress("DEPRECATION")
                        textView.text = Html.fromHtml(textView.text.toString())
                    }
                    // LinkMovementMethod makes the anchors from the HTML respond to taps.
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }
}
