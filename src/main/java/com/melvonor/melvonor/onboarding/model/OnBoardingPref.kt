/*
 * Holds one onboarding preference: its displayed label, key name, serializable value and checked
 * state.
 */
package com.melvonor.melvonor.onboarding.model

import java.io.Serializable

data class OnBoardingPref(
    var displayedName: String,
    var name: String,
    var value: Serializable,
    var isChecked: Boolean
)
