package com.melvonor.melvonor.endpoint.fcm;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Util class for manipulating SharedPreferences FCM messages
 */
class FcmSharedTools {

    private static final String PREF_FCM = "FCM";
    private static final String TAG = FcmSharedTools.class.getSimpleName();

    /**
     * Saves data from new FCM messages in SharedPreferences file
     *
     * @param sharedPreferences preferences file the message is saved in
     * @param type              used with the shared object
     * @param id                used with the shared object
     * @param data              used with the shared object
     */
    public static void saveData(SharedPreferences sharedPreferences, String type, int id,
                                JsonObject data) {
        FcmSharedModel fcmSharedModel = new FcmSharedModel(type, id, data);
        Gson gson = new Gson();
        List<FcmSharedModel> models;
        // The whole queue is one JSON array under the "FCM" key. An absent or empty value starts a
        // new list instead of being parsed.
        String s = sharedPreferences.getString(PREF_FCM, "");
        if (!s.isEmpty()) {
            // The TypeToken keeps the List element type, so Gson builds FcmSharedModel entries
            // rather than generic maps.
            Type fcmSharedModels = new TypeToken<List<FcmSharedModel>>() {
            }.getType();
            models = gson.fromJson(s, fcmSharedModels);
        } else {
            models = new ArrayList<>();
        }
        models.add(fcmSharedModel);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The full list is rewritten each time. apply() updates memory at once and writes the file
        // in the background.
        editor.putString(PREF_FCM, gson.toJson(models));
        editor.apply();
    }

    /**
     * Removes data from SharedPreferences
     *
     * @param sharedPreferences Shared preferences file
     * @param fcmObject         Object to delete
     */
    public static void removeData(SharedPreferences sharedPreferences, FcmSharedModel fcmObject) {
        Gson gson = new Gson();
        Type fcmSharedModels = new TypeToken<List<FcmSharedModel>>() {
        }.getType();
        List<FcmSharedModel> models =
            gson.fromJson(sharedPreferences.getString(PREF_FCM, ""), fcmSharedModels);
        for (int i = 0; i < models.size(); i++) {
            // Entries match on id alone, so an entry of any type with the same id matches.
            if (models.get(i).getId() == fcmObject.getId()) {
                models.remove(i--);
            }
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_FCM, gson.toJson(models));
        editor.apply();
    }
}
