/*
 * Callback for a possibly null pref. By default it does nothing.
 */
package com.melvonor.melvonor.onboarding.impl

import com.melvonor.melvonor.onboarding.model.OnBoardingPref

interface OnSetData {
    fun with(onBoardingPref: OnBoardingPref?) {}
}
