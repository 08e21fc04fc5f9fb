/*
 * Serializable carrier of one grades comparison and its notification id, passed as an Intent extra
 * and stored as JSON.
 */
package com.melvonor.melvonor.endpoint.grades.job

import com.melvonor.melvonor.endpoint.grades.adapter.Grade

import java.io.Serializable

data class ObjectGradeUpdate(
    var id: Int = 0,
    var gradesAdded: List<Grade> = arrayListOf(),
    var gradesUpdated: List<Grade> = arrayListOf(),
    var gradesDeleted: List<Grade> = arrayListOf()
) : Serializable {}
