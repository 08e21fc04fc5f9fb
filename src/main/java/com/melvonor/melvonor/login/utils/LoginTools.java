/*
 * Static helpers that keep the signed-in user's state in private SharedPreferences files:
 * PREF_USER for profile fields, PREF_ID for a separate uid, PREF_LOGIN for login and OAuth2 token
 * data, PREF_FCM for groups and knowledgebases used as Firebase topics, and PREF_CGU for an
 * accepted version code. Writes go through apply, so they are queued rather than on disk when a
 * setter returns, though reads in the same process already see them. Topic names are built as
 * android-mbs- plus a group or knowledgebase name, and the save and delete methods keep
 * subscriptions in step with what is stored. Being logged in means having a non-empty stored
 * access token.
 */
package com.melvonor.melvonor.login.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.ArraySet;

import com.melvonor.melvonor.login.endpoint.TokenObject;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.DashboardConfig;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LoginTools {
    /**
     * Name of the profile preferences file; it also holds school, campus, program, server id, id
     * token and the programs set, so deleteUserInfo wipes all of them.
     */
    private static final String PREF_USER = "PREF_USER";
    private static final String PREF_USER_FIRSTNAME = "PREF_USER_FIRSTNAME";
    private static final String PREF_USER_LASTNAME = "PREF_USER_LASTNAME";
    private static final String PREF_USER_CONTEXT_ID = "PREF_USER_CONTEXT_ID";
    private static final String PREF_USER_UID = "PREF_USER_UID";
    /**
     * Key used in the separate PREF_ID file, which deleteUserInfo does not clear.
     */
    private static final String PREF_USER_UID_INFO = "PREF_USER_UID_INFO";
    private static final String PREF_USER_PROFILE = "PREF_USER_PROFILE";
    private static final String PREF_USER_PROFILES = "PREF_USER_PROFILES";
    private static final String PREF_USER_EMAIL = "PREF_USER_EMAIL";
    private static final String PREF_USER_PROMOTION = "PREF_USER_PROMOTION";
    private static final String PREF_USER_PROGRAM = "PREF_USER_PROGRAM";
    private static final String PREF_USER_PICTURE = "PREF_USER_PICTURE";
    private static final String PREF_USER_SCHOOL = "PREF_USER_SCHOOL";
    private static final String PREF_USER_CAMPUS = "PREF_USER_CAMPUS";
    private static final String PREF_USER_SERVER_ID = "PREF_USER_SERVER_ID";
    private static final String PREF_USER_ID_TOKEN = "PREF_USER_ID_TOKEN";

    /**
     * Name of the login file that holds the login, password and OAuth2 token fields; both
     * access-token writers and isLogged use PREF_LOGIN_OAUTH2_ACCESS_TOKEN in it.
     */
    private static final String PREF_LOGIN = "PREF_LOGIN";
    private static final String PREF_LOGIN_LOGIN = "PREF_LOGIN_LOGIN";
    private static final String PREF_LOGIN_PASSWORD = "PREF_LOGIN_PASSWORD";
    private static final String PREF_LOGIN_TOKEN = "PREF_LOGIN_TOKEN";
    private static final String PREF_LOGIN_OAUTH2_ACCESS_TOKEN = "PREF_LOGIN_OAUTH2_ACCESS_TOKEN";
    private static final String PREF_LOGIN_OAUTH2_TOKEN_TYPE = "PREF_LOGIN_OAUTH2_TOKEN_TYPE";
    private static final String PREF_LOGIN_OAUTH2_SCOPE = "PREF_LOGIN_OAUTH2_SCOPE";
    private static final String PREF_LOGIN_OAUTH2_EXPIRES_IN = "PREF_LOGIN_OAUTH2_EXPIRES_IN";
    private static final String PREF_LOGIN_OAUTH2_EXT_EXPIRES_IN = "PREF_LOGIN_OAUTH2_EXT_EXPIRES_IN";
    private static final String PREF_LOGIN_OAUTH2_EXPIRES_ON = "PREF_LOGIN_OAUTH2_EXPIRES_ON";
    private static final String PREF_LOGIN_OAUTH2_NOT_BEFORE = "PREF_LOGIN_OAUTH2_NOT_BEFORE";
    private static final String PREF_LOGIN_OAUTH2_RESOURCE = "PREF_LOGIN_OAUTH2_RESOURCE";
    private static final String PREF_LOGIN_OAUTH2_REFRESH_TOKEN = "PREF_LOGIN_OAUTH2_REFRESH_TOKEN";
    private static final String PREF_LOGIN_OAUTH2_ID_TOKEN = "PREF_LOGIN_OAUTH2_ID_TOKEN";

    /**
     * Public name of the file for topic sets; deleteKownledgebase and deleteGroups clear it
     * wholesale.
     */
    public static final String PREF_FCM = "PREF_FCM";
    public static final String PREF_FCM_KNOWLEDGEBASE = "PREF_FCM_KNOWLEDGEBASE";
    private static final String PREF_FCM_GROUPS = "PREF_FCM_GROUPS";
    private static final String PREF_FCM_PROGRAMS = "PREF_FCM_PROGRAMS";

    private static final String PREF_CGU = "CGU";
    private static final String PREF_VERSION_CODE = "VERSION_CODE";

    private static final String PREF_ID = "PREF_ID";
    private static final String TAG = "LoginTools";

    public static void saveInfo(
            final Context context,
            final String firstname,
            final String lastname,
            final String uid,
            final String email,
            final String picture,
            final String profile,
            final Set<String> profiles,
            final String contextId) {

        // Overwrites every profile field in one batch and leaves school, campus, program, server
        // id and id token as they were.
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_USER_FIRSTNAME, firstname);
        editor.putString(PREF_USER_LASTNAME, lastname);
        editor.putString(PREF_USER_UID, uid);
        editor.putString(PREF_USER_EMAIL, email);
        editor.putString(PREF_USER_PICTURE, picture);
        editor.putString(PREF_USER_PROFILE, profile);
        editor.putStringSet(PREF_USER_PROFILES, profiles);
        editor.putString(PREF_USER_CONTEXT_ID, contextId);
        editor.apply();
    }

    public static void setUidUser(final Context context, final String uid){
        // Stored apart from PREF_USER, so this uid survives deleteUserInfo; getUidUser reads an
        // empty string until it is set.
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_USER_UID_INFO, uid);
        editor.apply();
    }

    public static String getUidUser(final Context context){

        return context.getSharedPreferences(PREF_ID,
                Context.MODE_PRIVATE).getString(PREF_USER_UID_INFO, "");

    }

    /**
     * Only saveInfo's sibling setters write school, campus, program, server id and id token;
     * saveInfo never touches these keys.
     */
    public static void setSchool(final Context context, final String school) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_USER_SCHOOL, school);
        editor.apply();
    }

    public static void setCampus(final Context context, final String campus) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_USER_CAMPUS, campus);
        editor.apply();
    }

    public static String getPromotion(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_PROMOTION, "");
    }

    public static String getProgram(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_PROGRAM, "");
    }

    public static void setProgram(final Context context, final String program) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_USER_PROGRAM, program);
        editor.apply();
    }

    /**
     * Reads nothing and always returns an empty string.
     */
    public static String getTimestampMethod() {
        return "";
    }

    public static void setServerId(final Context context, final String id) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_USER_SERVER_ID, id);
        editor.apply();
    }

    public static void setIdToken(final Context context, final String id) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_USER_ID_TOKEN, id);
        editor.apply();
    }

    public static String getFirstname(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_FIRSTNAME, "");
    }

    public static String getLastname(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_LASTNAME, "");
    }

    /**
     * Unlike the other readers, the fallback comes from the caller and is returned when no context
     * id was ever saved.
     */
    public static String getContextId(final Context context, final String defaultContext) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_CONTEXT_ID, defaultContext);
    }

    public static String getUid(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_UID, "");
    }

    public static String getEmail(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_EMAIL, "");
    }

    public static String getPicture(final Context context) {
        // Falls back to the literal header rather than an empty string when no picture is stored.
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_PICTURE, "header");
    }

    public static String getSchool(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_SCHOOL, "");
    }

    public static String getCampus(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_CAMPUS, "");
    }

    public static String getServerId(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_SERVER_ID, "");
    }

    public static String getIdToken(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_ID_TOKEN, "");
    }

    public static void deleteUserInfo(final Context context) {
        // clear() drops every key in PREF_USER at once, including the programs set stored under
        // PREF_FCM_PROGRAMS.
        context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit().clear().apply();
    }

    // LOGIN INFO
    public static void saveLoginInfo(final Context context, final String idLogin, final String passLogin) {
        // Stores login and password together in PREF_LOGIN; setLogin later changes only the login
        // and keeps the password.
        final SharedPreferences.Editor editor =
                context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_LOGIN_LOGIN, idLogin);
        editor.putString(PREF_LOGIN_PASSWORD, passLogin);
        editor.apply();
    }

    /**
     * Copies each token field from the reply into PREF_LOGIN in one batch; the access token
     * written here is what getToken and isLogged read.
     */
    public static void setOAuth2Info(final Context context, final TokenObject tokenObject) {
        final SharedPreferences.Editor editor =
                context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_LOGIN_OAUTH2_TOKEN_TYPE, tokenObject.getTokenType());
        editor.putString(PREF_LOGIN_OAUTH2_SCOPE, tokenObject.getScope());
        editor.putString(PREF_LOGIN_OAUTH2_EXPIRES_IN, tokenObject.getExpiresIn());
        editor.putString(PREF_LOGIN_OAUTH2_EXT_EXPIRES_IN, tokenObject.getExtExpiresIn());
        editor.putString(PREF_LOGIN_OAUTH2_EXPIRES_ON, tokenObject.getExpiresOn());
        editor.putString(PREF_LOGIN_OAUTH2_NOT_BEFORE, tokenObject.getNotBefore());
        editor.putString(PREF_LOGIN_OAUTH2_RESOURCE, tokenObject.getResource());
        editor.putString(PREF_LOGIN_OAUTH2_ACCESS_TOKEN, tokenObject.getAccessToken());
        // Only a non-empty refresh token replaces the stored one, so a reply without one keeps the
        // earlier refresh token usable.
        if (!tokenObject.getRefreshToken().isEmpty()) {
            editor.putString(PREF_LOGIN_OAUTH2_REFRESH_TOKEN, tokenObject.getRefreshToken());
        }
        editor.putString(PREF_LOGIN_OAUTH2_ID_TOKEN, tokenObject.getIdToken());

        editor.apply();
    }

    public static void setLogin(final Context context, final String login) {
        final SharedPreferences.Editor editor =
                context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_LOGIN_LOGIN, login);
        editor.apply();
    }

    public static void setToken(final Context context, final String token) {
        final SharedPreferences.Editor editor =
                context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).edit();
        // Writes the same key that setOAuth2Info uses, replacing only the access token and leaving
        // the other token fields untouched.
        editor.putString(PREF_LOGIN_OAUTH2_ACCESS_TOKEN, token);
        editor.apply();
    }

    public static String getPass(final Context context) {
        return context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).getString(PREF_LOGIN_PASSWORD, "");
    }

    /**
     * The endpoint argument is not read; every call returns the one stored access token, or an
     * empty string when none is saved.
     */
    public static String getToken(final Context context, final String endpoint) {
        return context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).getString(PREF_LOGIN_OAUTH2_ACCESS_TOKEN, "");
    }

    /**
     * Like getToken, the endpoint is ignored; returns an empty string when no refresh token was
     * kept.
     */
    public static String getRefreshToken(final Context context, final String endpoint) {
        return context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).getString(PREF_LOGIN_OAUTH2_REFRESH_TOKEN, "");
    }

    public static void deleteLoginInfo(final Context context) {
        // Removes every login and token key, so isLogged returns false afterwards.
        context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void saveGroups(final Context context, final Set<String> groups) {
        // First unsubscribes only from topics of stored groups that are absent from the new set;
        // for stored {a, b} and new {b, c}, android-mbs-a is dropped.
        for (final String oldGroup : getGroups(context)) {
            if (!groups.contains(oldGroup)) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic( "android-mbs-" + oldGroup);
            }
        }
        final SharedPreferences.Editor editor =
                context.getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE).edit();
        // The new set replaces the stored one, so the next saveGroups call compares against it.
        editor.putStringSet(PREF_FCM_GROUPS, groups);
        editor.apply();

         // Runs on every call, even when the new set is empty.
         FirebaseMessaging.getInstance().unsubscribeFromTopic( "android-mbs-prospect");

        // Subscribes to every group in the new set, including ones already subscribed; in the
        // example above, that is b and c.
        for (final String group : groups) {
            FirebaseMessaging.getInstance().subscribeToTopic( "android-mbs-" + group);
        }
    }

    public static void saveKnowledgebase(final Context context, final Set<String> knowledgebases) {
        final SharedPreferences oldPreferences =
                context.getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE);
        // Unlike saveGroups, every stored knowledgebase topic is unsubscribed, even one that is
        // also in the new set, and each topic in the new set is then subscribed again.
        final Set<String> aliases = oldPreferences.getStringSet(PREF_FCM_KNOWLEDGEBASE,
                new HashSet<>());

        for (final String knowledgebase : aliases) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic( "android-mbs-" + knowledgebase);
        }

        oldPreferences.edit().putStringSet(PREF_FCM_KNOWLEDGEBASE, knowledgebases).apply();

        for (final String knowledgebase : knowledgebases) {
            FirebaseMessaging.getInstance().subscribeToTopic( "android-mbs-" + knowledgebase);
        }
    }

    public static void deleteKownledgebase(final Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE);
        // Unsubscribes each stored knowledgebase topic; the empty ArraySet default makes the loop
        // do nothing when none was saved.
        for (final String knowledgebase : preferences.getStringSet(PREF_FCM_KNOWLEDGEBASE, new ArraySet<>(0))) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic( "android-mbs-" + knowledgebase);
        }
        // clear() empties the whole PREF_FCM file, stored groups included, while the loop above
        // unsubscribed only the knowledgebase topics.
        preferences.edit().clear().apply();
    }

    public static Set<String> getGroups(final Context context) {
        // Returns an empty set when no groups were saved; saveGroups compares the new set against
        // this result.
        return context.getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE).getStringSet(PREF_FCM_GROUPS, new HashSet<>());
    }

    /**
     * Kept in PREF_USER under an FCM-named key, so deleteUserInfo clears it and deleteGroups does
     * not; no topic subscription is touched.
     */
    public static void savePrograms(final Context context, final Set<String> programs) {
        final SharedPreferences.Editor editor =
                context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        editor.putStringSet(PREF_FCM_PROGRAMS, programs);
        editor.apply();
    }

    public static Set<String> getPrograms(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getStringSet(PREF_FCM_PROGRAMS, new HashSet<>());
    }

    /**
     * This overload stores the profiles set, while the String overload below writes the single
     * profile key.
     */
    public static void saveProfiles(final Context context, final Set<String> profiles) {
        final SharedPreferences.Editor editor =
                context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        editor.putStringSet(PREF_USER_PROFILES, profiles);
        editor.apply();
    }

    public static Set<String> getProfiles(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getStringSet(PREF_USER_PROFILES, new HashSet<>());
    }

    /**
     * Shares its name with the set overload; passing a String selects this one, which writes
     * PREF_USER_PROFILE, the key getProfile reads.
     */
    public static void saveProfiles(final Context context, final String profile) {
        final SharedPreferences.Editor editor =
                context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_USER_PROFILE, profile);
        editor.apply();
    }

    public static String getProfile(final Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(PREF_USER_PROFILE, "");
    }

    public static String getKnowledgebaseStr(final Context context) {
        // Joins the stored knowledgebases with commas; for example, {x, y} gives x,y or y,x
        // because set order is not fixed, and an empty set gives an empty string.
        return TextUtils.join(",", new ArrayList<>(context.getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE).getStringSet(PREF_FCM_KNOWLEDGEBASE, new HashSet<String>())));
    }

    public static void deleteGroups(final Context context) {
        final SharedPreferences oldPreferences =
                context.getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE);
        // Unsubscribes from both the group and the knowledgebase topics before the clear below, so
        // no stored name keeps its topic subscription.
        final Set<String> aliases = oldPreferences.getStringSet(PREF_FCM_GROUPS, new ArraySet<>(0));

        for (final String group : aliases) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic( "android-mbs-" + group);
        }

        for (final String knowledgebase : oldPreferences.getStringSet(PREF_FCM_KNOWLEDGEBASE, new ArraySet<>(0))) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic( "android-mbs-" + knowledgebase);
        }

        oldPreferences.edit().clear().apply();
    }

    public static boolean isLogged(final Context context) {
        // Passing null is fine because getToken ignores its endpoint; logged in means a non-empty
        // access token, with no expiry check.
        return !getToken(context, null).isEmpty();
    }

    public static void deleteInfo(final Context context) {
        // Clears the PREF_CGU file, so getCgu goes back to Integer.MIN_VALUE.
        context.getSharedPreferences(PREF_CGU, Context.MODE_PRIVATE).edit().clear().apply();
        // Glide's disk cache is cleared on a new thread so the file deletion does not block the
        // caller; this method returns before that finishes.
        new Thread(() -> {
            Glide.get(context).clearDiskCache();
        }).start();

        // Picks the cache-directory entries whose name getEndpointNamePrivate() contains and
        // deletes each with Tools.deleteDir; listFiles returns null when the directory cannot be
        // listed, and the check below skips that case.
        final File[] files = context.getApplicationContext().getCacheDir().listFiles(file -> DashboardConfig.getEndpointNamePrivate().contains(file.getName()));
        if (files != null) {
            for (final File f : files) {
                Tools.deleteDir(f);
            }
        }

    }

    public static String getId(final Context context) {
        // Alias for getLogin: the id is the stored login name, or an empty string.
        return getLogin(context);
    }

    public static String getLogin(final Context context) {
        return context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).getString(PREF_LOGIN_LOGIN, "");
    }

    public static int getCgu(final Context context) {
        // Integer.MIN_VALUE marks that no version code was ever stored, so any other saved code
        // compares greater.
        return context.getSharedPreferences(PREF_CGU, Context.MODE_PRIVATE).getInt(PREF_VERSION_CODE, Integer.MIN_VALUE);
    }

    public static void setCgu(final Context context, final int cgu) {
        // Overwrites any earlier version code; deleteInfo is what clears it.
        context.getSharedPreferences(PREF_CGU, Context.MODE_PRIVATE).edit().putInt(PREF_VERSION_CODE, cgu).apply();
    }

    public static void testLogin(final Context context) {
        // Shows at most one toast: a missing access token is reported first, and the refresh token
        // is checked only when an access token exists.
        if (getToken(context, "").isEmpty()) {
            Toast.makeText(context, "No access token ....", Toast.LENGTH_LONG).show();
        } else if (getRefreshToken(context, "").isEmpty()) {
            Toast.makeText(context, "No refresh token ....", Toast.LENGTH_LONG).show();
        }
    }
}
