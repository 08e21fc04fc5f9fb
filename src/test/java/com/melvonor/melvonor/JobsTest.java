/*
 * Signs a user in against a shared Backend, then runs the app's jobs by id through host.runJob, or
 * hands push payloads straight to MyFcmListenerService. It checks the notifications Robolectric's
 * NotificationManager holds, the dialogs their content intents open, and the receipts and answers
 * the Backend recorded. As the tests use them, job 1 fetches the planning, 2 the profile, 4 the
 * attendance, and 3 resends receipts that could not be posted. A job only fetches again once
 * later() has made its cache file two minutes old. Tests reach an unreachable server by setting
 * "melvonor.server" to a closed local port and set it back to backend.url afterwards.
 */
package com.melvonor.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melvonor.melvonor.endpoint.fcm.MyFcmListenerService;
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;
import com.melvonor.melvonor.endpoint.planning.job.ObjectPlanningUpdate;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.login.utils.MelvonorAuthenticator;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.firebase.messaging.RemoteMessage;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The jobs the app schedules after sign-in, run as JobScheduler runs them; push messages delivered
 * as Firebase delivers them; and the dialogs their notifications open.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * One server for the whole class keeps data across tests, so each push test uses its own
     * message id ("41", "42", "43") and recorded() tells their posts apart.
     */
    @ClassRule
    public static final Backend backend = new Backend();
    /**
     * The Robolectric application; cache files, strings and the notification service all come from
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A minute passes: the last fetch into this cache is no longer fresh for the jobs. */
    private void later(String cache) {
        // Moves the file's modification time 120000 ms, two minutes, into the past; if the file
        // does not exist, setLastModified returns false and the result is ignored.
        new File(app.getCacheDir(), cache).setLastModified(System.currentTimeMillis() - 120000);
    }

    private List<Notification> notifications() {
        // Robolectric gives each test a fresh application, so the list holds only this test's
        // notifications, in the order they were posted, and get(0) is the first one.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the app's latest notification. */
    private AppHost tap(AppHost host) {
        List<Notification> all = notifications();
        // The last notification is the latest. Its PendingIntent's saved intent is opened in the
        // host as a tap would open it; with no notification, get(-1) throws.
        return host.open(shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent());
    }

    /** Delivers a push message with this data payload, as Firebase does. */
    private void push(AppHost host, String id, String type, String payload) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("type", type);
        data.putString("payload", payload);
        // A new service is built for each message, and onMessageReceived runs on the test thread;
        // settle() then lets the work it posted run before the test checks anything.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        host.settle();
    }

    /** What the stand-in recorded for this message: its receipts and answers, in order. */
    private String recorded(String id) throws Exception {
        // With no body, call returns the posts recorded so far as a JSON array.
        JSONArray posts = new JSONArray(backend.call("/my.melvonor.com/api/mbs/receipts", null));
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            // Keeps only this message's posts. Each one adds its kind, then a space and its body
            // when the body is a JSON object, then ';'. For example, a receipt followed by an
            // answer gives "receipt;response {\"ResponseID\":1};".
            if (id.equals(post.getString("id"))) {
                kinds.append(post.getString("kind")).append(post.optJSONObject("body") == null ? "" : " " + post.get("body")).append(';');
            }
        }
        return kinds.toString();
    }

    @Test
    public void planningChangeOnTheServerIsNotifiedAndItsDialogListsIt() throws Exception {
        // One event tomorrow is on the planning the dashboard fetches, another one replaces it on
        // the server: the changes are the same at any time of day.
        backend.call("/_admin/user/alice/planning", "[{\"uid\": \"ev-a-06\", \"summary\": \"Statistics\","
                + " \"dtstart\": \"@+1d 09:00\", \"dtend\": \"@+1d 12:00\", \"location\": \"Room B2\"}]");
        // The sign-in fetches the first planning, ev-a-06, and caches it before the server's
        // planning is replaced.
        AppHost host = new AppHost().signIn(backend, "alice");
        backend.call("/_admin/user/alice/planning", "[{\"uid\": \"ev-new\", \"summary\": \"Negotiation workshop\","
                + " \"dtstart\": \"@+1d 13:00\", \"dtend\": \"@+1d 15:00\", \"location\": \"Room C3\"}]");
        later("planning");
        // Job 1 fetches the new planning, compares it with the cached one, and posts a single
        // planning-updated notification that lists ev-new as added and ev-a-06 as cancelled.
        assertTrue(host.runJob(1));
        assertEquals(app.getString(R.string.planning_updated), notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        List<String> dialog = tap(host).texts();
        assertTrue(dialog.containsAll(List.of("Event added", "Negotiation workshop", "Room C3", "Event cancelled", "Statistics")));
    }

    @Test
    public void planningChangeDialogDatesADayOfNextYearInThatYearAndLeavesOutAnEventWhoseEndCannotBeRead() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        // Includes the zone offset, and the events also carry the default zone's id, so the dialog
        // reads them back in the zone they were written in.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
        String start = format.format(day.getTime());
        // Now holds 10:00 on the same day. It serves as Statistics' end and Audit's start, and
        // below it gives the date the dialog should show.
        day.add(Calendar.HOUR_OF_DAY, 1);
        String zone = "\"timezone\": \"" + TimeZone.getDefault().getID() + "\", \"location\": \"Room B2\"";
        // Audit's end is "noon", which this format cannot read, so Audit must be left out while
        // Statistics is still shown.
        List<PlanningResponse> added = new Gson().fromJson("[{\"uid\": \"ev-1\", \"summary\": \"Statistics\", \"dtstart\": \"" + start
                + "\", \"dtend\": \"" + format.format(day.getTime()) + "\", " + zone + "}, {\"uid\": \"ev-2\", \"summary\": \"Audit\","
                + " \"dtstart\": \"" + format.format(day.getTime()) + "\", \"dtend\": \"noon\", " + zone + "}]", new TypeToken<List<PlanningResponse>>() {}.getType());
        // Opens the dialog straight from an intent, with the parsed events as the second list and
        // the other two lists empty; no job or server is involved.
        Intent dialog = new Intent(app, DialogActivity.class)
                .putExtra(PlanningWrapper.getPlanningKey(), new ObjectPlanningUpdate(List.of(), added, List.of()));
        List<String> texts = new AppHost().open(dialog).texts();
        String date = Tools.toTitleCase(new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault()).format(day.getTime()));
        // The year is one ahead, so the expected date includes the year, e.g. "Tuesday, 3 March
        // 2026 at 09:00" after title-casing.
        assertTrue(texts.toString(), texts.containsAll(List.of("Statistics", date + " " + app.getString(R.string.at) + " 09:00")));
        assertFalse(texts.contains("Audit"));
    }

    @Test
    public void attendanceChangeOnTheServerIsNotifiedAndItsDialogListsIt() throws Exception {
        // Opening attendance caches bob's entries, so the list set next is seen as a change.
        AppHost host = new AppHost().signIn(backend, "bob").drawer(R.id.nav_attendance);
        backend.call("/_admin/user/bob/attendance", "[{\"uid\": \"att-b-9\", \"title\": \"Business law\", \"start\": \"@-1d 09:00\","
                + " \"end\": \"@-1d 10:00\", \"justified\": false, \"details\": \"Absent\"}]");
        later("attendance");
        assertTrue(host.runJob(4));
        assertEquals(app.getString(R.string.attendance_updated), notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        List<String> dialog = tap(host).texts();
        assertTrue(dialog.contains("Business law"));
    }

    @Test
    public void whoamiJobRefreshesTheDrawerHeaderAfterTheProfileChanges() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        backend.call("/_admin/user/alice/whoami", "{\"firstname\": \"Alicia\", \"lastname\": \"Martin-Roy\", \"groups\": [\"bachelor\"]}");
        later("whoami");
        assertTrue(host.runJob(2));
        // The header shows the new first name and last name joined by a space.
        TextView name = ((MelvonorActivity) host.current).navigationView.getHeaderView(0).findViewById(R.id.user_name);
        assertEquals("Alicia Martin-Roy", name.getText().toString());
    }

    @Test
    public void deliveredPushShowsInTheMessagingListAndItsReceiptIsRecorded() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        // The payload has a French entry first and an English one second; the notification takes
        // its title from the "en" entry.
        push(host, "41", "simple", "[{\"Lang\": \"fr\", \"Title\": \"Salles\", \"Content\": \"Voir l'entrée.\"},"
                + " {\"Lang\": \"en\", \"Title\": \"Exam rooms\", \"Content\": \"Rooms are posted at the entrance.\"}]");
        assertEquals("Exam rooms", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // One receipt is posted on delivery, and opening the message from its notification posts a
        // second one.
        assertEquals("receipt;", recorded("41"));
        assertTrue(host.drawer(R.id.nav_messaging).texts().containsAll(List.of("Exam rooms", "Rooms are posted at the entrance.")));
        assertTrue(tap(host).texts().contains("Rooms are posted at the entrance."));
        assertEquals("receipt;receipt;", recorded("41"));
    }

    @Test
    public void answeredQuestionReachesTheServer() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        push(host, "42", "multiplechoice", "[{\"Lang\": \"en\", \"Title\": \"Lunch\", \"Content\": \"Which day?\","
                + " \"Choices\": [{\"ChoiceID\": 7, \"Text\": \"Monday\"}, {\"ChoiceID\": 8, \"Text\": \"Tuesday\"}]}]");
        tap(host);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is "Tuesday" (ChoiceID 8). The answer recorded after the positive button is
        // {"ResponseID":1}, after the delivery receipt and the receipt for opening.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("receipt;receipt;response {\"ResponseID\":1};", recorded("42"));
    }

    @Test
    public void receiptThatCannotBePostedIsQueuedAndResentByTheJobAndARepeatIsIgnored() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        // Port 9 on loopback refuses the connection, so the delivery receipt cannot be posted and
        // is kept for job 3.
        System.setProperty("melvonor.server", "http://127.0.0.1:9");
        push(host, "43", "simple", "[{\"Lang\": \"en\", \"Title\": \"Library\", \"Content\": \"Closed on Monday.\"}]");
        System.setProperty("melvonor.server", backend.url);
        assertEquals("", recorded("43"));
        assertTrue(host.runJob(3));
        assertEquals("receipt;", recorded("43"));
        // The same id arriving again gives no second notification, and after job 3 there is still
        // only the one receipt.
        push(host, "43", "simple", "[{\"Lang\": \"en\", \"Title\": \"Library\", \"Content\": \"Closed on Monday.\"}]");
        assertTrue(host.runJob(3));
        assertEquals(1, notifications().size());
        assertEquals("receipt;", recorded("43"));
    }

    @Test
    public void withTheServerUnreachableEveryJobStillFinishesAndNotifiesNothing() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        System.setProperty("melvonor.server", "http://127.0.0.1:9");
        try {
            for (String cache : new String[] {"planning", "whoami", "attendance"}) {
                // Backdates every cache, so jobs 1, 2 and 4 all try to fetch and fail; each runJob
                // must still return true.
                later(cache);
            }
            for (int id = 1; id <= 4; id++) {
                assertTrue(host.runJob(id));
            }
            // A token refresh that could not be sent leaves later challenges unanswered, at once.
            MelvonorAuthenticator.Companion.setInstance(null);
            MelvonorAuthenticator authenticator = MelvonorAuthenticator.Companion.getInstance(host.current.getApplicationContext(), false);
            Response unauthorized = new Response.Builder().request(new Request.Builder().url(backend.url).build())
                    .protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized").build();
            // The first challenge tries to refresh the token, cannot reach the server, and throws
            // IOException.
            assertThrows(IOException.class, () -> authenticator.authenticate(null, unauthorized));
            // Starts as a request that is not null, so null after the thread ends shows that
            // authenticate returned null. An exception ends the thread without writing to the
            // array, and the assertNull fails.
            Request[] retried = {unauthorized.request()};
            Thread challenge = new Thread(() -> {
                try {
                    retried[0] = authenticator.authenticate(null, unauthorized);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
            challenge.start();
            // Waits at most 10 s. A thread still alive after that means the second challenge was
            // blocked instead of returning at once.
            challenge.join(10000);
            assertFalse(challenge.isAlive());
            assertNull(retried[0]);
        } finally {
            // Clears the singleton again so later tests build an authenticator for the shared
            // server.
            MelvonorAuthenticator.Companion.setInstance(null);
            System.setProperty("melvonor.server", backend.url);
        }
        // Failed fetches post no notification at all.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void outOfDateTermsMakeTheJobsNotifyTheTermsAndAVersionIdOpensTheUpdateDialog() throws Exception {
        AppHost host = new AppHost().signIn(backend, "alice");
        // Setting the accepted terms version to 0 makes job 1 notify about the terms instead of
        // the planning.
        LoginTools.setCgu(app, 0);
        assertTrue(host.runJob(1));
        assertEquals(app.getString(R.string.cgu_info), notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(tap(host).texts().contains(app.getString(R.string.cgu_title)));
        // Jobs 2 and 4 still finish while the terms are out of date.
        assertTrue(host.runJob(2));
        assertTrue(host.runJob(4));
        // A DialogActivity intent carrying VERSION_APP_ID shows the update dialog for that
        // package.
        host.open(new Intent(app, DialogActivity.class).putExtra(DialogActivity.VERSION_APP_ID, app.getPackageName()));
        assertTrue(host.texts().contains(app.getString(R.string.update_title)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(host.current).getNextStartedActivity().getDataString());
    }
}
