/*
 * Holds one calendar event's display data as a mutable, serializable value, with a default for
 * every field so it can be built empty.
 */
package com.melvonor.gouvinb.dayview

import java.io.Serializable
import java.util.Calendar

data class DayViewEvent(
    var backgroundColor: String = "",
    var title: String = "",
    var content: String = "",
    var dateStart: Calendar = Calendar.getInstance(),
    var dateEnd: Calendar = Calendar.getInstance(),
    var timeZone: String = "",
    var fullTag: Any = object : Serializable {},
    var isVisio: Boolean = false,
    var isVisioColorInvert: Boolean = false
) : Serializable {
    companion object {
        /**
         * A fixed ID stops Java serialization from deriving one from the class shape.
         */
        private const val serialVersionUID: Long = -6090779381558024269
    }
}
