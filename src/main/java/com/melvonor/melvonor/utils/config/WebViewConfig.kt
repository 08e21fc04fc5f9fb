/*
 * Describes the Moodle web view. getMoodleWebView supplies its single endpoint, named with the
 * action_moodle string, and linkWebView turns a displayed title back into a link through
 * NetworkUtils.server.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import android.util.Log

import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.webview.WebViewEndpoint
import com.melvonor.melvonor.utils.NetworkUtils

import java.util.ArrayList

object WebViewConfig {

    private val TAG = "WebViewConfig"

    fun getMoodleWebView(): ArrayList<Endpoint<*>> {
        val moodleEndpointList = ArrayList<Endpoint<*>>()
        moodleEndpointList.add(WebViewEndpoint().setName(R.string.action_moodle))
        return moodleEndpointList
    }

    fun baseUrl(): String {
        return ""
    }

    fun linkWebView(title: String, context: Context): String {
        val link: String
        // Compares the title with the same localized action_moodle string used to name the
        // endpoint, so the two must stay in step. Any other title gets the else value.
        link = if (title == context.getString(R.string.action_moodle)) {
            NetworkUtils.server("https://elearning.campus.example/")
        } else {
            ""
        }
        // Logs the title and context at debug level on every call.
        Log.d(TAG, "linkWebView() called with: title = [$title], context = [$context]")
        return link
    }
}
