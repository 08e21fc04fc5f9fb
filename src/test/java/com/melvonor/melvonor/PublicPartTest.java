/*
 * Runs the signed-out app from its first launch: the onboarding pages and the choices they save,
 * the public drawer's sections, the profile filter, the terms dialog in front of login, the
 * sign-in web page and its failure, DialogActivity's two uses, the external link activity and the
 * offline messages. Native graphics mode makes Robolectric draw views with real rendering while
 * host.png and dialogPng are called at the main steps. The terms buttons stay disabled until the
 * dialog's scroll view reaches its end, so readTerms must run before any tap on accept, refuse or
 * disconnect. One Backend serves the whole class; the offline test points the server property
 * elsewhere and restores it in finally.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.melvonor.melvonor.endpoint.fcm.utils.FcmTools;
import com.melvonor.melvonor.endpoint.mapwize.MapwizeWithSelectionFragment;
import com.melvonor.melvonor.login.LoginActivity;
import com.melvonor.melvonor.login.WebOauthActivity;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.onboarding.OnBoardingActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Collections;

/** The public part: onboarding, the public drawer's sections, the terms and login screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicPartTest {
    /**
     * One Backend for all tests in the class; its url is what the offline test puts back into the
     * server property.
     */
    @ClassRule
    public static final Backend backend = new Backend();

    /**
     * The Robolectric application, used for strings and for reading back saved choices and login
     * state.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The terms dialog's button (button1 accept, button2 refuse or log out). */
    private static android.view.View termsButton(int id) {
        // Looks the button up in the latest dialog on each call, so it always reads the dialog
        // shown last.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Reads the terms to their end, as the dialog asks before its buttons work. */
    private static void readTerms(AppHost host) {
        // Both buttons start disabled; scrolling the dialog's scroll view to its end enables them,
        // so a tap made before this would hit a disabled button.
        assertFalse(termsButton(android.R.id.button1).isEnabled());
        assertFalse(termsButton(android.R.id.button2).isEnabled());
        host.scrollToEnd(ShadowDialog.getLatestDialog().findViewById(R.id.scrollView));
        assertTrue(termsButton(android.R.id.button1).isEnabled());
        assertTrue(termsButton(android.R.id.button2).isEnabled());
    }

    @Test
    public void onboardingPagesSaveTheChoicesAndAreNotShownAgain() throws Exception {
        // A fresh launch lands on the onboarding's welcome page.
        AppHost host = new AppHost().launch();
        host.png("onboarding-welcome");
        assertTrue(host.texts().contains("Welcome"));
        // The page indicator moves to the campus page; prev and then next return to it, covering
        // both directions.
        host.click(R.id.page_indicator).png("onboarding-campus");
        assertTrue(host.texts().contains("Your campus"));
        host.click(R.id.prev_button).png("onboarding-welcome");
        assertTrue(host.texts().contains("Welcome"));
        host.click(R.id.next_button).png("onboarding-campus");
        // The annex pick is what is read back below as the saved position "campus_annex".
        host.tap("Example Campus annex");
        host.click(R.id.next_button).png("onboarding-profiles");
        // The profiles come from the stand-in; the last page's button closes the onboarding.
        host.tap("Future master student").click(R.id.next_button);

        // Closing the last page has saved both the campus choice and the single profile key.
        assertEquals("campus_annex", MapwizeWithSelectionFragment.Companion.getPosition(app()));
        assertEquals(Collections.singleton("prospect-master"), new FcmTools(app()).getKnowledgeBaseSet());
        assertEquals(PublicActivity.class, host.current.getClass());
        assertTrue(host.texts().contains("Admissions"));
        // The profile filter already applies in the public part: "Admissions" shows and
        // "International students" does not.
        assertFalse(host.texts().contains("International students"));
        // A second launch opens PublicActivity directly, so the onboarding is not shown again.
        assertEquals(PublicActivity.class, new AppHost().launch().current.getClass());
    }

    @Test
    public void onboardingPagesStillLoadTheirChoicesAfterTheSystemRecreatesThem() throws Exception {
        // recreate() rebuilds the activity as the system would; the campus page must still load
        // its campus list afterwards.
        AppHost host = new AppHost().launch().recreate();
        host.click(R.id.page_indicator).png("onboarding-campus-recreated");
        assertTrue(host.texts().contains("Example Campus annex"));
    }

    @Test
    public void publicDrawerSectionsShowThePublicData() throws Exception {
        // close_button leaves the onboarding straight for the public part.
        AppHost host = new AppHost().launch().click(R.id.close_button);
        host.png("public-knowledge-base");
        assertTrue(host.texts().contains("Our school"));
        host.drawer(R.id.nav_social).png("public-social");
        assertTrue(host.texts().contains("Open day"));
        host.drawer(R.id.nav_messaging).png("public-messaging");
        assertTrue(host.texts().contains(app().getString(R.string.no_message)));
        host.drawer(R.id.nav_mapwize).png("public-map");
        assertTrue(host.texts().contains("5acf6a674b13cd001d9b56d4"));
        host.drawer(R.id.nav_contact).png("public-contact");
        assertTrue(host.texts().contains("Example Campus"));
        // Settings opens for a signed-out user too, without the terms entry.
        host.drawer(R.id.nav_setting).png("public-settings");
        assertEquals(PreferencesActivity.class, host.current.getClass());
        assertTrue(host.texts().contains("Version"));
        // cgu_title is absent: the terms entry is not offered when signed out.
        assertFalse(host.texts().contains(app().getString(R.string.cgu_title)));
    }

    @Test
    public void floatingButtonFiltersTheKnowledgeBaseByProfile() {
        AppHost host = new AppHost().launch().click(R.id.close_button);
        assertTrue(host.texts().contains("International students"));
        // The fab opens the profile dialog; ticking a profile and validating applies the filter at
        // once.
        host.click(R.id.fab_main).tap("Future master student").tap(app().getString(R.string.validate));
        assertEquals(Collections.singleton("prospect-master"), new FcmTools(app()).getKnowledgeBaseSet());
        assertTrue(host.texts().contains("Admissions"));
        assertFalse(host.texts().contains("International students"));
    }

    @Test
    public void loginScreenAsksForTheTermsThenOpensTheSignInPage() throws Exception {
        // The login menu item is reached from the public part's toolbar.
        AppHost host = new AppHost().launch().click(R.id.close_button).menu(R.id.login);
        assertEquals(LoginActivity.class, host.current.getClass());
        readTerms(host);
        host.tap(app().getString(R.string.cgu_refuse));
        // Refusing the terms finishes LoginActivity instead of showing the sign-in page.
        assertTrue(host.current.isFinishing());

        // The onboarding was closed above, so this launch opens the public part directly and its
        // login item can be reached.
        host = new AppHost().launch().menu(R.id.login);
        host.dialogPng("login-terms");
        // The sign-in button stays disabled until the terms are accepted.
        assertFalse(host.current.findViewById(R.id.button).isEnabled());
        readTerms(host);
        host.dialogPng("login-terms-read");
        host.tap(app().getString(R.string.cgu_accept)).png("login");
        assertTrue(host.texts().contains("Sign in with your campus.example account"));
        assertTrue(host.current.findViewById(R.id.button).isEnabled());
        host.click(R.id.button);
        assertEquals(WebOauthActivity.class, host.current.getClass());
        // The WebView must load the OAuth authorize path under backend.url, so the sign-in page is
        // served by the test backend.
        assertTrue(shadowOf(host.find(host.current.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl()
                .startsWith(backend.url + "/login.windows.net/common/oauth2/authorize?"));
    }

    @Test
    public void aWrongSignInCodeEndsInTheLoginIssueToast() throws Exception {
        AppHost host = new AppHost().launch().click(R.id.close_button).menu(R.id.login);
        host.tap(app().getString(R.string.cgu_accept)).click(R.id.button);
        // The callback URL with an invalid code is loaded as if the sign-in page had redirected to
        // it.
        host.find(host.current.getWindow().getDecorView(), WebView.class)
                .loadUrl("https://mbs.callback.oauth.campus-app.example/?code=not-a-code");
        host.browse();
        // A failed code ends with the login_issue toast, the activity finishing and no login
        // stored.
        assertEquals(app().getString(R.string.login_issue), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current.isFinishing());
        assertFalse(LoginTools.isLogged(app()));
    }

    @Test
    public void dialogActivityShowsTheTermsOrTheUpdateFromItsExtras() throws Exception {
        // The terms notice reaches a signed-in user: refusing logs out, accepting stores the version.
        AppHost host = new AppHost().signIn(backend, "alice");
        // The cgu extra carries the terms text, which makes DialogActivity show the terms dialog
        // to the signed-in user.
        Intent terms = new Intent(app(), DialogActivity.class).putExtra("cgu", app().getString(R.string.cgu));
        host.open(terms).dialogPng("dialog-terms");
        readTerms(host);
        // Disconnecting logs the user out; the same intent is then opened again to test accepting.
        host.tap(app().getString(R.string.cgu_disconnect));
        assertFalse(LoginTools.isLogged(app()));
        host.open(terms);
        readTerms(host);
        host.tap(app().getString(R.string.cgu_accept));
        // Accepting stores terms version 1, read back through LoginTools.getCgu, and closes the
        // activity.
        assertEquals(1, LoginTools.getCgu(app()));
        assertTrue(host.current.isFinishing());

        // VERSION_APP_ID with the package name makes DialogActivity show the update prompt instead
        // of the terms.
        host.open(new Intent(app(), DialogActivity.class).putExtra(DialogActivity.VERSION_APP_ID, "com.melvonor.melvonor"));
        host.dialogPng("dialog-version");
        assertTrue(host.texts().contains(app().getString(R.string.update_content)));
        termsButton(android.R.id.button1).performClick();
        host.settle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.melvonor.melvonor", store.getDataString());
    }

    @Test
    public void externalUnsafeAppLinkOpensTheLinkAndCloses() {
        // setup() runs the activity's lifecycle; the activity must open the link and finish at
        // once.
        assertTrue(Robolectric.buildActivity(ExternalUnsafeAppLinkActivity.class, ExternalUnsafeAppLinkActivity.Companion
                .newIntent(app(), "https://www.school.example/openday", null)).setup().get().isFinishing());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.school.example/openday", opened.getDataString());
    }

    @Test
    public void withoutNetworkThePublicPartShowsTheAppsOwnMessages() throws Exception {
        int closed;
        // Binding to port 0 takes a free port, and closing the socket when the try ends leaves
        // nothing listening there, so requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Points the app's server at the closed port; the finally block restores backend.url so
        // later tests in this shared-backend class reach the backend again.
        System.setProperty("melvonor.server", "http://127.0.0.1:" + closed);
        AppHost.noNetwork(app());
        try {
            // next_button on the welcome page goes to the campus page, which cannot load its data
            // offline.
            AppHost host = new AppHost().launch().click(R.id.next_button);
            host.png("offline-onboarding-campus");
            host.click(R.id.next_button).png("offline-onboarding-profiles");
            // The profiles page shows error_get_data_onboarding instead of a profile list.
            assertTrue(host.texts().contains(app().getString(R.string.error_get_data_onboarding)));
            host.click(R.id.next_button).png("offline-knowledge-base");
            // screen() is searched so the no_internet notice can sit inside a longer text.
            assertTrue(host.screen().contains(app().getString(R.string.no_internet)));
        } finally {
            System.setProperty("melvonor.server", backend.url);
        }
    }
}
