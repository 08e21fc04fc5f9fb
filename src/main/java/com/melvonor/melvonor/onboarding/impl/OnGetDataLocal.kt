/*
 * Local-data contract: each reader takes a shared-preferences file and entry name and returns null
 * unless overridden.
 */
package com.melvonor.melvonor.onboarding.impl

import com.melvonor.melvonor.onboarding.model.OnBoardingPref

interface OnGetDataLocal {
    fun fromHashMap(sharedPrefFile: String?, sharedPrefEntry: String?): List<OnBoardingPref>? = null
    fun fromAny(sharedPrefFile: String?, sharedPrefEntry: String?): OnBoardingPref? = null
    fun fromList(sharedPrefFile: String?, sharedPrefEntry: String?): List<OnBoardingPref>? = null
}
