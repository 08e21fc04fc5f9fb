/*
 * Login hooks: login and logout do nothing by default, while loginActivityLauncher and
 * getLoginStatus have no default.
 */
package com.melvonor.melvonor.utils;

import android.app.Activity;
import android.content.Context;

public interface LoginWrapperInterface {
    default void login(final Context context, String uid) { }
    default void logout(final Context context, boolean toMain) { }

    void loginActivityLauncher(final Activity activity);

    boolean getLoginStatus(Context context);
}
