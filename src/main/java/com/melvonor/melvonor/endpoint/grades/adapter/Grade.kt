package com.melvonor.melvonor.endpoint.grades.adapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One node of the grades tree, as Gson reads it; absent keys stay null. parentName is not in the
 * JSON: flatten sets it to the title of the node's parent.
 */
data class Grade(
    @Expose
    @SerializedName("uid")
    var uid: String? = null,
    @Expose
    @SerializedName("title")
    var title: String? = null,
    @Expose
    @SerializedName("comment")
    var comment: String? = null,
    @Expose
    @SerializedName("mark")
    var mark: String? = null,
    @Expose
    @SerializedName("coefficient")
    var coefficient: Float? = null,
    @Expose
    @SerializedName("credits")
    var credits: Float? = null,
    @Expose
    @SerializedName("creditsMax")
    var creditsMax: Float? = null,
    @Expose
    @SerializedName("creditsObtained")
    var creditsObtained: Boolean? = null,
    @Expose
    @SerializedName("children")
    val children: ArrayList<Grade>? = null,
    var parentName: String? = null
) :
    Serializable

/**
 * Depth-first: each grade is added before its descendants, and null entries are dropped.
 */
fun Collection<Grade?>.flatten(parent: String? = null): ArrayList<Grade> = arrayListOf<Grade>().apply {
    this@flatten
        .forEach {
            if (it != null) {
                // each copy loses its children and keeps the title of its parent
                add(it.copy(children = arrayListOf(), parentName = parent))
                if (it.children != null && it.children.isNotEmpty()) {
                    addAll(it.children.flatten(it.title))
                }
            }
        }
}
