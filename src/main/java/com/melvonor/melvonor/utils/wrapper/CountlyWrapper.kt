package com.melvonor.melvonor.utils.wrapper

import com.melvonor.melvonor.utils.CountlyWrapperInterface

/**
 * Default implementation of the Countly wrapper: every member is the interface default.
 */
class CountlyWrapper : CountlyWrapperInterface
