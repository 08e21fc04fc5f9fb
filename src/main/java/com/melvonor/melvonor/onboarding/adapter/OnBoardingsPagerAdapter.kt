/*
 * Backs a fragment pager with a list of onboarding pages, where each position indexes that list
 * for the fragment, title and data. The list's size is the page count. At construction the
 * indicator gets one icon per page, in list order. The icons are computed only once, so later
 * changes to the shared list do not reach the indicator.
 */
package com.melvonor.melvonor.onboarding.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melvonor.melvonor.R
import com.melvonor.melvonor.onboarding.OnBoardingFragment
import com.melvonor.melvonor.onboarding.model.OnBoardingPage
import com.melvonor.melvonor.onboarding.model.OnBoardingPageType
import com.melvonor.melvonor.onboarding.view.PagingIndicator

internal class OnBoardingsPagerAdapter(
    fm: FragmentManager,
    @field:Transient private val viewPager: Int,
    @field:Transient private val pagingIndicator: PagingIndicator,
    @field:Transient private val onBoardingPageArrayList: ArrayList<OnBoardingPage<*>>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    init {
        // Presentation pages get an info icon, every other page a settings icon
        val pageResources = onBoardingPageArrayList.map { onBoardingPage ->
            return@map if (onBoardingPage.pageType != OnBoardingPageType.PRESENTATION) R.drawable.ic_settings_black_24dp else R.drawable.ic_info_outline_black_24dp
        }
        // An IllegalArgumentException from the indicator is only printed, so construction still
        // completes.
        try {
            pagingIndicator.setPageCountWithArrayOfIconsRes(*pageResources.toTypedArray())
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Each call builds a new fragment from viewPager and the page at that position. A position
     * outside the list throws.
     */
    override fun getItem(position: Int) = OnBoardingFragment.newInstance(viewPager, onBoardingPageArrayList[position])

    fun getItemData(position: Int) = onBoardingPageArrayList[position]

    override fun getCount(): Int = onBoardingPageArrayList.size

    override fun getPageTitle(position: Int): String = onBoardingPageArrayList[position].title
}
