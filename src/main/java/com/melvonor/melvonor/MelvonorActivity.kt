package com.melvonor.melvonor

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.endpoint.mapwize.MapwizeWrapperAppCompatActivity
import com.melvonor.melvonor.utils.ContextUtils
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import ly.count.android.sdk.OpenUDIDAdapter

/**
 * Base of the public and private screens: a drawer selects a section, whose endpoints are shown
 * as tabs of a ViewPager. The floating button belongs to the endpoint of the visible page.
 */
abstract class MelvonorActivity : MapwizeWrapperAppCompatActivity() {

    /**
     * True while a section adapter has been built and not yet installed by endChangeSection.
     */
    @JvmField
    var state = false

    @JvmField
    var sectionsPagerAdapter: SectionsPagerAdapter? = null

    lateinit var navigationView: NavigationView

    private var pager: ViewPager? = null

    /**
     * Setting the pager makes each page change set up the floating button again.
     */
    open var viewPager: ViewPager
        get() = pager!!
        set(value) {
            pager = value
            value.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = initFab()
            })
        }

    val app: Config
        get() = applicationContext as Config

    abstract fun endChangeSection(): Runnable

    abstract fun getFab(): FloatingActionButton?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sections record Countly views, so Countly is started first. The OpenUDID is the device
        // id when there is one, the ContextUtils uuid otherwise.
        val countlyId = CountlyWrapper().getCountlyId(applicationContext)
        try {
            val openUDID: String? = OpenUDIDAdapter.getOpenUDID()
            Countly.sharedInstance().init(CountlyConfig(this, countlyId, NetworkUtils.server("https://dashboards.example"))
                    .setLoggingEnabled(false)
                    .setDeviceId(if (openUDID.isNullOrEmpty()) ContextUtils(this).uuid else openUDID))
            app.currentCountly = countlyId
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        // A page's endpoint is known once its fragment has a view, so the button is set up each
        // time a fragment view is created (a new section, or the map replacing the pager).
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) = initFab()
        }, false)
    }

    override fun onResume() {
        super.onResume()
        app.currentActivity = this
    }

    override fun onDestroy() {
        if (app.currentActivity === this) {
            app.currentActivity = null
        }
        super.onDestroy()
    }

    /**
     * Hands the floating button to the endpoint of the visible page, which becomes the current
     * endpoint. The button shows only when that endpoint gave it an action; a hidden pager (the
     * map) or a page that is not an endpoint list hides it.
     */
    private fun initFab() {
        val fab = getFab() ?: return
        val fragment = pager?.takeIf { it.visibility == View.VISIBLE }?.let { sectionsPagerAdapter?.getFragment(it.currentItem) }
        val endpoint: Endpoint<*>? = (fragment as? PlaceholderFragment)?.endpoint ?: (fragment as? PlaceholderDashboardFragment)?.endpoint
        app.currentEndpoint = endpoint
        fab.setOnClickListener(null)
        endpoint?.initFab(this)
        if (fab.hasOnClickListeners()) fab.show() else fab.hide()
    }

    /**
     * Rebuilds the options menu, so that its badges are read again.
     */
    fun updateOptionsMenu() {
        invalidateOptionsMenu()
    }
}
