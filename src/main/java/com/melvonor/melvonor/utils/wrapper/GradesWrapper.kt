/*
 * Holds the grades string key under two constant names with the same value.
 */
package com.melvonor.melvonor.utils.wrapper

object GradesWrapper {
    const val gradesKey = "grades"
    const val GRADES_KEY = "grades"
}
