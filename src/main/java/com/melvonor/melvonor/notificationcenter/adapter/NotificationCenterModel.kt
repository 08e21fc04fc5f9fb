/*
 * Holds one notification entry as Gson maps it from the JSON keys type, date, title, description,
 * tag and isSeen. All six are nullable, so missing keys stay null. Setters return the same
 * instance for chaining, and getters expose the private backing fields; being Serializable, an
 * entry can go through Java serialization.
 */
package com.melvonor.melvonor.notificationcenter.adapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NotificationCenterModel (
        @SerializedName("type")
        @Expose
        private var _type: String? = null,

        @SerializedName("date")
        @Expose
        private var _date: Long? = null,

        @SerializedName("title")
        @Expose
        private var _title: String?= null,

        @SerializedName("description")
        @Expose
        private var _description: String?= null,

        @SerializedName("tag")
        @Expose
        private var _tag : String?= null,

        @SerializedName("isSeen")
        @Expose
        private var _isSeen : Boolean?= null ): Serializable {


    /**
     * Mutates in place and returns this, so calls chain, as in
     * NotificationCenterModel().setType(t).setTitle(s).
     */
    fun setType(value: String?): NotificationCenterModel {
        this._type = value
        return this
    }

    fun setDate(value: Long?): NotificationCenterModel {
        this._date = value
        return this
    }

    fun setTitle(value: String?): NotificationCenterModel {
        this._title = value
        return this
    }

    fun setDescription(value: String?): NotificationCenterModel {
        this._description = value
        return this
    }

    fun setTag(value: String?): NotificationCenterModel {
        this._tag = value
        return this
    }

    fun setSeen(value: Boolean?): NotificationCenterModel {
        this._isSeen = value
        return this
    }

    fun getType() : String? {
        return _type
    }

    /**
     * The adapter reads this as epoch milliseconds for Calendar.setTimeInMillis.
     */
    fun getDate() : Long? {
        return _date
    }

    fun getTitle() : String? {
        return _title
    }

    fun getDescription() : String? {
        return _description
    }

    fun getTag() : String? {
        return _tag
    }

    fun isSeen() : Boolean? {
        return _isSeen
    }
}
