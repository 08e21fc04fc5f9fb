package com.melvonor.melvonor.endpoint.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.config.WebViewConfig
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import com.melvonor.melvonor.utils.wrapper.UiWrapper

/**
 * Shows the web page WebViewConfig links to the name of the endpoint at the section number. Links
 * open inside the view, so back walks its history (PublicActivityWrapper.backWebview) and a pull
 * reloads the current page (UiWrapper.handleSwipeRefresh).
 */
class WebviewPlaceholderFragment : Fragment() {

    private var endpoints: ArrayList<Endpoint<*>>? = null

    fun setEndpoints(endpoints: ArrayList<Endpoint<*>>?) {
        this.endpoints = endpoints
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_webview, container, false)
        val swipe: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh_webview)
        val view: WebView = rootView.findViewById(R.id.webview)
        swipeRefreshLayout = swipe
        webView = view

        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        // The default client keeps links in the view; this one only stops the spinner.
        view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(page: WebView, url: String?) {
                swipe.isRefreshing = false
            }
        }
        // The web view is not the swipe layout's direct child, so the layout asks it whether it
        // can still scroll up before taking the pull.
        swipe.setOnChildScrollUpCallback { _, _ -> view.canScrollVertically(-1) }

        val name = endpoints?.getOrNull(requireArguments().getInt(ARG_SECTION_NUMBER, 0))?.getName(context)
        val link = savedInstanceState?.getString(TAG) ?: WebViewConfig.linkWebView(name.orEmpty(), requireContext())
        // A pull reloads the current page, or this link while the view has none yet.
        UiWrapper.handleSwipeRefresh(swipe, view, Bundle().apply { putString(TAG, link) }, rootView)
        PublicActivityWrapper().webViewMessage(rootView.findViewById(R.id.webview_message), view, swipe, requireContext())
        restoreData(rootView, link)

        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back by onCreateView, so a recreated page reopens where the user was.
        webView?.url?.let { outState.putString(TAG, it) }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Once the page is gone, back must no longer walk its history; a page made after it keeps
        // its own.
        if (webView === view?.findViewById<WebView>(R.id.webview)) webView = null
        if (swipeRefreshLayout === view?.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_webview)) swipeRefreshLayout = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (LoginWrapper().getLoginStatus(requireContext())) {
            inflater.inflate(R.menu.menu_private, menu)
        } else {
            inflater.inflate(R.menu.menu_public, menu)
        }
        // A web page cannot be searched.
        menu.findItem(R.id.action_search)?.isVisible = false
    }

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"
        private const val TAG = "webview"

        private var swipeRefreshLayout: SwipeRefreshLayout? = null
        var webView: WebView? = null

        /**
         * Loads url in the shown web view, or, when offline, hides it and shows the no-internet
         * message instead.
         */
        fun restoreData(rootView: View, url: String?) {
            val view = webView ?: return
            val textView: AppCompatTextView = rootView.findViewById(R.id.webview_message)
            if (!NetworkUtils.isOnline(rootView.context)) {
                swipeRefreshLayout?.post { swipeRefreshLayout?.isRefreshing = false }
                view.visibility = View.GONE
                textView.visibility = View.VISIBLE
                textView.text = rootView.context.getString(R.string.no_internet)
            } else {
                textView.visibility = View.GONE
                view.visibility = View.VISIBLE
                if (url.isNullOrEmpty()) {
                    swipeRefreshLayout?.post { swipeRefreshLayout?.isRefreshing = false }
                } else {
                    swipeRefreshLayout?.post { swipeRefreshLayout?.isRefreshing = true }
                    view.loadUrl(url)
                }
            }
        }

        fun newInstance(endpoints: ArrayList<Endpoint<*>>, position: Int): WebviewPlaceholderFragment {
            return WebviewPlaceholderFragment().apply {
                setEndpoints(endpoints)
                arguments = Bundle().apply { putInt(ARG_SECTION_NUMBER, position) }
            }
        }
    }
}
