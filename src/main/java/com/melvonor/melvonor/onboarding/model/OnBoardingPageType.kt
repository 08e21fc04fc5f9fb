package com.melvonor.melvonor.onboarding.model

/**
 * Kind of content an onboarding page shows. The ordinal is parcelled, so new values go at the end.
 */
enum class OnBoardingPageType {
    PRESENTATION,
    LIST_SIMPLE_CHOICE_PREF,
    LIST_MULTI_CHOICES_PREF,
    FUNC_PREF
}
