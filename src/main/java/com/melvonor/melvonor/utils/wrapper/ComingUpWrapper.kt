/*
 * comingUpEventNow returns true whatever times it is given, null ones included.
 */
package com.melvonor.melvonor.utils.wrapper

import java.util.Calendar

class ComingUpWrapper {

    fun comingUpEventNow(currentTime : Calendar?,startTime : Calendar?,endTime : Calendar?) : Boolean {
        return true
    }
}
