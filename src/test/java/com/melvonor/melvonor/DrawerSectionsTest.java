/*
 * Drives the signed-in drawer sections through an AppHost against one shared Backend. Each test
 * signs a user in and opens a section by its menu id. It then reads the rendered texts or taps
 * rows, buttons and preferences, and checks either the activity the host ends on or the data URI
 * of the intent the app starts. Tests that need a section to be empty post "[]" to bob's `/_admin`
 * paths before signing bob in. The career test runs its own Backend and then points the
 * "melvonor.server" property back at the shared one.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.endpoint.cq.CQActivity;
import com.melvonor.melvonor.endpoint.cq.contact.ContactDetailActivity;
import com.melvonor.melvonor.login.utils.LoginTools;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The drawer sections of the logged-in part besides planning and map, with settings and logout. */
@RunWith(RobolectricTestRunner.class)
public class DrawerSectionsTest {
    /**
     * JUnit needs a class rule to be public and static, and one server serves every test here, so
     * data posted through call() in one test is still there for the tests that run after it.
     */
    @ClassRule
    public static final Backend backend = new Backend();

    /**
     * Signs in as "alice" and then opens the drawer item with this menu id, returning the host so
     * callers can chain further steps.
     */
    private static AppHost open(int section) throws Exception {
        return new AppHost().signIn(backend, "alice").drawer(section);
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call checks the
     * next started activity in start order; it returns null when nothing was started, and the
     * chained call then throws.
     */
    private static String nextBrowsed() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    /**
     * Searches only the ViewPager page that is currently shown, so after tab(n) the tap lands on
     * that tab's list and not on another tab's. The cast means a PrivateActivity must be in front.
     * The row is a child index among the laid-out views, not an adapter position.
     */
    private static void tapRow(AppHost host, int row) {
        RecyclerView list = host.find(((PrivateActivity) host.current).getViewPager().getChildAt(
                ((PrivateActivity) host.current).getViewPager().getCurrentItem()), RecyclerView.class);
        list.getChildAt(row).performClick();
    }

    @Test
    public void attendanceShowsJustifiedThenUnjustifiedEntriesWithoutFloatingButton() throws Exception {
        // The first tab holds the justified entries, so the unjustified "Marketing" entry must not
        // appear here yet.
        AppHost host = open(R.id.nav_attendance);
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Accounting", "Medical certificate")));
        assertFalse(host.texts().contains("Marketing"));
        assertFalse(((PrivateActivity) host.current).getFab().isShown());
        // Back a while later (past the section's one-minute refresh), each tab fetches its own list.
        host.drawer(R.id.nav_dashboard);
        // Sets the "attendance" cache file's modification time 120000 ms, two minutes, into the
        // past while another section is in front, so reopening the section fetches again.
        new java.io.File(host.current.getCacheDir(), "attendance").setLastModified(System.currentTimeMillis() - 120000);
        host.drawer(R.id.nav_attendance);
        // Tab 1 lists the unjustified entries, and the justified "Medical certificate" must no
        // longer show.
        host.tab(1);
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Marketing", "Statistics", "Late (20 min)")));
        assertFalse(host.texts().contains("Medical certificate"));
    }

    @Test
    public void attendanceWithoutEntriesSaysSo() throws Exception {
        // Replaces bob's attendance with an empty list, so both tabs fall back to their own "no
        // attendance" messages.
        backend.call("/_admin/user/bob/attendance", "[]");
        AppHost host = new AppHost().signIn(backend, "bob").drawer(R.id.nav_attendance);
        assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.no_attendance)));
        host.tab(1);
        assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.no_attendance_not_justified)));
    }

    @Test
    public void contactShowsTheCampusThenAllContactsThenItsDetailAndItsWayThere() throws Exception {
        // The contact section's see-more button opens CQActivity, which lists the campus.
        AppHost host = open(R.id.nav_contact).click(R.id.contact_see_more_button);
        assertEquals(CQActivity.class, host.current.getClass());
        assertTrue(host.screen(), host.texts().contains("Example Campus"));
        // After the first contact row is tapped, settle().follow() leaves the host on the activity
        // that the tap started, as the next assert checks.
        host.find(host.current.getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        host.settle().follow();
        assertEquals(ContactDetailActivity.class, host.current.getClass());
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("reception@campus.example", "+33 1 00 00 00 00", "7h - 19h30")));
        // Tapping the address block starts an intent with a geo: URI whose query is the
        // URL-encoded address: spaces become %20 and the comma becomes %2C.
        host.find(host.current.findViewById(R.id.linear_contact_info), androidx.constraintlayout.widget.ConstraintLayout.class).performClick();
        assertEquals("geo:0,0?q=1%20Example%20Street%2C%2000000%20Example%20City", nextBrowsed());
    }

    @Test
    public void moodleLoadsTheElearningSiteOrSaysThereIsNoNetwork() throws Exception {
        AppHost host = open(R.id.nav_web);
        WebView web = host.find(host.current.getWindow().getDecorView(), WebView.class);
        // The WebView's last URL starts with backend.url, so the e-learning page is also served by
        // the test server.
        assertEquals(backend.url + "/elearning.campus.example/", shadowOf(web).getLastLoadedUrl());
        AppHost.noNetwork(host.current);
        // Leaving for the dashboard and coming back builds the section again, so it checks the
        // network again and now shows the no-internet message.
        host.drawer(R.id.nav_dashboard).drawer(R.id.nav_web);
        assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.no_internet)));
    }

    @Test
    public void webLinksListTheUsersLinksAndOpenOne() throws Exception {
        AppHost host = open(R.id.nav_webviews);
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("E-learning", "Library", "Student webmail")));
        // Row 1 is the second link, "Library", and tapping it hands that link's URL to an outside
        // activity.
        tapRow(host, 1);
        assertEquals("https://library.example/", nextBrowsed());
    }

    @Test
    public void webLinksWithoutAnySaySo() throws Exception {
        // With bob's link list emptied, the section shows its "no web links" text instead of rows.
        backend.call("/_admin/user/bob/webviews", "[]");
        AppHost host = new AppHost().signIn(backend, "bob").drawer(R.id.nav_webviews);
        assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.no_webviews)));
    }

    @Test
    public void careerShowsOffersThenEventsAndOpensOne() throws Exception {
        AppHost host = open(R.id.nav_jobteaser);
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Junior auditor (internship)", "Audit & Co")));
        host.tab(1);
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Finance recruitment forum", "Interview coaching")));
        // On tab 1 the first row is the forum event, and tapping it starts its URL.
        tapRow(host, 0);
        assertEquals("https://career.example/events/finance-forum", nextBrowsed());
    }

    @Test
    public void careerWithoutOffersOrEventsSaysSo() throws Exception {
        // Career data is shared by all users, so this empties it on a stand-in of its own.
        try (Backend own = Backend.start()) {
            own.call("/_admin/public/career_offers", "[]");
            own.call("/_admin/public/career_events", "[]");
            // Signs in against this test's own server, which has both career lists emptied.
            AppHost host = new AppHost().signIn(own, "alice").drawer(R.id.nav_jobteaser);
            assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.no_jobteaser_offers)));
            host.tab(1);
            assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.no_jobteaser)));
        } finally {
            // Runs even when an assert fails, so later tests reach the shared Backend through
            // "melvonor.server".
            System.setProperty("melvonor.server", backend.url);
        }
    }

    @Test
    public void gradesStayOutOfTheDrawerButShowTheGradeTreeWithItsBreadcrumb() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        // The grades item is hidden in the menu, yet drawer() still opens the section by its id on
        // the next line.
        assertFalse(((PrivateActivity) host.current).getMenu().findItem(R.id.nav_grades).isVisible());
        host.drawer(R.id.nav_grades);
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Semester 1", "Semester 2")));
        // Tapping row 0 twice goes down from "Semester 1" to "Finance" and then to Finance's
        // grades.
        tapRow(host, 0);
        host.settle();
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Finance", "Marketing")));
        tapRow(host, 0);
        host.settle();
        // A grade without children opens no level of its own.
        tapRow(host, 0);
        host.settle();
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Accounting", "Corporate finance")));
        // Each back press goes up one level: first to the semester's subjects, then to the list of
        // semesters.
        host.current.onBackPressed();
        host.settle();
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Finance", "Marketing")));
        host.current.onBackPressed();
        host.settle();
        assertTrue(host.screen(), host.texts().contains("Semester 2"));
    }

    @Test
    public void settingsKeepTheDataChoiceShowTermsLicencesAboutVersionAndRestartTheIntroduction() throws Exception {
        AppHost host = open(R.id.nav_setting);
        assertEquals(PreferencesActivity.class, host.current.getClass());
        // The version line shows the version name, then " - ", then what looks like the version
        // code.
        assertTrue(host.screen(), host.texts().contains("3.3.297-0c8b3bc1f4-production - 9330"));
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) ((PreferencesActivity) host.current)
                .getSupportFragmentManager().getFragments().get(0);
        // The data checkbox is unchecked by default (false), so a single click must store true
        // under the same key in the default shared preferences.
        settings.findPreference(host.current.getString(R.string.check_box_data)).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host.current).getBoolean(host.current.getString(R.string.check_box_data), false));
        settings.findPreference("about").performClick();
        // "about" starts an outside activity whose URI contains "campus.example"; this is the
        // first intent in this test, so nextBrowsed returns it.
        assertTrue(nextBrowsed().contains("campus.example"));
        settings.findPreference("open_source_licenses").performClick();
        host.settle();
        assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.open_source_licenses)));
        settings.findPreference("app_version").performClick();
        // Tapping the version row copies it and shows the "copied" toast.
        assertEquals(host.current.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        settings.findPreference("cgu").performClick();
        host.settle();
        // Only the first 30 characters of the terms text are matched against the screen text.
        assertTrue(host.screen().contains(host.current.getString(R.string.cgu).substring(0, 30)));
        // The terms dialog is dismissed before the next preference is clicked.
        ShadowDialog.getLatestDialog().dismiss();
        settings.findPreference("restart_on_boarding").performClick();
        host.settle().follow();
        // Restarting the introduction leaves the host on OnBoardingActivity.
        assertEquals(com.melvonor.melvonor.onboarding.OnBoardingActivity.class, host.current.getClass());
    }

    @Test
    public void logoutAsksThenReturnsToThePublicPartLoggedOut() throws Exception {
        AppHost host = open(R.id.nav_logout);
        // Logout first shows a confirmation dialog with the logout message; only its positive
        // button signs the user out.
        assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.logout_msg)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle().follow();
        assertEquals(PublicActivity.class, host.current.getClass());
        // After confirming, the host is on PublicActivity and LoginTools no longer reports a
        // signed-in user.
        assertFalse(LoginTools.isLogged(host.current));
    }
}
