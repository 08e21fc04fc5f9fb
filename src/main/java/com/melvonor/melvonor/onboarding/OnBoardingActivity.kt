/*
 * Shows a pager of onboarding pages and records views and navigation through Countly. The pages
 * come from the launching intent or, if it has none, from the config entries not yet marked as
 * viewed. onCreate starts Countly, picks the page list and wires the close, previous and next
 * buttons. It also adds a page-change listener that keeps the button labels, the indicator and the
 * viewed-page store in step with the current page. Pages are marked viewed through addViewedPage,
 * and getPageNotViewed and havePageNotViewed read that store back, while each close path starts
 * the launcher intent with the original extras and finishes.
 */
package com.melvonor.melvonor.onboarding

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.melvonor.melvonor.R
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.onboarding.adapter.OnBoardingsPagerAdapter
import com.melvonor.melvonor.onboarding.model.OnBoardingPage
import com.melvonor.melvonor.onboarding.model.OnBoardingPageVisibility
import com.melvonor.melvonor.onboarding.utils.OnBoardingCountlyHelper
import com.melvonor.melvonor.onboarding.utils.OnBoardingPreferencesManager
import com.melvonor.melvonor.onboarding.view.OnBoardingViewPager
import com.melvonor.melvonor.onboarding.view.PagingIndicator
import com.melvonor.melvonor.utils.ContextUtils
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.OnBoardingConfig
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import com.google.android.material.button.MaterialButton
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import ly.count.android.sdk.OpenUDIDAdapter

