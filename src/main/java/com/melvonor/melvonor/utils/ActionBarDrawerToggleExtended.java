/*
 * Extends the drawer toggle so optional callbacks run after the drawer finishes opening or
 * closing. Each callback is posted through a Handler on the calling thread's Looper, so it runs in
 * a later message, after the base toggle has updated its state. A null callback is skipped, and
 * the setters can swap or clear callbacks at any time.
 */
package com.melvonor.melvonor.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

@SuppressWarnings("JavaDoc")
public class ActionBarDrawerToggleExtended extends ActionBarDrawerToggle {

    private Runnable drawerClosedCallBack;
    private Runnable drawerOpenedCallBack;

    public ActionBarDrawerToggleExtended(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    public ActionBarDrawerToggleExtended(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // new Handler() binds to the current thread's Looper, so this needs a thread that has one,
        // such as the main thread that delivers drawer events.
        if (this.drawerOpenedCallBack != null)
            new Handler().post(this.drawerOpenedCallBack);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Posting rather than calling directly lets the close finish and other listeners run
        // before the callback.
        if (this.drawerClosedCallBack != null)
            new Handler().post(this.drawerClosedCallBack);
    }

    public Runnable getDrawerClosedCallBack() {
        return this.drawerClosedCallBack;
    }

    public void setDrawerClosedCallBack(Runnable drawerClosedCallBack) {
        this.drawerClosedCallBack = drawerClosedCallBack;
    }

    public Runnable getDrawerOpenedCallBack() {
        return this.drawerOpenedCallBack;
    }

    public void setDrawerOpenedCallBack(Runnable drawerOpenedCallBack) {
        this.drawerOpenedCallBack = drawerOpenedCallBack;
    }

}
