/*
 * A pager adapter that turns each Endpoint into a fragment through UiWrapper. It stores each
 * created fragment in pageReference by its position, so removeTab and getFragment can find it.
 * Entries leave pageReference when their page is destroyed, endpoints shrink through removeTab,
 * and selecting a page records a Countly view for that endpoint.
 */
package com.melvonor.melvonor

import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.wrapper.UiWrapper
import ly.count.android.sdk.Countly

/**
 * Pager adapter that builds one fragment per endpoint.
 */
class SectionsPagerAdapter @JvmOverloads constructor(@field:Transient private val context: Context, fm: FragmentManager, @field:Transient private val endpoints: ArrayList<Endpoint<*>>, @field:Transient private val data: Any? = null) : MelvonorFragmentStatePagerAdapter(fm), ViewPager.OnPageChangeListener {
    @field:Transient
    private val pageReference = SparseArray<Fragment>()

    override fun getItem(position: Int): Fragment {
        // data is forwarded to UiWrapper only when it is non-null; otherwise the three-argument
        // overload is used.
        val fragment: Fragment = if (data != null) {
            UiWrapper().getFragmentAtPosition(position, endpoints, context, data)
        } else {
            UiWrapper().getFragmentAtPosition(position, endpoints, context)
        }
        // Stores the fragment so that removeTab can match it by identity and getFragment can
        // return it.
        pageReference.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // If the base class throws IllegalStateException, the fragment is removed directly through
        // its own parent FragmentManager, with state loss allowed. pageReference is cleared for
        // the position in both cases.
        try {
            super.destroyItem(container, position, `object`)
        } catch (e: IllegalStateException) {
            (`object` as? Fragment)?.parentFragmentManager?.beginTransaction()?.remove(`object` as Fragment)?.commitNowAllowingStateLoss()
        }

        pageReference.remove(position)
    }

    fun removeTab(index: Int, fragment: Fragment): Boolean {
        // Returns true whenever there is more than one endpoint, even if the fragment is not
        // found. With a single endpoint, nothing is removed and the result is false. For example,
        // with three endpoints and the fragment stored at position 1, endpoint 1 is removed,
        // getCount drops to 2, and the result is true.
        var severalTabs = false
        if (endpoints.size > 1) {
            var i = 0
            val c = endpoints.size - 1
            while (i <= c) {
                if (pageReference[i] === fragment) {
                    endpoints.removeAt(i)
                    // Every page is rebuilt because getItemPosition returns POSITION_NONE.
                    notifyDataSetChanged()
                    break
                }
                i++
            }
            severalTabs = true
        }
        return severalTabs
    }

    override fun getFragment(key: Int): Fragment? {
        return try {
            pageReference[key]
        } catch (e: IllegalStateException){
            null
        }
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getCount(): Int {
        return endpoints.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return endpoints[position].getName(context, position)
    }


    /*
     * Implementation of ViewPager.OnPageChangeListener interface
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        // Skips positions past the end, since removeTab can shrink endpoints.
        if (endpoints.size > position) {
            val event = endpoints[position].getCountlyName(context)
            if (event != null) {
                Countly.sharedInstance().views().recordView(event)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged recreates
     * all of them.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    companion object {
        private const val TAG = "SectionsPagerAdapter"
    }
}
