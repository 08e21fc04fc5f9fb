/*
 * Drives the signed-in app through its drawer's knowledge base, social and messaging sections
 * under Robolectric, checking the texts on screen after each step. Each test builds a fresh
 * AppHost signed in against the Backend rule and then moves between sections with drawer().
 * Helpers imported from DashboardTest send pushes, tap list rows and cut the network. The two
 * local helpers read the floating button's visibility and fire a toolbar menu item, leaving the
 * host on the screen that item opened.
 */
package com.melvonor.melvonor;

import static com.melvonor.melvonor.DashboardTest.offline;
import static com.melvonor.melvonor.DashboardTest.push;
import static com.melvonor.melvonor.DashboardTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.melvonor.melvonor.endpoint.categories.HomeDetailActivity;
import com.melvonor.melvonor.endpoint.categories.SearchCategoriesActivity;
import com.melvonor.melvonor.endpoint.fcm.utils.FcmTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** The knowledge base, social feeds and messaging sections of the logged-in part, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeSocialMessagingTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Casts the current activity to PrivateActivity, so it only works while a signed-in screen is
     * current; on a public screen the cast throws ClassCastException.
     */
    private static boolean fabShown(AppHost host) {
        return ((PrivateActivity) host.current).getFab().isShown();
    }

    /** Taps an item of the toolbar's menu. */
    private static AppHost toolbarItem(AppHost host, int id) {
        ((PrivateActivity) host.current).getToolbar().getMenu().performIdentifierAction(id, 0);
        // Settling and then following is what lets callers assert on the screen the item opened,
        // such as SearchCategoriesActivity right after the search item.
        return host.settle().follow();
    }

    @Test
    public void knowledgeBaseListsTheUsersCategoriesAndATapOpensOne() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice").drawer(R.id.nav_home);
        // Only the signed-in user's categories are listed: four are found while "Admissions",
        // which the public part shows, is absent.
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Our school", "About us", "Student life", "Paris campus")));
        assertFalse(host.texts().contains("Admissions"));
        // tapRow opens the category's detail, whose body text and entries are checked next.
        tapRow(host, "Student life");
        assertEquals(HomeDetailActivity.class, host.current.getClass());
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Clubs, library and services.", "Library hours", "Bachelor corner")));
    }

    @Test
    public void searchItemOpensTheKnowledgeBaseSearch() throws Exception {
        // The search item is on the knowledge base's toolbar, so the drawer must reach nav_home
        // before the item is fired.
        AppHost host = toolbarItem(new AppHost().signIn(backend, "alice").drawer(R.id.nav_home), R.id.action_search_categories);
        assertEquals(SearchCategoriesActivity.class, host.current.getClass());
        // setQuery with submit true sends the query at once; settle lets the filtered results
        // render before the texts are read.
        host.find(host.current.getWindow().getDecorView(), SearchView.class).setQuery("library", true);
        host.settle();
        // The query "library" keeps the category that holds "Library hours" and drops the
        // categories without it.
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Student life", "Library hours")));
        assertFalse(host.texts().contains("About us"));
    }

    @Test
    public void floatingButtonOfTheKnowledgeBaseOpensTheProfileFilterWhosePickIsKept() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        // The screen shown right after sign-in has the floating button hidden; it only appears
        // once the knowledge base is open.
        assertFalse(fabShown(host));
        host.drawer(R.id.nav_home);
        assertTrue(fabShown(host));
        ((PrivateActivity) host.current).getFab().performClick();
        host.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Future bachelor student", "International student")));
        // Clicks position 2 of the profile dialog's list; the assertion below shows this position
        // is the international profile, so reordering the backend's profiles would break this
        // step.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // FcmTools reads back the stored profile keys, and the set holds only the one ticked.
        assertEquals(Collections.singleton("international"), new FcmTools(host.current).getKnowledgeBaseSet());
        // Logged in, the list stays the user's: the profiles choose what a visitor sees.
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("About us", "Student life")));
        // Moving to social and then messaging hides the button again, so its visibility follows
        // the section shown and not the activity.
        assertFalse(fabShown(host.drawer(R.id.nav_social)));
        assertFalse(fabShown(host.drawer(R.id.nav_messaging)));
    }

    @Test
    public void socialShowsEachFeedAndTheSearchFiltersIt() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice").drawer(R.id.nav_social);
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Open day", "Come and visit the campus this Saturday. #openday")));
        // tab(1) and tab(2) switch to the second and third feeds, and each feed is checked by its
        // own post texts.
        host.tab(1);
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("School news", "@school")));
        host.tab(2);
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Campus tour", "A walk through the Paris campus.")));
        toolbarItem(host, R.id.action_search);
        // Submit is false here, yet the results filter after settling, so the social search acts
        // on the typed text without a submit.
        host.find(host.current.getWindow().getDecorView(), SearchView.class).setQuery("ceremony", false);
        host.settle();
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Graduation ceremony", "Highlights of the ceremony.")));
        assertFalse(host.texts().contains("Campus tour"));
    }

    @Test
    public void messagingListsTheReceivedPushesAndATapOpensOne() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        // The push is sent before messaging is opened, so the list has to show notifications that
        // arrived while another section was on screen.
        push(host, "61", "Library", "Closed on Monday.");
        host.drawer(R.id.nav_messaging);
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Library", "Closed on Monday.")));
        tapRow(host, "Library");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The body appears twice: once in the list row and once in the dialog the tap opened.
        assertEquals(2, Collections.frequency(host.texts(), "Closed on Monday."));
    }

    @Test
    public void withoutNetworkKnowledgeBaseAndSocialShowTheAppsMessageOverWhatTheyLastHad() throws Exception {
        // Both sections are opened while online first, so each has content to fall back on once
        // the network is cut.
        AppHost host = new AppHost().signIn(backend, "alice").drawer(R.id.nav_home).drawer(R.id.nav_social);
        offline(host, backend);
        host.drawer(R.id.nav_home);
        // The no_internet notice is shown together with the category loaded earlier, not in its
        // place.
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList(host.current.getString(R.string.no_internet), "Student life")));
        host.drawer(R.id.nav_social);
        // The expected social message is no_internet_text filled with a newline and the
        // last_update label; only its start is compared because the shown text can run on past it.
        String message = host.current.getString(R.string.no_internet_text, "\n" + host.current.getString(R.string.last_update));
        assertTrue(host.screen(), host.texts().stream().anyMatch(text -> text.startsWith(message)));
        assertTrue(host.screen(), host.texts().contains("Open day"));
    }

    @Test
    public void emptyKnowledgeBaseSocialAndMessagingShowTheirMessages() throws Exception {
        // Empty arrays from the knowledge base and social feed endpoints make both lists empty;
        // messaging needs no override because this test sends no push.
        backend.call("/_admin/public/knowledgebase", "[]");
        backend.call("/_admin/public/facebook", "[]");
        AppHost host = new AppHost().signIn(backend, "alice").drawer(R.id.nav_home);
        assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.no_categories)));
        host.drawer(R.id.nav_social);
        assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.no_facebook)));
        host.drawer(R.id.nav_messaging);
        assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.no_message)));
        // With no category, the search opens and finds nothing.
        toolbarItem(host.drawer(R.id.nav_home), R.id.action_search_categories);
        assertEquals(SearchCategoriesActivity.class, host.current.getClass());
        host.find(host.current.getWindow().getDecorView(), SearchView.class).setQuery("library", true);
        // settle() returns the host, so the texts read are the ones after the query has run.
        assertFalse(host.screen(), host.settle().texts().contains("Library hours"));
    }
}
