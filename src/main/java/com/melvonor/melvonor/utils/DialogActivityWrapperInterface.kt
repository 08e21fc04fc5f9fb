/*
 * Declares two dialog calls an implementer carries out on a given activity; the second's category
 * and data may be null.
 */
package com.melvonor.melvonor.utils

import androidx.appcompat.app.AppCompatActivity

interface DialogActivityWrapperInterface {

    fun newInstanceDialog(activity: AppCompatActivity)

    fun notificationCenterDialog(activity: AppCompatActivity, intentCategory: String?, dataIntent: String?)
}
