/*
 * Provides the endpoint list for the about section: each call returns a new list holding a single
 * CategoriesEndpoint, so a caller can change its list without affecting later calls.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import android.content.ContextWrapper
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint

class AboutConfig(base: Context?) : ContextWrapper(base){

    companion object {
        private val TAG = "AboutConfig"

        @JvmStatic
        fun getAboutEndpoint(): ArrayList<Endpoint<*>> {
            return ArrayList<Endpoint<*>>().apply {
                add(CategoriesEndpoint())
            }
        }
    }

}
