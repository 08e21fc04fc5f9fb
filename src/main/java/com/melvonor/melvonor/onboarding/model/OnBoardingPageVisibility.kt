package com.melvonor.melvonor.onboarding.model

/**
 * Login state a page is shown in: PUBLIC pages only when logged out, PRIVATE pages only when
 * logged in. The ordinal is parcelled, so new values go at the end.
 */
enum class OnBoardingPageVisibility {
    ALL,
    PUBLIC,
    PRIVATE
}
