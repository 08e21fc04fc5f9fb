/*
 * Shows one endpoint's HTML in a web view. newInstance hands over the endpoint list and a
 * position, and onCreateView picks that entry, shrinks the activity's app bar to one action bar
 * height, hides the wrapper toolbar, then loads content through restoreData. The swipe layout and
 * web view live in companion fields, so every instance shares them and they hold the most recently
 * created view. onCreateView must assign them before restoreData runs, and onDestroyView clears
 * them only if they still belong to this instance. onStart and onStop add and remove a scroll
 * listener that allows swipe-to-refresh only at the top of the page.
 */
package com.melvonor.melvonor.endpoint.html

import android.app.Activity
import android.content.res.TypedArray
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.WebViewConfig
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import com.melvonor.melvonor.utils.wrapper.UiWrapper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class HtmlPlaceholderFragment : Fragment(),
    SearchView.OnQueryTextListener {
    /**
     * This is the entry chosen by the section number; it stays null if the lookup in onCreateView
     * fails.
     */
    private var endpoint: Endpoint<*>? = null
    private var rootView: View? = null
    private var onScrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * This is set by newInstance, not stored in the arguments bundle, so a fragment recreated by
     * the framework arrives here with null.
     */
    var endpoints: ArrayList<Endpoint<*>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Substituting an empty list makes the lookup in onCreateView throw
        // IndexOutOfBoundsException and take its early return, instead of going on with a null
        // endpoint.
        if (endpoints == null) {
            endpoints = ArrayList()
            onDestroy()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //Enabling the retain Instance true on your Fragment
        //allows the framework to keep your whole Fragment instance,
        //not just the Bundle returned with an onSaveInstanceState().
        retainInstance = true
        rootView = inflater.inflate(R.layout.fragment_webview, container, false)

        //Disable small Toolbar for html endpoints for keeping correct space for the html
        val collapsingToolbarLayout =
            requireActivity().findViewById(R.id.collapsing_toolbar_layout) as CollapsingToolbarLayout?
        collapsingToolbarLayout?.let {
            (it.layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0
            // Reassigning the same params object makes the view request a new layout, so the
            // cleared scroll flags take effect.
            it.layoutParams = it.layoutParams
        }
        val toolbar: Toolbar = requireActivity().findViewById(R.id.toolbar_wrapper)
        val typedValue = TypedValue()
        val typedArray: TypedArray =
            requireContext().obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.actionBarSize))
        // This falls back to -1 when the attribute cannot be resolved, and that value then becomes
        // the app bar height.
        val actionSize = typedArray.getDimensionPixelSize(0, -1)
        typedArray.recycle()
        val params = collapsingToolbarLayout?.layoutParams
        params?.height = actionSize
        toolbar.visibility = View.GONE

        // A missing argument means position 0. For example, with three endpoints and position 5,
        // get throws, and the inflated layout is returned without any web view setup.
        val number = requireArguments().getInt(ARG_SECTION_NUMBER, 0)
        try {
            endpoint = endpoints?.get(number)
            // This mirrors the current endpoint into the companion, where it can be read from
            // outside but only set here.
            endpointNotify = endpoints?.get(number)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            return rootView
        }

        swipeRefreshLayout = rootView?.findViewById(R.id.swipe_to_refresh_webview)
        val mainToolbar: Toolbar = requireActivity().findViewById(R.id.toolbar)
        // Posting waits until the layout is attached, then colours the spinner, shows it, and
        // passes the URL built from the activity toolbar's title to UiWrapper.
        swipeRefreshLayout?.post {
            swipeRefreshLayout?.let {
                it.setColorSchemeResources(
                    Tools.colorAttribute(context, R.attr.colorPrimary),
                    Tools.colorAttribute(context, R.attr.colorAccent)
                )
                it.isRefreshing = true

                val rootView = rootView
                if (rootView != null) {
                    val endpointTitle = mainToolbar.title.toString()
                    val url = WebViewConfig.linkWebView(endpointTitle, requireContext())
                    UiWrapper.handleSwipeRefreshHtml(it, url, rootView)
                }

            }
        }

        // The cast is nullable, so a layout without the webview id leaves the web view null and
        // each later call through it is skipped.
        webView = rootView?.findViewById<View>(R.id.webview) as WebView?
        webView?.settings?.apply {
            builtInZoomControls = false //disable zoom buttons
            setSupportZoom(true) //enable touch zoom
        }
        // Restore data
        val rootV = rootView
        // The string from linkWebView is passed as savedInstance and loaded as HTML markup rather
        // than as an address. This works only because swipeRefreshLayout was assigned above;
        // otherwise restoreData does nothing.
        restoreData(
            rootV,
            WebViewConfig.linkWebView(mainToolbar.title.toString(), requireContext()),
            WebViewConfig.baseUrl()
        )

        //Start webview message handler wrapper
        webView?.apply {
            // The tag holds the endpoint's display name, or null when no endpoint was found.
            tag = endpoint?.getName(this@HtmlPlaceholderFragment.context)
            swipeRefreshLayout?.let {
                // The message wrapper is attached only when the swipe layout exists.
                PublicActivityWrapper().webViewMessage(
                    null,
                    this,
                    it,
                    requireContext()
                )
            }
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is set on the whole activity window, so the keyboard shrinks the layout instead of
        // covering the web view.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onStart() {
        super.onStart()

        //only allow swipe to refresh while the web view is scrolled to the top
        swipeRefreshLayout?.let { pullToRefresh ->
            pullToRefresh.viewTreeObserver.addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
                // A scrollY of 0 enables the gesture, while 120 disables it. With no web view,
                // null never equals 0, so refreshing stays off.
                pullToRefresh.isEnabled = webView?.scrollY == 0
            }.also {
                // The listener is kept in the field so onStop can remove it. onStop removes
                // whatever listener the field holds at that moment.
                onScrollChangedListener = it
            })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        webView?.let { webView ->
            webView.saveState(outState)
            // The current URL is stored under the key "webview", next to the back/forward state
            // written by saveState.
            outState.putString(TAG, webView.url)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        swipeRefreshLayout?.viewTreeObserver?.removeOnScrollChangedListener(onScrollChangedListener)

        super.onStop()
    }

    override fun onDestroyView() {
        val ownSwipe = rootView?.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_webview)
        val ownWebView = rootView?.findViewById<WebView>(R.id.webview)
        // Removing the children detaches the web view from the layout that is being destroyed.
        ownSwipe?.removeAllViews()
        // The identity checks stop an older instance from clearing the shared fields after a newer
        // instance has replaced them.
        if (ownSwipe != null && swipeRefreshLayout === ownSwipe) swipeRefreshLayout = null
        if (ownWebView != null && webView === ownWebView) webView = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Logged-in users get the private menu and others get the public one. Both must define
        // action_search with a SearchView, because the cast below assumes it.
        if (LoginWrapper().getLoginStatus(requireContext())) {
            inflater.inflate(R.menu.menu_private, menu)
        } else {
            inflater.inflate(R.menu.menu_public, menu)
        }

        //Hide search for endpoints that cannot be searched
        val searchItem = menu.findItem(R.id.action_search)
        // A null endpoint compares as not false, so the search item stays visible.
        if (endpoint?.canSearch() == false) {
            searchItem.isVisible = false
        }

        val searchView = searchItem.actionView as SearchView

        searchView.setOnQueryTextListener(this)
        searchView.isSaveEnabled = true

    }

    fun setOnScrollChangedListener(onScrollChangedListener: ViewTreeObserver.OnScrollChangedListener?) {
        this.onScrollChangedListener = onScrollChangedListener
    }

    // SEARCH
    override fun onQueryTextChange(newText: String): Boolean {
        // Returning false leaves the event to SearchView's default handling, so typing filters
        // nothing here.
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    companion object {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        const val ARG_SECTION_NUMBER = "section_number"
        private const val TAG = "webview"
        /**
         * Like the fields below, this is static and holds the value from whichever instance ran
         * onCreateView last.
         */
        var endpointNotify: Endpoint<*>? = null
            private set

        private var swipeRefreshLayout: SwipeRefreshLayout? = null
        var webView: WebView? = null

        fun restoreData(
            rootView: View?,
            savedInstance: String,
            baseUrl: String?
        ) {
            // This throws IllegalArgumentException when the root view is null. Its context must be
            // an Activity, or the cast fails.
            val snackView = requireNotNull(rootView)
            val mContext = snackView.context as Activity
            // runOnUiThread runs the block at once if already on the UI thread, and otherwise
            // queues it there.
            mContext.runOnUiThread {
                swipeRefreshLayout?.let { mSwipe ->
                    val textView: AppCompatTextView =
                        snackView.findViewById(R.id.webview_message)
                    // When offline, the spinner stops and the web view is swapped for the
                    // no-internet message. Nothing is loaded.
                    if (!NetworkUtils.isOnline(snackView.context)) {
                        mSwipe.post { mSwipe.isRefreshing = false }
                        webView?.visibility = View.GONE
                        textView.visibility = View.VISIBLE
                        textView.text = snackView.context.getString(R.string.no_internet)
                    } else {
                        textView.visibility = View.GONE
                        webView?.let { mWebView ->
                            mWebView.visibility = View.VISIBLE
                            mWebView.settings.domStorageEnabled = true
                            mWebView.settings.javaScriptEnabled = true
                            mWebView.isVerticalScrollBarEnabled = true
                            mWebView.isHorizontalScrollBarEnabled = true
                            CookieManager.getInstance().setAcceptCookie(true)
                            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true)
                            // A new client is attached on every load and tied to this swipe
                            // layout, so page start and finish drive its spinner.
                            mWebView.webViewClient = CustomHtmlClient(
                                swipeRefreshLayout = mSwipe,
                                textView = textView
                            )

                            // The base URL is used to resolve relative links in the markup, and no
                            // history URL is recorded.
                            mWebView.loadDataWithBaseURL(baseUrl, savedInstance, "text/html", "utf-8", null)
                        }
                    }
                }
            }
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        fun newInstance(endpoints: ArrayList<Endpoint<*>>, position: Int): HtmlPlaceholderFragment {
            // Only the position goes into the arguments. The list is a plain field, so it survives
            // configuration changes only through the retained instance.
            return HtmlPlaceholderFragment().apply {
                this.endpoints = endpoints

                val bundle = Bundle()
                bundle.putInt(ARG_SECTION_NUMBER, position)
                arguments = bundle

            }
        }
    }
}
