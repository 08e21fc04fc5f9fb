/*
 * Holds the data for one notification as a Serializable data class. Each setter returns the same
 * instance so that calls can be chained, and each getter fills in a default for an unset field. An
 * unset channel id, channel name or title falls back to the app name string, the id falls back to
 * 0, the icon to a message drawable and the text fields to empty strings, while the pending intent
 * stays nullable.
 */
package com.melvonor.melvonor.utils.notification

import android.app.PendingIntent
import android.content.Context
import com.melvonor.melvonor.R
import java.io.Serializable
import java.util.Locale

/**
 * Because this is a data class, equals, hashCode and copy cover all ten private fields, including
 * the PendingIntent and the untyped object.
 */
data class NotificationModel(
    private var _id: Int? = null,
    private var _object: Any? = null,
    private var _drawable: Int? = null,
    private var _title: String? = null,
    private var _content: String? = null,
    private var _type: String? = null,
    private var _pendingIntent: PendingIntent? = null,
    private var _recordCountly: String? = null,
    private var _channelId: String? = null,
    private var _channelName: String? = null
) : Serializable {

    fun getChannelId(context: Context): String {
        return _channelId ?: context.getString(R.string.app_name).lowercase(Locale.ROOT)
    }

    fun setChannelId(channelId: String?): NotificationModel {
        this._channelId = channelId
        return this
    }

    fun getChannelName(context: Context): String {
        return _channelName ?: context.getString(R.string.app_name)
    }

    fun setChannelName(channelName: String?): NotificationModel {
        this._channelName = channelName
        return this
    }

    fun getId(): Int {
        return this._id ?: 0
    }

    fun setId(id: Int?): NotificationModel {
        this._id = id
        return this
    }

    fun getObject(): Any {
        // A missing object yields a new Any on every call, so two calls never return equal values.
        return this._object ?: Any()
    }

    fun setObject(obj: Any?): NotificationModel {
        this._object = obj
        return this
    }

    fun getDrawable(): Int {
        return this._drawable ?: R.drawable.ic_message_white_24dp
    }

    fun setDrawable(drawable: Int): NotificationModel {
        this._drawable = drawable
        return this
    }

    fun getTitle(context: Context): String {
        return this._title ?: context.getString(R.string.app_name)
    }

    fun setTitle(title: String?): NotificationModel {
        this._title = title
        return this
    }

    fun getContent(): String {
        return this._content ?: ""
    }

    fun setContent(content: String?): NotificationModel {
        this._content = content
        return this
    }

    fun getPendingIntent(): PendingIntent? {
        return this._pendingIntent
    }

    fun setPendingIntent(pendingIntent: PendingIntent?): NotificationModel {
        this._pendingIntent = pendingIntent
        return this
    }

    fun getType(): String {
        return this._type ?: ""
    }

    fun setType(type: String?): NotificationModel {
        this._type = type
        return this
    }

    fun getRecordCountly(): String {
        // An empty result makes NotificationHelper skip Countly entirely.
        return this._recordCountly ?: ""
    }

    fun setRecordCountly(recordCountly: String?): NotificationModel {
        this._recordCountly = recordCountly
        return this
    }

    companion object {
        /**
         * Fixes the serialization version, so serialized streams keep matching this class across
         * changes that leave its shape compatible.
         */
        private const val serialVersionUID = 6049203774402052421L
    }
}
