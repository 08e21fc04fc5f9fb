/*
 * Holds one quick-access entry that Gson maps from the keys title, phone, email and location. Any
 * field may be null.
 */
package com.melvonor.melvonor.endpoint.cq.quickaccess.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class QuickaccessModel (

    @Expose @SerializedName("title") var title: String?,
    @Expose @SerializedName("phone") var phone: String?,
    @Expose @SerializedName("email") var email: String?,
    @Expose @SerializedName("location") var location: String?

): Serializable
