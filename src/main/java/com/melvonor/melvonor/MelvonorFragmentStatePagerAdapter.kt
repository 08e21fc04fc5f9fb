package com.melvonor.melvonor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Fragment pager adapter that can hand back the fragment it built for a position.
 */
abstract class MelvonorFragmentStatePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * The fragment at position key, or null when that page has no fragment.
     */
    abstract fun getFragment(key: Int): Fragment?
}
