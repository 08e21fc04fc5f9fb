/*
 * Holds the user profile that the whoami reply carries under "response"; Gson fills each field by
 * its serialized name and leaves absent ones null. Being a data class, its equals compares every
 * field, which lets HeaderWhoamiEndpoint treat an instance equal to HeaderWhoamiModel() as empty.
 * Serializable lets it go through Java serialization.
 */
package com.melvonor.melvonor.endpoint.header.adapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The header reads firstname, lastname, program, promotion and picture; the other fields travel
 * with the model.
 */
data class HeaderWhoamiModel (
        @SerializedName("login")
        @Expose
        var login: String? = null,
        @SerializedName("firstname")
        @Expose
        var firstname: String? = null,
        @SerializedName("lastname")
        @Expose
        var lastname: String? = null,
        @SerializedName("program")
        @Expose
        var program: String? = null,
        @SerializedName("promotion")
        @Expose
        var promotion: String? = null,
        @SerializedName("picture")
        @Expose
        var picture: String? = null,
        @SerializedName("uid")
        @Expose
        var uid: String? = null,
        @SerializedName("email")
        @Expose
        var email: String? = null,
        @SerializedName("profile")
        @Expose
        var profile: String? = null,
        @SerializedName("profiles")
        @Expose
        var profiles: Set<String>? = null,
        @SerializedName("contextId")
        @Expose
        var contextId: String? = null,
        @SerializedName("campus")
        @Expose
        var campus: String? = null,
        @SerializedName("groups")
        @Expose
        var groups: ArrayList<String>? = null,
        @SerializedName("idToken")
        @Expose
        var idToken: String? = null

    ) : Serializable
