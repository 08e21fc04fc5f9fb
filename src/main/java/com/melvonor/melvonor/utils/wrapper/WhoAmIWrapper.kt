/*
 * Saves the program from a who-am-i endpoint response through LoginTools. When the inner response
 * is null, null is passed as the program.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context

import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint
import com.melvonor.melvonor.login.utils.LoginTools

import kotlin.jvm.JvmStatic

object WhoAmIWrapper {

    @JvmStatic
    fun setPrograms(context: Context?, response: HeaderWhoamiEndpoint) {
        LoginTools.setProgram(context, response.response?.program)
    }
}