class OnBoardingActivity : AppCompatActivity() {
    private var viewPager: OnBoardingViewPager? = null
    /**
     * Null until onCreate; its indices match pager positions, which the listener and close
     * handlers rely on when they index it with the pager's current position.
     */
    private var onBoardingPageArrayList: ArrayList<OnBoardingPage<*>>? = null
    internal var pageIndicator: PagingIndicator? = null
    internal var prevButton: MaterialButton? = null
    internal var nextButton: MaterialButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // The cast assumes the application object implements Config; otherwise it throws
        // ClassCastException before any page is shown.
        val config = applicationContext as Config
        val countlyAppKeyId = CountlyWrapper().getCountlyId(applicationContext)
        val countlyConfig = CountlyConfig(this@OnBoardingActivity, countlyAppKeyId, NetworkUtils.server("https://dashboards.example"))
                .setLoggingEnabled(false)
        // A non-blank OpenUDID is used as the device id, otherwise the ContextUtils uuid. An
        // IllegalStateException is printed and ignored so onboarding still opens, and
        // currentCountly is only set when init returns normally.
        try {
            Countly.sharedInstance()
                    .init(if (OpenUDIDAdapter.getOpenUDID().isNotNullOrBlank()) countlyConfig.setDeviceId(OpenUDIDAdapter.getOpenUDID()) else countlyConfig.setDeviceId(ContextUtils(this@OnBoardingActivity).uuid))
            config.currentCountly = countlyAppKeyId
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        // With no list under ON_BOARDING_DATAS in the extras, the pages are the config entries
        // still unseen for the current login state.
        onBoardingPageArrayList = if (intent.extras?.getParcelableArrayList<OnBoardingPage<*>>(ON_BOARDING_DATAS) == null) {
            getPageNotViewed(applicationContext)
        } else if (intent.extras?.getParcelableArrayList<OnBoardingPage<*>>(ON_BOARDING_DATAS) == null) {
            finish()
            return
        } else {
            intent.extras?.getParcelableArrayList<OnBoardingPage<*>>(ON_BOARDING_DATAS)
        }

        val closeButton = findViewById<MaterialButton>(R.id.close_button)
        closeButton.setOnClickListener(closeAllOnClickListener)
        pageIndicator = findViewById<PagingIndicator>(R.id.page_indicator)
        // Tapping the indicator advances a page, the same as the next button.
        pageIndicator?.setOnClickListener(nextOnClickListener)

        prevButton = findViewById<MaterialButton>(R.id.prev_button)
        prevButton?.setOnClickListener(prevOnClickListener)
        // The first page has nothing before it, so previous starts hidden and is shown again by
        // the page listener.
        prevButton?.visibility = View.GONE
        nextButton = findViewById<MaterialButton>(R.id.next_button)
        // With one page, no page change will ever fire to relabel the button, so it closes
        // straight away.
        if (onBoardingPageArrayList?.size == 1) {
            nextButton?.setText(R.string.close_onboarding)
            nextButton?.setOnClickListener(closeOnClickListener)
        } else {
            nextButton?.setText(R.string.next_onboarding)
            nextButton?.setOnClickListener(nextOnClickListener)
        }

        // A null or empty list leaves viewPager null, so next, previous and the analytics in the
        // close handlers do nothing, but both close handlers still launch and finish.
        if (onBoardingPageArrayList != null && onBoardingPageArrayList?.isEmpty() == false) {
            viewPager = findViewById<OnBoardingViewPager>(R.id.container)
            viewPager?.let {pager ->
                pageIndicator?.let {
                    // The adapter is only set when the page indicator view was found.
                    pager.adapter = OnBoardingsPagerAdapter(supportFragmentManager, pager.id, it, onBoardingPageArrayList!!)
                                                                    }

                // onPageSelected is not called for the initial page, so its view is recorded here.
                OnBoardingCountlyHelper.countlyRecordView(pager, 0)

                pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        // The guard skips reselection of the page already current. currentPosition
                        // is read before being overwritten, so the event and the viewed mark refer
                        // to the page being left. For example, moving from 1 to 2 records Next for
                        // page 1, marks page 1 viewed, then records a view of page 2.
                        if (pager.currentPosition != position) {
                            sendOnPageChangeCountlyEvent(pager.adapter?.getItemData(pager.currentPosition)?.countlyNameFeature,
                                    pager.currentPosition, position)

                            addViewedPage(application, onBoardingPageArrayList!![pager.currentPosition])
                            pager.currentPosition = position
                            OnBoardingCountlyHelper.countlyRecordView(pager, pager.currentPosition)

                            pageIndicator?.onPageSelected(position = position, animated = true)

                            // With 3 pages, reaching position 2 turns next into close; moving back
                            // to 1 restores it.
                            if (onBoardingPageArrayList!!.size - 1 == position) {
                                nextButton?.setText(R.string.close_onboarding)
                                nextButton?.setOnClickListener(closeOnClickListener)
                            } else {
                                nextButton?.setText(R.string.next_onboarding)
                                nextButton?.setOnClickListener(nextOnClickListener)
                            }
                            prevButton?.visibility = if (position == 0) View.GONE else View.VISIBLE
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }

                })

            }
        }

    }

    /**
     * Records Close for the current page's feature, then marks every page viewed, including ones
     * never reached, so they are not offered again.
     */
    private val closeAllOnClickListener = View.OnClickListener {
        viewPager?.let {
            OnBoardingCountlyHelper.Close(applicationContext,
                    it.adapter?.getItemData(it.currentPosition)?.countlyNameFeature).recordEvent()
        }
        onBoardingPageArrayList?.forEach { page -> addViewedPage(application, page)}
        startActivity(PublicActivityWrapper().intentLauncher(applicationContext).also { launcher -> intent.extras?.let { launcher.putExtra("extra", it) } })
        finish()
    }

    /**
     * Only the current page is marked here; pages before it were marked as they were left in
     * onPageSelected.
     */
    internal val closeOnClickListener = View.OnClickListener {
        viewPager?.let {
            OnBoardingCountlyHelper.Finish(applicationContext,
                    it.adapter?.getItemData(it.currentPosition)?.countlyNameFeature).recordEvent()

            onBoardingPageArrayList?.get(it.currentPosition)?.let { addViewedPage(application, it) }
        }
        startActivity(PublicActivityWrapper().intentLauncher(applicationContext).also { launcher -> intent.extras?.let { launcher.putExtra("extra", it) } })
        finish()
    }

    internal val nextOnClickListener = View.OnClickListener {
        // The page is changed only when the pager has no view animation or it has ended, so
        // repeated taps during an animation are ignored.
        viewPager?.let{ if (it.animation == null || it.animation.hasEnded())
            it.currentItem = it.currentItem + 1 }
    }

    private val prevOnClickListener = View.OnClickListener {
        // Same animation check as next; the page listener then records Previous and updates the
        // buttons.
        viewPager?.let{ if (it.animation == null || it.animation.hasEnded())
            it.currentItem = it.currentItem - 1 }
    }

    override fun onStart() {
        super.onStart()
        try {
            // onStart and onStop are paired with the activity lifecycle; an IllegalStateException
            // is printed and ignored so the lifecycle call still completes.
            Countly.sharedInstance().onStart(this@OnBoardingActivity)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    override fun onStop() {
        try {
            Countly.sharedInstance().onStop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        // Countly is stopped before the superclass stop runs.
        super.onStop()
    }

    override fun onBackPressed() {
        // On the first page back leaves the activity; elsewhere it steps back one page, which goes
        // through onPageSelected like the previous button.
        if (viewPager?.currentPosition == 0) {
            super.onBackPressed()
        } else {
            viewPager?.let {
                it.currentItem = it.currentItem - 1
            }
        }
    }

    /**
     * A higher new position records Next and a lower one Previous; equal positions give null, so
     * nothing is recorded.
     */
    fun sendOnPageChangeCountlyEvent(featureName: String?, oldPosition: Int, newPosition: Int) {
        when {
            newPosition > oldPosition ->
                //Next
                OnBoardingCountlyHelper.Next(baseContext, featureName)
            newPosition < oldPosition ->
                //Previous
                OnBoardingCountlyHelper.Previous(baseContext, featureName)
            else -> null
        }?.recordEvent()
    }

    companion object {

        private const val TAG = "OnBoardingActivity"
        const val ON_BOARDING_DATAS = "ON_BOARDING_DATAS"

        /**
         * Pages are kept by login state: logged-in users get all but PUBLIC, logged-out users all
         * but PRIVATE. If any stored page's visibility differs from the config page with the same
         * id, the store is cleared and true returned. A stored id missing from the config also
         * counts as a difference unless the stored visibility is null. Otherwise the result is
         * true when the store lacks any kept page.
         */
        fun havePageNotViewed(appCtx: Context): Boolean {
            val onBoardingDatas = OnBoardingConfig.getOnBoardingDatas(appCtx)
            onBoardingDatas.filter { onboarding ->
                if (LoginTools.isLogged(appCtx))
                    onboarding.pageVisibility != OnBoardingPageVisibility.PUBLIC
                else
                    onboarding.pageVisibility != OnBoardingPageVisibility.PRIVATE
            }.also {
                OnBoardingPreferencesManager(appCtx).get(OnBoardingConfig.getOnBoardingDatas(appCtx))?.forEach { storedPage ->
                    if (onBoardingDatas.firstOrNull { page ->  page.id == storedPage.id }?.pageVisibility != storedPage.pageVisibility) {
                        OnBoardingPreferencesManager(appCtx).clear()
                        // Because also is inline, this return exits havePageNotViewed itself, not
                        // just the lambda.
                        return true
                    }
                }
                return !OnBoardingPreferencesManager(appCtx).containsAll(it)
            }
        }

        /**
         * Uses the same visibility filter as havePageNotViewed, then drops pages found in the
         * stored list by contains, so matching depends on OnBoardingPage equality. An empty or
         * absent store yields all kept pages.
         */
        fun getPageNotViewed(appCtx: Context): ArrayList<OnBoardingPage<*>> {
            val viewedPages: ArrayList<OnBoardingPage<*>> = OnBoardingPreferencesManager(appCtx).get() ?: ArrayList<OnBoardingPage<*>>()
            return OnBoardingConfig.getOnBoardingDatas(appCtx).filter { onboarding ->
                if (LoginTools.isLogged(appCtx))
                    onboarding.pageVisibility != OnBoardingPageVisibility.PUBLIC
                else
                    onboarding.pageVisibility != OnBoardingPageVisibility.PRIVATE
            }.filterNot { viewedPages.contains(it) } as ArrayList<OnBoardingPage<*>>
        }

        /**
         * Builds a new preferences manager on each call and adds the page to its store.
         */
        fun addViewedPage(appCtx: Context, onBoardingPage: OnBoardingPage<*>) {
            OnBoardingPreferencesManager(appCtx).add(onBoardingPage)
        }
    }

}
