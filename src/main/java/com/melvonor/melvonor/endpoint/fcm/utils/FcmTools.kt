package com.melvonor.melvonor.endpoint.fcm.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences

import com.google.firebase.messaging.FirebaseMessaging

import java.util.HashSet

class FcmTools(base: Context): ContextWrapper(base) {
    // Preferences
    companion object {
        const val PREF_FCM = "PREF_FCM"
        const val PREF_FCM_KNOWLEDGEBASE = "PREF_FCM_KNOWLEDGEBASE"
        const val PREF_FCM_PROGRAMS = "PREF_FCM_PROGRAMS"
        const val PREF_FCM_GROUPS = "PREF_FCM_GROUPS"
    }

    /**
     * Every key lives in this file except legacy program ids, which getProgramSet moves here from
     * PREF_USER.
     */
    private val fcmPref : SharedPreferences by lazy { getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE) }

    /*===============================
      ===========FCM FUNCTIONS=======
    ===============================*/

    /*
        É função responsável por recuperar o identificador dos tópicos junto à FCM
     */
    fun getKnowledgeBaseSet(): MutableSet<String> {
        val pref = getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE)
        return (pref.getStringSet(PREF_FCM_KNOWLEDGEBASE, null) ?: HashSet()) as MutableSet<String>
    }

    /*
        É função responsável por alterar na FCM o identificador dos tópicos a qual o dispositivo está inscrito
     */
    fun setKnowledgeBaseSet(value: Set<String>) {
        // unsubscribe oldValue
        fcmPref.getStringSet(PREF_FCM_KNOWLEDGEBASE, null)?.forEach {
            // The old set must be read before the put below overwrites it, or its topics could not
            // be unsubscribed. An id of 42 maps to topic "android-mbs-42".
            FirebaseMessaging.getInstance().unsubscribeFromTopic("android-mbs-$it")
        }

        // update pref
        fcmPref
            .edit()
            .putStringSet(PREF_FCM_KNOWLEDGEBASE, value)
            .apply()

        // subscribe newValue
        value.forEach {
            // An id in both the old and new sets is unsubscribed above, then subscribed again
            // here.
            FirebaseMessaging.getInstance().subscribeToTopic("android-mbs-$it")
        }
    }

    /*
        É função responsável por recuperar o identificador dos programas a qual o usuário está inscrito
     */
    fun getProgramSet(): MutableSet<String> {
        // If program ids are still in the PREF_USER file, they are moved to PREF_FCM.
        val pref = getSharedPreferences("PREF_USER", Context.MODE_PRIVATE)

        // migrate all values from PREF_USER to PREF_FCM
        if(pref.contains(PREF_FCM_PROGRAMS)) {
            val set = pref.getStringSet(PREF_FCM_PROGRAMS, null) ?: setOf()
            // setProgramSet removes the old key, so later calls skip this branch. apply updates
            // memory at once, so the read below sees the moved set.
            setProgramSet(set)
        }

        val prefFcm = getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE)
        return (prefFcm.getStringSet(PREF_FCM_PROGRAMS, null) ?: HashSet()) as MutableSet<String>
    }

    /*
        É função responsável por salvar o identificador dos programas a qual o usuário está inscrito
     */
    fun setProgramSet(value: Set<String>) {
        // remove from old pref
        getSharedPreferences("PREF_USER", Context.MODE_PRIVATE)
            .edit()
            .remove(PREF_FCM_PROGRAMS)
            .apply()

        // update new pref
        getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE)
            .edit()
            .putStringSet(PREF_FCM_PROGRAMS, value)
            .apply()
    }

    /*
        É função responsável por recuperar o identificador dos grupos a qual o usuário está inscrito
     */
    fun getGroupSet(): MutableSet<String> {
        return (fcmPref.getStringSet(PREF_FCM_GROUPS, null) ?: HashSet()) as MutableSet<String>
    }

    /*
        É função responsável por alterar na FCM o identificador dos grupos a qual o dispositivo está inscrito
     */
    fun setGroupSet(value: Set<String>) {
        // Topics of stored groups missing from the new set are left, then the set is stored. Then
        // the prospect topic is left and each group is subscribed as "android-mbs-<id>".
        fcmPref.getStringSet(PREF_FCM_GROUPS, null)?.filterNot { it in value }?.forEach {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("android-mbs-$it")
        }

        fcmPref
            .edit()
            .putStringSet(PREF_FCM_GROUPS, value)
            .apply()

        // unsubscribe prospect topic
        FirebaseMessaging.getInstance().unsubscribeFromTopic("android-mbs-prospect")

        // subscribe valid groups
        value.forEach {
            FirebaseMessaging.getInstance().subscribeToTopic("android-mbs-$it")
        }
    }

    fun getKnowledgeBaseSetToString(): String {
        // {"a", "b"} gives "a,b", in the set's iteration order.
        val knowledgeBaseString = getKnowledgeBaseSet().joinToString(separator = ",")
        return knowledgeBaseString
    }

    fun deleteKnowledgeBaseSet() {
        fcmPref
            .edit()
            .remove(PREF_FCM_KNOWLEDGEBASE)
            .apply()
    }

    fun deleteProgramsSet() {
        fcmPref
            .edit()
            .remove(PREF_FCM_PROGRAMS)
            .apply()
    }

    fun deleteGroupSet() {
        fcmPref
            .edit()
            .remove(PREF_FCM_GROUPS)
            .apply()
    }

    /**
     * This removes only stored values. FCM topic subscriptions stay as they are.
     */
    fun clear() {
        fcmPref
            .edit()
            .clear()
            .apply()
    }
}
