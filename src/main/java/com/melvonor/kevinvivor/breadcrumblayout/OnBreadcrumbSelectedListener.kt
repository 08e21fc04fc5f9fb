package com.melvonor.kevinvivor.breadcrumblayout

/**
 * Told when a tap on a crumb makes it the current one, or taps the current one again.
 */
interface OnBreadcrumbSelectedListener {
    fun onBreadcrumbSelected(crumb: BreadcrumbLayout.Breadcrumb?)

    fun onBreadcrumbUnselected(crumb: BreadcrumbLayout.Breadcrumb?)

    fun onBreadcrumbReselected(crumb: BreadcrumbLayout.Breadcrumb?)
}
