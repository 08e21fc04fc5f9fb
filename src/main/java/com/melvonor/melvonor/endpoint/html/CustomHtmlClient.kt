/*
 * A WebViewClient that keeps the web view on its loaded content by refusing every navigation. It
 * starts and stops the given SwipeRefreshLayout's spinner from the page start and finish
 * callbacks. On an SSL error it opens the web view's current URL in a themed Custom Tab instead.
 * Both navigation overloads go to the same handler, so the same rule holds on old and new API
 * levels.
 */
package com.melvonor.melvonor.endpoint.html

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatTextView
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.Tools

class CustomHtmlClient(
    val swipeRefreshLayout: SwipeRefreshLayout,
    val textView: AppCompatTextView
) : WebViewClient() {

    /**
     * This older overload takes a plain string. It and the request-based overload both return
     * handleUrl's answer, and true tells the WebView not to load the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrl(view, url)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        return handleUrl(view, request.url.toString())
    }

    // Every navigation inside the web view is blocked
    private fun handleUrl(view: WebView, url: String): Boolean {
        return true
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Posting puts the change on the layout's message queue, so it runs on the UI thread after
        // any pending layout work.
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = true
        }
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        // This uses the same posting as onPageStarted, and stops the spinner that was started
        // there.
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = false
        }
        super.onPageFinished(view, url)
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        val builder = CustomTabsIntent.Builder()

        //set toolbar colors
        val params = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(view.context, Tools.colorAttribute(view.context, R.attr.colorPrimary)))
            .setSecondaryToolbarColor(ContextCompat.getColor(view.context, Tools.colorAttribute(view.context, R.attr.colorAccent)))
            .build()
        builder.setDefaultColorSchemeParams(params)

        //set start and exit animations
        builder.setExitAnimations(
            view.context,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        builder.setStartAnimations(
            view.context,
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
        builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)
        builder.setShowTitle(true)
        builder.setUrlBarHidingEnabled(true)
        val customBuilder = builder.build()
        // The tab opens whatever URL the web view holds when the error arrives, so the page is
        // shown in the browser rather than in the WebView.
        customBuilder.launchUrl(view.context, Uri.parse(view.url.toString()))
        // The base implementation cancels the load through the handler, so the WebView itself does
        // not go on showing the page with the failing certificate.
        super.onReceivedSslError(view, handler, error)
    }

    companion object {
        private const val TAG = "CustomWebViewClient"
    }
}
