/*
 * Robolectric tests of the signed-in dashboard. Each test gets its own backend, seeds it through
 * the _admin paths where the default data does not fit, signs in with AppHost.signIn, then reads
 * what the screen shows after tabs, taps, drawer moves, a push or a background job. The static
 * helpers hold steps that several tests share: finding the visible tab's list, tapping a row after
 * the lists' delay, delivering a push and cutting the network.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.endpoint.fcm.MyFcmListenerService;
import com.melvonor.melvonor.endpoint.planning.PlanningDetailActivity;
import com.melvonor.melvonor.endpoint.planning.PlanningFragment;
import com.melvonor.melvonor.notificationcenter.NotificationCenterActivity;
import com.melvonor.melvonor.utils.AutoScrollViewPager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * The dashboard the app opens after sign-in: its coming-up, unanswered-messages and career-offer
 * tabs, its header pager and its notification-center item.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * A non-static rule: before runs ahead of each test, so every test starts a fresh backend
     * process with its own state directory and port, and sets melvonor.server before the app
     * launches; after stops it when the test ends.
     */
    @Rule
    public final Backend backend = new Backend();

    /** The list on the visible tab. */
    static RecyclerView list(AppHost host) {
        PrivateActivity activity = (PrivateActivity) host.current;
        // The fragment comes from the pager's current item, so call this once the tab has settled;
        // a fragment with no view yet makes getView return null.
        return activity.sectionsPagerAdapter.getFragment(activity.getViewPager().getCurrentItem()).getView().findViewById(R.id.recycler_view);
    }

    /** Taps what shows this text, a second after its list was built (the lists ignore quicker taps). */
    static AppHost tapRow(AppHost host, String text) throws InterruptedException {
        Thread.sleep(1000);
        return host.tap(text);
    }

    /** Delivers a push message as Firebase does. */
    static void push(AppHost host, String id, String title, String content) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("type", "simple");
        // title and content go raw into a JSON string, so they must hold no double quote or
        // backslash.
        data.putString("payload", "[{\"Lang\": \"en\", \"Title\": \"" + title + "\", \"Content\": \"" + content + "\"}]");
        // A new service instance is made for each push and its handler is called directly on the
        // test thread; settle then runs what it posted to the main looper.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        host.settle();
    }

    /** The network goes away: the device reports no connection and the servers stop answering. */
    static void offline(AppHost host, Backend backend) {
        AppHost.noNetwork(host.current);
        // close also clears melvonor.server; setting it back keeps the app aimed at the stopped
        // process's port, where nothing answers. The rule's after calls close again when the test
        // ends.
        backend.close();
        System.setProperty("melvonor.server", backend.url);
    }

    @Test
    public void comingUpListsTodayAndTomorrowBelowTheirHeadersAndATapOpensTheEventDetails() throws Exception {
        // Seeded before sign-in, so the first dashboard fetch gets it; start and end are day
        // offsets with a time: Open day today, the other two tomorrow.
        backend.call("/_admin/user/alice/planning", "[{\"uid\": \"d1\", \"summary\": \"Open day\", \"dtstart\": \"@+0d 00:00\","
                + " \"dtend\": \"@+0d 23:59\", \"locations\": [\"Hall\"]}, {\"uid\": \"d2\", \"summary\": \"Statistics\","
                + " \"dtstart\": \"@+1d 09:00\", \"dtend\": \"@+1d 12:00\", \"locations\": [\"Room B101\"], \"teachers\": [\"Nadia Benali\"],"
                + " \"links\": {\"@videoconference\": [{\"label\": \"Join\", \"url\": \"https://visio.example/stats\"}]}},"
                + " {\"uid\": \"d3\", \"summary\": \"Marketing\", \"dtstart\": \"@+1d 13:30\", \"dtend\": \"@+1d 15:30\"}]");
        AppHost host = new AppHost().signIn(backend, "alice");
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Open day", "Hall", "Statistics", "09:00", "Room B101")));
        RecyclerView list = list(host);
        // Row 2 is Marketing, tomorrow's second event: it is expected to have no header, so its
        // decorated top equals its top.
        for (int row = 0; row < 3; row++) {
            View item = list.getChildAt(row);
            // Each day's first event (Open day today, Statistics tomorrow) sits below its day's header.
            assertEquals(row < 2, list.getLayoutManager().getDecoratedTop(item) < item.getTop());
        }
        // tapRow ends with settle and follow, so host.current is then the activity the tap
        // started.
        tapRow(host, "Statistics");
        assertEquals(PlanningDetailActivity.class, host.current.getClass());
        Intent shown = host.current.getIntent();
        assertEquals("Statistics", shown.getStringExtra("title"));
        assertEquals("Room B101", shown.getStringExtra("LOCATIONS"));
        // The LINKS extra holds the link's url, not its label Join.
        assertEquals("https://visio.example/stats", shown.getStringExtra("LINKS"));
        assertEquals("Nadia Benali", shown.getStringExtra("TEACHERS"));
    }

    @Test
    public void anEventThatBeganYesterdayAndEndsTomorrowShowsToday() throws Exception {
        backend.call("/_admin/user/alice/planning", "[{\"uid\": \"d4\", \"summary\": \"Seminar\", \"dtstart\": \"@-1d 09:00\","
                + " \"dtend\": \"@+1d 18:00\"}]");
        AppHost host = new AppHost().signIn(backend, "alice");
        // frequency counts every visible text equal to Seminar, in the activity and in a dialog
        // alike; this is the only seeded event, so both copies come from it.
        assertEquals(host.screen(), 2, java.util.Collections.frequency(host.texts(), "Seminar"));
    }

    @Test
    public void unansweredMessagesTabCountsAPushOnItsBadgeAndATapOpensIt() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        push(host, "51", "Exam rooms", "Rooms are posted at the entrance.");
        // Any visible text that reads 1 passes here, the tab's badge among them.
        assertTrue(host.screen(), host.texts().contains("1"));
        host.tab(1);
        assertTrue(host.screen(), host.texts().contains("Exam rooms"));
        tapRow(host, "Exam rooms");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(host.screen(), host.texts().contains("Rooms are posted at the entrance."));
        // The neutral button closes the message; the tab must then show its empty message and no
        // visible text may read 1, so the count has gone too.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.settle();
        assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.no_new_message)));
        assertFalse(host.texts().contains("1"));
    }

    @Test
    public void careerTabListsTheOffers() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        // Nothing is seeded here, so the offers are the backend's default ones.
        host.tab(2);
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Junior auditor (internship)", "Audit & Co", "Paris")));
    }

    @Test
    public void headerShowsTheUserAndTheTimeToTheNextEventWhichOpensThePlanning() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        // find returns the first AutoScrollViewPager in depth-first order, which is taken here as
        // the header.
        View header = host.find(host.current.getWindow().getDecorView(), AutoScrollViewPager.class);
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList("Alice Martin", host.current.getString(R.string.dashboard_planning))));
        TextView countdown = header.findViewById(R.id.dashboard_first_item);
        // The pattern accepts the countdown in any of its forms, such as 45min, 3h or ~2d, so the
        // check holds whatever the time of the run.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches(">1min|\\d+min|\\d+h|~\\d+d"));
        countdown.performClick();
        host.settle();
        PrivateActivity activity = (PrivateActivity) host.current;
        // The planning section is the one checked in the drawer, and the first fragment of its
        // pager is the planning list.
        assertEquals(R.id.nav_planning, activity.navigationView.getCheckedItem().getItemId());
        assertTrue(activity.sectionsPagerAdapter.getFragment(0) instanceof PlanningFragment);
    }

    @Test
    public void socialCardsShowTheFirstPostOfTheirFeedAndOpenItsTab() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        AutoScrollViewPager cards = host.find(host.current.getWindow().getDecorView(), AutoScrollViewPager.class);
        // Moves two pages on without smooth scrolling, so no frames are needed for the pager to
        // arrive and settle is enough.
        cards.setCurrentItem(cards.getCurrentItem() + 2, false);
        host.settle();
        View twitter = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (card.getTag() == null) {
                continue; // the user card
            }
            String text = ((TextView) card.findViewById(R.id.tile_text)).getText().toString();
            // A card's tag indexes the expected texts: 0, 1 and 2 for the three posts; a tag past
            // 2 would throw.
            assertEquals(Arrays.asList("Come and visit the campus this Saturday. #openday", "Open day on Saturday: meet our students and teachers!"
                    + " #openday https://www.school.example/openday", "Campus tour").get((Integer) card.getTag()), text);
            // Keeps the card tagged 1; if no such card is among the pager's children, twitter
            // stays null and the click below throws.
            twitter = Integer.valueOf(1).equals(card.getTag()) ? card : twitter;
        }
        twitter.performClick();
        // callSocial selects the tab only after mediumAnimTime on the main looper; while the
        // looper is quiet, settle passes its time in 50 ms steps until that delay has run.
        host.settle();
        PrivateActivity activity = (PrivateActivity) host.current;
        assertEquals(R.id.nav_social, activity.navigationView.getCheckedItem().getItemId());
        assertEquals(1, activity.getViewPager().getCurrentItem());
        assertTrue(host.screen(), host.texts().contains("School news"));
    }

    @Test
    public void notificationCenterItemCountsUnseenChangesAndOpensTheCenter() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        // Seeded after sign-in, so the planning the app holds differs from what the job will
        // fetch.
        backend.call("/_admin/user/alice/planning", "[{\"uid\": \"ev-new\", \"summary\": \"Negotiation workshop\","
                + " \"dtstart\": \"@+1d 13:00\", \"dtend\": \"@+1d 15:00\", \"location\": \"Room C3\"}]");
        // Set 120000 ms back, so the cached planning file reads as two minutes old when the job
        // runs.
        new File(host.current.getCacheDir(), "planning").setLastModified(System.currentTimeMillis() - 120000);
        // Job 1 must call jobFinished within the 15 s that runJob waits.
        assertTrue(host.runJob(1));
        // Back on the dashboard once the job is done (the job rewrites the center's cache while
        // the dashboard it refreshes reads it, so the count may show only then).
        host.drawer(R.id.nav_home).drawer(R.id.nav_dashboard);
        View item = host.current.findViewById(R.id.action_notification_center);
        assertEquals("1", ((TextView) host.find(item, com.melvonor.melvonor.utils.BadgeView.class)).getText().toString());
        assertTrue(host.find(item, com.melvonor.melvonor.utils.BadgeView.class).isShown());
        item.performClick();
        // performClick does not follow, and the center is started for a result, so its intent is
        // taken from the shadow and opened by hand.
        Intent center = shadowOf(host.current).getNextStartedActivityForResult().intent;
        assertEquals(NotificationCenterActivity.class.getName(), center.getComponent().getClassName());
        assertTrue(host.open(center).texts().contains(host.current.getString(R.string.planning_updated)));
    }

    @Test
    public void withoutNetworkComingUpShowsTheLastEventsUnderTheAppsNoInternetCard() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        offline(host, backend);
        // Leaving for home and coming back builds the dashboard again, now without network.
        host.drawer(R.id.nav_home).drawer(R.id.nav_dashboard);
        // no_internet_text is formatted with a newline and last_update; startsWith ignores
        // whatever the card's text adds after that.
        String message = host.current.getString(R.string.no_internet_text, "\n" + host.current.getString(R.string.last_update));
        assertTrue(host.screen(), host.texts().stream().anyMatch(text -> text.startsWith(message)));
        // English is an event of the backend's default planning, still shown from the fetch made
        // while online.
        assertTrue(host.screen(), host.texts().contains("English"));
    }

    @Test
    public void emptyPlanningMessagesAndOffersShowTheirMessages() throws Exception {
        // Both lists are emptied before sign-in, so the first fetch of each returns nothing.
        backend.call("/_admin/user/alice/planning", "[]");
        backend.call("/_admin/public/career_offers", "[]");
        AppHost host = new AppHost().signIn(backend, "alice");
        assertTrue(host.screen(), host.texts().containsAll(Arrays.asList(host.current.getString(R.string.no_coming_up), "-")));
        host.tab(1);
        assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.no_new_message)));
        host.tab(2);
        assertTrue(host.screen(), host.texts().contains(host.current.getString(R.string.no_jobteaser_offers_dashboard)));
    }
}
