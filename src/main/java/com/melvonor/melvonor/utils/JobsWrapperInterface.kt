/*
 * Declares two job-starting calls an implementer carries out with the app Config and a context.
 */
package com.melvonor.melvonor.utils

import android.content.Context
import com.melvonor.melvonor.utils.config.Config

interface JobsWrapperInterface {

    fun jobsLauncher(app: Config, context: Context)

    fun jobsLauncherPublic(app: Config, context: Context)
}
