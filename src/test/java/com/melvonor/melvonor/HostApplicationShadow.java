package com.melvonor.melvonor;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part that Robolectric leaves out: Android creates the content providers an app
 * declares before it calls Application.onCreate (Firebase initialises itself in one), and its VM
 * is Dalvik, which Retrofit reads once to deliver callbacks on the main thread.
 */
@Implements(Application.class)
public class HostApplicationShadow extends ShadowApplication {

    @Implementation
    protected void onCreate() throws Exception {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, app.getClass().getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null) {
            for (ProviderInfo info : providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        }
    }
}
