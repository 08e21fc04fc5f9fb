/*
 * Supplies Countly analytics settings, choosing the private endpoint when LoginTools.isLogged
 * reports a login and the public one otherwise.
 */
package com.melvonor.melvonor.utils;

import android.content.Context;

import com.melvonor.melvonor.login.utils.LoginTools;

public interface CountlyWrapperInterface {

    default String getCountlyEndpoint(Context activity, String countlyEndpointPublic, String countlyEndpointPrivate) {
        if (LoginTools.isLogged(activity)) {
            return countlyEndpointPrivate;
        } else {
            return  countlyEndpointPublic;
        }

    }

    /**
     * The default ignores onlyPrivate and applies the same login-based choice.
     */
    default String getCountlyEndpoint(Context activity, String countlyEndpointPublic, String countlyEndpointPrivate, boolean onlyPrivate) {
        return getCountlyEndpoint(activity, countlyEndpointPublic, countlyEndpointPrivate);
    }

    /**
     * By default Countly is reported as always available.
     */
    default Boolean isCountlyAvailable(Context context) {
        return true;
    }

    default String getCountlyId(Context context) {
        return "YOUR_COUNTLY_APP_KEY";
    }

}
