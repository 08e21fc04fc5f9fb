/*
 * Checks the planning section's calendar, day view and event detail, the map section and the
 * notification center, all signed in against a Backend shared by the whole class. LECTURE is the
 * planning answer most tests install; its dtstart and dtend values are written as offsets ("@+0h",
 * "@+1d 10:00"), and the assertions find its events on today and tomorrow whenever the tests run.
 * Two recursive helpers walk the view tree: event finds a day-view event by the title in its tag,
 * and day finds a calendar cell by its day number. Because the backend is shared, each test that
 * depends on the planning answer installs it itself first.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.gouvinb.calendarview.CalendarCellView;
import com.melvonor.gouvinb.dayview.DayViewEvent;
import com.melvonor.melvonor.endpoint.mapwize.MapwizeActivity;
import com.melvonor.melvonor.endpoint.planning.PlanningDetailActivity;
import com.melvonor.melvonor.notificationcenter.NotificationCenterActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The planning section (calendar, day view, event detail, its place on the map), the map section and the notification center. */
@RunWith(RobolectricTestRunner.class)
public class PlanningMapTest {
    @ClassRule
    public static final Backend backend = new Backend();
    /** One event this hour, and tomorrow one with a visio link, a course link and a place on the map. */
    private static final String LECTURE = "[{\"uid\":\"ev-t-0\",\"summary\":\"Audit\",\"dtstart\":\"@+0h\",\"dtend\":\"@+1h\"},"
            + "{\"uid\":\"ev-t-1\",\"summary\":\"Tax law\",\"description\":\"VAT\",\"dtstart\":\"@+1d 10:00\",\"dtend\":\"@+1d 12:00\","
            + "\"teachers\":[\"Ines Roy\"],\"locations_with_id\":[{\"uid\":\"place-b12\",\"label\":\"Room B12\"}],"
            + "\"links\":{\"@videoconference\":[{\"label\":\"Join\",\"url\":\"https://visio.example/room/tax\"}],"
            + "\"@lms\":[{\"url\":\"https://elearning.campus.example/course/7\"}]}}]";

    /**
     * Installs LECTURE before signing in, so the planning opens on those events.
     */
    private static AppHost planning() throws Exception {
        backend.call("/_admin/user/alice/planning", LECTURE);
        return new AppHost().signIn(backend, "alice").drawer(R.id.nav_planning);
    }

