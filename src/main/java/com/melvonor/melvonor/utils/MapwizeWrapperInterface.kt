/*
 * Supplies default map and school-list behaviour that implementers can override. The school
 * methods read string-array resources through the given context, and the map configuration is
 * built with telemetry switched off.
 */
package com.melvonor.melvonor.utils

import android.content.Context
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import io.mapwize.mapwizesdk.core.MapwizeConfiguration

interface MapwizeWrapperInterface {

    fun getCurrentVenue(context: Context?): String? {
        return ""
    }

    fun getConfiguration(context: Context, positionId: String?): MapwizeConfiguration? {
        return MapwizeConfiguration.Builder(context, "")
                .telemetryEnable(false)
                .build()
    }

    /**
     * Returns the resource id itself rather than its contents; getStringArraySchools resolves the
     * same id into strings.
     */
    fun getIntArraySchools(context: Context): Int {
        return R.array.schools_mapwize
    }

    fun getStringArraySchools(context: Context): Array<String> {
        return context.resources.getStringArray(R.array.schools_mapwize)
    }

    fun getStringArraySchoolsIds(context: Context): Array<String> {
        return context.resources.getStringArray(R.array.schools_id)
    }

    /**
     * The nullable result gives callers a third state besides true and false; this default yields
     * null for every input.
     */
    fun overrideMenuBehavior(context: Context, res: Int, activity: MelvonorActivity): Boolean?{
        return null
    }

    fun overrideMenuBehaviorNonSelected(context: Context?, res: Int) = false

}
