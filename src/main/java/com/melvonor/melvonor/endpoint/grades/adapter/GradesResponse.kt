/*
 * Top-level grades reply as Gson reads it; response holds the root Grade nodes, which flatten can
 * turn into one list.
 */
package com.melvonor.melvonor.endpoint.grades.adapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GradesResponse(
    @Expose
    @SerializedName("state")
    var state: String? = null,
    @Expose
    @SerializedName("timestamp")
    var timestamp: String? = null,
    @Expose
    @SerializedName("response")
    var response: ArrayList<Grade>? = null
) :
    Serializable