    /**
     * Depth-first search: a view matches when its tag is a DayViewEvent with the given title;
     * otherwise each child of a ViewGroup is searched in order and the first match is returned.
     * Null means no match, which callers turn into a failure through assertNotNull or a
     * NullPointerException on click.
     */
    private static View event(View view, String title) {
        if (view.getTag() instanceof DayViewEvent && ((DayViewEvent) view.getTag()).getTitle().equals(title)) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a plain View ends the loop at once
        // without being cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = event(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The calendar cell of that day among the days shown (a day with events has a mark after its number). */
    private static CalendarCellView day(View view, Calendar date, boolean sameMonth) {
        // A cell matches when shown, in the month asked for and with its day text, cut at the
        // first non-digit, equal to the day number. For example, a text of "15" followed by a mark
        // splits on \D to "15" and matches the 15th; without the split the mark would stop the
        // match. The month test is needed because the grid can show the same number from two
        // months.
        if (view instanceof CalendarCellView && view.isShown() && ((CalendarCellView) view).isCurrentMonth() == sameMonth
                && ((CalendarCellView) view).getDayOfMonthTextView().getText().toString().split("\\D")[0].equals(String.valueOf(date.get(Calendar.DAY_OF_MONTH)))) {
            return (CalendarCellView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CalendarCellView found = day(((ViewGroup) view).getChildAt(i), date, sameMonth);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void planningShowsTheDayThenAnotherDayFromTheCalendarThenAnEventsDetailWithItsLinksAndItsPlaceOnTheMap() throws Exception {
        AppHost host = planning();
        SimpleDateFormat title = new SimpleDateFormat("dd/MM/yyyy");
        // The day view's title is the shown day in dd/MM/yyyy, so the planning opens on today.
        assertEquals(title.format(new Date()), host.current.getTitle().toString());
        assertNotNull(event(host.current.getWindow().getDecorView(), "Audit"));

        // action_planning shows the calendar whose cells day() then searches.
        host.menu(R.id.action_planning);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // sameMonth is false when tomorrow falls in the next month: on the 31st of January,
        // tomorrow is the 1st of February, so the cell sought is among the grid's days from
        // outside the current month.
        day(host.current.getWindow().getDecorView(), tomorrow, tomorrow.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)).performClick();
        host.settle();
        assertEquals(title.format(tomorrow.getTime()), host.current.getTitle().toString());
        Thread.sleep(1000); // the day view takes no tap in its first second
        event(host.current.getWindow().getDecorView(), "Tax law").performClick();
        // follow moves the host to the PlanningDetailActivity the tap started.
        host.settle().follow();
        assertEquals(PlanningDetailActivity.class, host.current.getClass());
        // The detail shows the event's summary, teacher, location label and description from
        // LECTURE.
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Tax law", "Ines Roy", "Room B12", "VAT")));

        // The first link row opens the videoconference URL; the shadow application records the
        // started intent, which is read back next.
        host.current.findViewById(R.id.link_row).performClick();
        assertEquals("https://visio.example/room/tax", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        TextView place = host.current.findViewById(R.id.locations_text);
        ((Spanned) place.getText()).getSpans(0, place.length(), ClickableSpan.class)[0].onClick(place);
        host.settle().follow().settle();
        assertEquals(MapwizeActivity.class, host.current.getClass());
        // The map screen shows the place uid from locations_with_id together with the venue text,
        // so the event's place reached MapwizeActivity.
        assertTrue(host.screen(), host.texts().contains("place-b12\n5acf6a674b13cd001d9b56d4"));
    }

    @Test
    public void planningWithoutEventsSaysSo() throws Exception {
        // Overrides the shared backend's planning with an empty list before signing in.
        backend.call("/_admin/user/alice/planning", "[]");
        AppHost host = new AppHost().signIn(backend, "alice").drawer(R.id.nav_planning);
        assertTrue(host.texts().contains(host.current.getString(R.string.no_event_planning)));
    }

    @Test
    public void planningWithoutNetworkShowsTheLastFetchedDayAndSaysSo() throws Exception {
        backend.call("/_admin/user/alice/planning", LECTURE);
        AppHost host = new AppHost().signIn(backend, "alice");
        // The network is cut after sign-in but before the planning opens; Audit must still show,
        // so the planning has to come from data kept from before the cut.
        AppHost.noNetwork(host.current);
        host.drawer(R.id.nav_planning);
        assertNotNull(event(host.current.getWindow().getDecorView(), "Audit"));
        // screen() is a single string, so contains also finds no_internet inside a longer text.
        assertTrue(host.screen(), host.screen().contains(host.current.getString(R.string.no_internet)));
    }

    @Test
    public void mapSectionShowsTheVenueAndOffersTheSchools() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice").drawer(R.id.nav_mapwize);
        assertTrue(host.texts().contains("5acf6a674b13cd001d9b56d4"));
        ((androidx.appcompat.widget.Toolbar) host.current.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.change, 0);
        host.settle();
        assertTrue(host.screen(), host.texts().containsAll(java.util.Arrays.asList("Example Campus", "Example Campus annex")));
    }

    @Test
    public void notificationCenterListsAPlanningChangeOpensItAndDeletesAll() throws Exception {
        AppHost host = planning();
        // After planning() loaded LECTURE, the backend now answers with a different event, the
        // change the periodic job is meant to notice.
        backend.call("/_admin/user/alice/planning", "[{\"uid\":\"ev-t-2\",\"summary\":\"Ethics\",\"dtstart\":\"@+1d 09:00\",\"dtend\":\"@+1d 11:00\",\"location\":\"Room D1\"}]");
        // The periodic job runs as the system would, a while after the planning was last fetched.
        new File(host.current.getCacheDir(), "planning").setLastModified(System.currentTimeMillis() - 120000);
        // runJob(1) must report that job 1 ran; its outcome is the planning_updated entry checked
        // in the notification center.
        assertTrue(host.runJob(1));
        host.drawer(R.id.nav_dashboard).menu(R.id.action_notification_center);
        assertEquals(NotificationCenterActivity.class, host.current.getClass());
        assertTrue(host.texts().contains(host.current.getString(R.string.planning_updated)));

        RecyclerView list = host.current.findViewById(R.id.recycler_notification);
        // The first row is the planning change; tapping it opens a dialog with the new event,
        // whose summary is checked next.
        list.getChildAt(0).performClick();
        host.settle();
        assertTrue(host.screen(), host.texts().contains("Ethics"));
        ShadowDialog.getLatestDialog().dismiss();

        host.menu(R.id.action_delete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(host.texts().contains(host.current.getString(R.string.no_notifications)));
    }
}
