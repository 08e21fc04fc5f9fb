/*
 * Records onboarding navigation in Countly analytics as named views, each prefixed with
 * "onboarding_". The companion method reads the feature name of the pager page at a given
 * position. The sealed subclasses each stand for one button action and build a key from the
 * prefix, the feature name and an action suffix. Nothing is sent unless the wrapper reports
 * Countly is available and the feature name is non-empty.
 */
package com.melvonor.melvonor.onboarding.utils

import android.content.Context
import android.content.ContextWrapper

import com.melvonor.melvonor.onboarding.adapter.OnBoardingsPagerAdapter
import com.melvonor.melvonor.onboarding.view.OnBoardingViewPager
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper

import ly.count.android.sdk.Countly

sealed class OnBoardingCountlyHelper(
    context: Context,
    private val featureName: String?
) : ContextWrapper(context) {
    companion object {
        private val TAG = OnBoardingCountlyHelper::class.java.simpleName
        private const val PREFIX = "onboarding_"

        fun countlyRecordView(viewPager: OnBoardingViewPager, position: Int) {

            if (CountlyWrapper().isCountlyAvailable(viewPager.context)) {
                // If the adapter is missing, the cast yields null; so does a position with no item
                // data. Either way the name is null and no view is sent.
                val nameFeature: String? =
                    (viewPager.adapter as OnBoardingsPagerAdapter?)?.getItemData(
                        position
                    )?.countlyNameFeature

                if (!(nameFeature.isNullOrEmpty())) {
                    Countly.sharedInstance().views().recordView(
                        "${PREFIX}${nameFeature}"
                    )
                }
            }

    }
    }

    /**
     * Built once during construction, for example Next with "intro" gives "onboarding_intro_next".
     * A null name gives "onboarding_null_next", but recordEvent never sends that key.
     */
    private val countlyKey: String = PREFIX + featureName + getSuffixType()

    data class Previous(val context: Context, val featureName: String?) :
        OnBoardingCountlyHelper(context, featureName)

    data class Next(val context: Context, val featureName: String?) :
        OnBoardingCountlyHelper(context, featureName)

    data class Finish(val context: Context, val featureName: String?) :
        OnBoardingCountlyHelper(context, featureName)

    data class Close(val context: Context, val featureName: String?) :
        OnBoardingCountlyHelper(context, featureName)

    /**
     * The sealed hierarchy makes this when exhaustive, so every new subclass must add a suffix
     * here.
     */
    private fun getSuffixType(): String {
        return when (this) {
            is Previous -> "_previous"
            is Next -> "_next"
            is Finish -> "_finish"
            is Close -> "_close"
        }
    }

    /**
     * The action is sent as a view, not as a Countly event, using the key built at construction.
     */
    fun recordEvent() {
        if (CountlyWrapper().isCountlyAvailable(applicationContext) && !featureName.isNullOrEmpty()) Countly.sharedInstance()
            .views().recordView(countlyKey)
    }

}
