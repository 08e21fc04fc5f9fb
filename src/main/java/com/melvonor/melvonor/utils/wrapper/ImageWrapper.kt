/*
 * Sets the app logo on an image view and turns a picture URL into a Glide request model.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.melvonor.melvonor.R
import com.bumptech.glide.load.model.GlideUrl

class ImageWrapper {
    fun getLogo(activity : Context? , logo : AppCompatImageView) {
                logo.setImageResource(R.drawable.logo_dark)
                logo.setPadding(20, 20, 20, 20)
    }

    companion object {
        fun getPicture(context : Context?, picture : String?): GlideUrl? {
            // A null or empty picture gives null; any other string, blank spaces included, is
            // wrapped as is.
            return if (picture == null || picture == "") {
                null
            } else {
                GlideUrl(picture)
            }
        }
    }
}
