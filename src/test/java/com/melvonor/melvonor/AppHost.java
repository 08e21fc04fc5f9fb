package com.melvonor.melvonor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part under Robolectric: starts activities as the system would, runs the main looper
 * while the app's network calls come back, and reads what the screen shows.
 */
public final class AppHost {
    public Activity current;
    private ActivityController<? extends Activity> controller;

    /** Starts the app from its launcher activity and follows each activity it starts. */
    public AppHost launch() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Starts the activity an intent names, then follows what it starts in turn. */
    public AppHost open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return follow();
    }

    /** The system recreates the current activity, as on a rotation, from its saved state. */
    public AppHost recreate() {
        current = controller.recreate().get();
        return settle();
    }

    /** Follows the next activity the app started, if any. */
    public AppHost follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null && current != null) {
            next = shadowOf(current).getNextStartedActivity();
        }
        return next == null || next.getComponent() == null ? this : open(next);
    }

    /** Taps the view with this id on the current screen, then follows what the tap starts. */
    public AppHost click(int id) {
        View view = current.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("no view " + current.getResources().getResourceEntryName(id) + " on " + current);
        }
        view.performClick();
        settle();
        return follow();
    }

    /** Picks an item of the current screen's options menu. */
    public AppHost menu(int id) {
        shadowOf(current).clickMenuItem(id);
        settle();
        return follow();
    }

    /**
     * Opens the navigation drawer and taps one of its items. The drawer then slides shut only as
     * frames run its scroller, which nothing does here, so this runs them until it has closed.
     */
    public AppHost drawer(int id) {
        com.google.android.material.navigation.NavigationView nav =
                find(current.getWindow().getDecorView(), com.google.android.material.navigation.NavigationView.class);
        androidx.drawerlayout.widget.DrawerLayout layout =
                find(current.getWindow().getDecorView(), androidx.drawerlayout.widget.DrawerLayout.class);
        layout.openDrawer(nav, false);
        nav.getMenu().performIdentifierAction(id, 0);
        frames(layout, 200, () -> layout.isDrawerVisible(nav));
        settle();
        return follow();
    }

    /**
     * Logs in from the public part as a user would: the login item, the terms accepted, the
     * login button, then the sign-in page, where the user signs in as USER.
     */
    public AppHost login(String user) throws IOException {
        menu(R.id.login);
        Dialog terms = ShadowDialog.getLatestDialog();
        if (terms != null && terms.isShowing()) {
            terms.findViewById(android.R.id.button1).performClick();
            settle();
        }
        click(R.id.button);
        WebView web = find(current.getWindow().getDecorView(), WebView.class);
        web.loadUrl(shadowOf(web).getLastLoadedUrl() + "&login_hint=" + user);
        return browse();
    }

    /**
     * A stored login, as a previous run leaves it: the onboarding closed, then the sign-in page's
     * redirect for USER delivered to the login callback as the login web view delivers it.
     */
    public AppHost signIn(Backend backend, String user) throws IOException {
        launch().click(R.id.close_button);
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url
                + "/login.windows.net/common/oauth2/authorize?response_type=code&redirect_uri=https://mbs.callback.oauth.campus-app.example&login_hint=" + user).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.getResponseCode();
        Intent callback = new Intent(current, com.melvonor.melvonor.login.OAuthCallBackActivity.class);
        callback.putExtra("url", connection.getHeaderField("Location"));
        return open(callback);
    }

    /**
     * Does what a device's web view does with the page it was asked to load: fetches it and hands
     * each redirect to the web view client, until a page answers or the activity finishes.
     */
    public AppHost browse() throws IOException {
        WebView web = find(current.getWindow().getDecorView(), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        for (int hop = 0; hop < 10 && !current.isFinishing(); hop++) {
            String url = shadow.getLastLoadedUrl();
            WebViewClient client = shadow.getWebViewClient();
            client.onLoadResource(web, url);
            if (current.isFinishing()) {
                break;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            String location = connection.getResponseCode() / 100 == 3 ? connection.getHeaderField("Location") : null;
            if (location == null) {
                client.onPageFinished(web, url);
                break;
            }
            if (!client.shouldOverrideUrlLoading(web, location)) {
                web.loadUrl(location);
            }
        }
        settle();
        return follow();
    }

    /** Selects a tab of the section; frames then run until the pager has slid over. */
    public AppHost tab(int position) {
        androidx.viewpager.widget.ViewPager pager = ((PrivateActivity) current).getViewPager();
        ((PrivateActivity) current).getTabLayout().getTabAt(position).select();
        frames(pager, 100, () -> pager.getScrollX() != position * pager.getWidth());
        return settle();
    }

    /** Runs frames of 16 ms, at most MOST, while the view is moving: its scroller moves only as frames run. */
    private static void frames(View view, int most, java.util.function.BooleanSupplier moving) {
        for (int frame = 0; frame < most && moving.getAsBoolean(); frame++) {
            passTime(16, System.currentTimeMillis() + 15000);
            view.computeScroll();
        }
    }

    /** The device reports no network connection to this context. */
    public static void noNetwork(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The first view of this type on the current screen. */
    public <T extends View> T find(View view, Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }

    /** The first view of this tree, in depth-first order, that matches. */
    private static View first(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until it has been quiet for a while (network answers come back on it). */
    public AppHost settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            // One main-thread task at a time, each once the calls and background tasks under way
            // have ended: the app reads its HTTP cache on the main thread while calls write it.
            if (awaitBackground(end) | !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                break;
            } else {
                passTime(50, end);
                sleep(20);
            }
        }
        return this;
    }

    /** Time passes on the main looper; what falls due runs a task at a time, each once calls have ended. */
    private static void passTime(long millis, long end) {
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(millis));
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            awaitBackground(end);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * Waits while a call or a background task is under way; true if there was one. A call's
     * thread takes its name once it runs: until then it is a busy dispatcher thread.
     */
    private static boolean awaitBackground(long end) {
        boolean waited = false;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http")
                || ((t.getName().startsWith("AsyncTask #") || t.getName().equals("OkHttp Dispatcher"))
                && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)))) {
            waited = true;
            sleep(5);
        }
        return waited;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts the screen shows: the current activity's visible views, then a showing dialog's. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    public String screen() {
        return String.join("\n", texts());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the current screen into target/screens/NAME.png. */
    public File png(String name) throws IOException {
        return draw(current.getWindow().getDecorView(), name);
    }

    private static File draw(View root, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs the app's pending job with this id as JobScheduler does: its JobService created and
     * started with the job's parameters, then the main looper run until the job calls
     * jobFinished. Returns whether it did.
     */
    public boolean runJob(int id) throws Exception {
        android.app.job.JobInfo info = ((android.app.job.JobScheduler) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE)).getPendingJob(id);
        android.app.job.JobService service = Robolectric.buildService(Class.forName(info.getService().getClassName())
                .asSubclass(android.app.job.JobService.class)).create().get();
        java.lang.reflect.Constructor<?> made = java.util.Arrays.stream(android.app.job.JobParameters.class.getDeclaredConstructors())
                .max(java.util.Comparator.comparingInt(java.lang.reflect.Constructor::getParameterCount)).get();
        Object[] args = new Object[made.getParameterCount()];
        boolean idSet = false;
        for (int i = 0; i < args.length; i++) {
            Class<?> type = made.getParameterTypes()[i];
            args[i] = type == int.class ? (Object) (idSet ? 0 : id) : type == boolean.class ? false
                    : type == android.os.PersistableBundle.class ? info.getExtras() : null;
            idSet |= type == int.class;
        }
        made.setAccessible(true);
        service.onStartJob((android.app.job.JobParameters) made.newInstance(args));
        for (long end = System.currentTimeMillis() + 15000; !shadowOf(service).getIsJobFinished()
                && System.currentTimeMillis() < end; ) {
            settle();
        }
        settle();
        return shadowOf(service).getIsJobFinished();
    }

    /** Draws the showing dialog's window into target/screens/NAME.png. */
    public File dialogPng(String name) throws IOException {
        return draw(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
    }

    /**
     * Swipes a scrolling view to its end; the view tree hears of the scroll as a device's next
     * frame tells it, which Robolectric (no drawing surface) does not.
     */
    public AppHost scrollToEnd(View view) {
        view.scrollTo(0, Integer.MAX_VALUE / 2);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(view.getViewTreeObserver(), "dispatchOnScrollChanged");
        return settle();
    }

    /**
     * Taps the shown view whose text is TEXT (on a showing dialog first) as a finger does: the
     * first clickable view from it up takes the tap, else the list it is an item of. Then follows
     * what the tap starts.
     */
    public AppHost tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
        view = view != null ? view : withText(current.getWindow().getDecorView(), text);
        if (view == null) {
            throw new IllegalStateException("no view showing " + text + " on " + current);
        }
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
        return follow();
    }

    private static View withText(View view, String text) {
        return first(view, shown -> shown.isShown() && shown.getGlobalVisibleRect(new android.graphics.Rect())
                && shown instanceof TextView && text.contentEquals(((TextView) shown).getText()));
    }
}
