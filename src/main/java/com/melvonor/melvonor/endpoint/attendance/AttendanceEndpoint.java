/*
 * Loads attendance records from the server through Retrofit, or from the local cache when
 * Tools.checkCacheTime says not to refetch, and binds them to a RecyclerView after keeping only
 * justified or only unjustified entries. Which kind is kept depends on the display name that
 * AttendanceWrapper derives from endpointType. Both the network path (objectCallback) and the
 * cached path (callCachedData) end in applyData, or in applyDataFailure when a request fails.
 * Every instance shares the static responseJob, the last list that was filtered and shown. The
 * badge helpers keep seen record uids in SharedPreferences, and updateBadge counts cached
 * unjustified records whose uid is not in that set. callData must run before notifyAdapter does
 * anything, because it stores the rootView that notifyAdapter renders into.
 */
package com.melvonor.melvonor.endpoint.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceAdapter;
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.NullAdapter;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.AttendanceWrapper;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.NotificationBadgeWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AttendanceEndpoint implements Endpoint<AttendanceEndpoint>, Serializable {

    private static final long serialVersionUID = -2393429212316711777L;
    public static final String ENDPOINT_NAME = "attendance";
    private static final String PREF_BADGE_ATTENDANCE = "PREF_BADGE_ATTENDANCE";
    /**
     * Values for endpointType. Only JUSTIFIED and UNJUSTIFIED are tested directly, in
     * getCountlyName; the other values reach this class only through AttendanceWrapper's naming
     * and the dashboard resource branch.
     */
    public static final int JUSTIFIED = 0;
    public static final int UNJUSTIFIED = 2;
    public static final int DASHBOARD_JUSTIFIED = 1;
    public static final int DASHBOARD_UNJUSTIFIED = 3;
    private static final String TAG = "AttendanceEndpoint";

    /**
     * Kept across applyData calls so that an unchanged list can leave the RecyclerView's current
     * adapter in place.
     */
    private AttendanceAdapter adapter;

    public static final Integer NAME = R.string.action_attendance;

    /**
     * Set by callData from the fragment's "section_number" argument, which defaults to 0 when the
     * key is absent. As a transient field it is skipped by Java serialization and by Gson's
     * default field handling.
     */
    private transient int tab = -1;

    /**
     * Stored by callData; notifyAdapter renders nothing while this is null.
     */
    private transient View rootView;

    /**
     * Static, so it is shared by every instance. It holds the last filtered list from applyData or
     * applyDataFailure, and setPrefBadgeAttendance(null) marks every uid in it as seen.
     */
    private static List<AttendanceResponse> responseJob;

    private transient int endpointType;

    /**
     * Filled by Gson from the server body or from cached JSON. getResponse and getTimestamp
     * replace null with empty values so that callers can skip null checks.
     */
    @Expose
    @SerializedName("response")
    public List<AttendanceResponse> response;

    @Expose
    @SerializedName("state")
    public String state;

    @Expose
    @SerializedName("timestamp")
    public String timestamp;

    /**
     * endpointType is transient, so an instance parsed from JSON by getCache does not get it from
     * the data. Only instances built here carry a caller-chosen type.
     */
    public AttendanceEndpoint(int endpointType) {
        this.endpointType = endpointType;
    }

    /**
     * Parses the cached JSON stored under url and ENDPOINT_NAME. A missing cache entry or
     * malformed JSON both produce a new empty instance, so the result is never null and
     * getResponse() yields an empty list. The endpointType argument only reaches that fallback
     * instance.
     */
    public static AttendanceEndpoint getCache(Context ctx, HttpUrl url, int endpointType) {
        String cache = CacheManager.getFromCache(ctx, url, ENDPOINT_NAME);
        AttendanceEndpoint result;
        try {
            result = cache != null ? new Gson().fromJson(cache, AttendanceEndpoint.class) : new AttendanceEndpoint(endpointType);
        } catch (JsonSyntaxException e) {
            result = new AttendanceEndpoint(endpointType);
        }
        return result;
    }

    /**
     * Marks uids as seen by storing true under each uid key; repeated ids simply overwrite the
     * same key. With ids null it marks every record in responseJob, and if nothing has been shown
     * yet the commit is empty.
     */
    public static void setPrefBadgeAttendance(Context context, List<String> ids) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_BADGE_ATTENDANCE, Context.MODE_PRIVATE).edit();
        if (null == ids) {
            if (null != responseJob) {
                for (AttendanceResponse attendanceResponse : responseJob)
                    editor.putBoolean(attendanceResponse.getUid(), true);
            }
        } else
            for (String id : ids)
                editor.putBoolean(id, true);
        editor.apply();
    }

    /**
     * Returns every stored key whatever its value, so a key's presence alone means seen.
     */
    public static ArrayList<String> getPrefBadgeAttendance(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_BADGE_ATTENDANCE, Context.MODE_PRIVATE);
        ArrayList<String> idsList = new ArrayList<>();
        for (Map.Entry<String, ?> stringEntry : prefs.getAll().entrySet())
            idsList.add(stringEntry.getKey());

        return idsList;
    }

    /**
     * Clears all seen marks, so updateBadge counts every cached unjustified record again.
     */
    public static void deletePrefBadgeAttendance(Context context) {
        context.getSharedPreferences(PREF_BADGE_ATTENDANCE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Does nothing when Config has no current activity; otherwise it counts on the UI thread.
     * Example: the cache holds 5 records, 3 of them unjustified with uids a, b and c, and the seen
     * set is {a}, so the badge shows 2.
     */
    public static void updateBadge(final Context c) {
        if (null != ((Config) c.getApplicationContext()).getCurrentActivity()) {
            ((Config) c.getApplicationContext()).getCurrentActivity().runOnUiThread(() -> {
                int sizeAttendance = 0;
                ArrayList<String> prefBadgeAttendance = getPrefBadgeAttendance(c);

                List<AttendanceResponse> attendanceNotJustified = new ArrayList<>();
                EndpointWrapper endpointWrapper = new EndpointWrapper();
                // Base URL plus endpoint name, the same cache key form used by callCachedData and
                // the dashboard class.
                HttpUrl attendanceUrl = HttpUrl.parse(endpointWrapper.getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
                for (AttendanceResponse attendanceResponse : getCache(c, attendanceUrl, UNJUSTIFIED).getResponse())
                    if (!attendanceResponse.getJustified())
                        attendanceNotJustified.add(attendanceResponse);

                // With an empty seen set the loop below would count every record anyway, so this
                // branch is a shortcut that gives the same result.
                if (prefBadgeAttendance.isEmpty())
                    sizeAttendance = attendanceNotJustified.size();
                else {
                    for (AttendanceResponse attendanceResponse : attendanceNotJustified) {
                        if (!prefBadgeAttendance.contains(attendanceResponse.getUid()))
                            sizeAttendance++;
                    }
                }

                NotificationBadgeWrapper notificationBadgeWrapper = new NotificationBadgeWrapper();
                notificationBadgeWrapper.updateBadge(ENDPOINT_NAME, sizeAttendance);
            });
        }
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<AttendanceEndpoint> get(Context context, EndpointInterface ei) {
        // Credentials come from LoginTools: the stored login plus the token kept for this
        // endpoint.
        return ei.getAttendance(LoginTools.getLogin(context), LoginTools.getToken(context, ENDPOINT_NAME));
    }

    @Override
    public void initFab(MelvonorActivity activity) {
    }

    @Override
    public String getName(Context context) {
        return AttendanceWrapper.getAttendanceName(context, endpointType);
    }

    @Override
    public String getName(Context context, int tab) {
        // The tab argument is ignored; the name depends only on endpointType.
        return AttendanceWrapper.getAttendanceName(context, endpointType);
    }

    @Override
    public Callback<AttendanceEndpoint> objectCallback(final View rootView) {
        return new Callback<AttendanceEndpoint>() {
            @Override
            public void onResponse(Call<AttendanceEndpoint> call, Response<AttendanceEndpoint> response) {
                if (response.isSuccessful())
                    applyData(rootView, response.body());
                else {
                    // The cache is looked up by the actual request URL, not by a rebuilt one.
                    AttendanceEndpoint cache = getCache(rootView.getContext(), call.request().url(), endpointType);
                    applyDataFailure(rootView, cache.getResponse(), cache.getTimestamp());
                }
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                UiWrapper uiWrapper = new UiWrapper();
                uiWrapper.swipeRefreshCallback(swipeRefreshLayout, response.isSuccessful());
            }

            @Override
            public void onFailure(Call<AttendanceEndpoint> call, Throwable t) {
                AttendanceEndpoint cache = getCache(rootView.getContext(), call.request().url(), endpointType);
                applyDataFailure(rootView, cache.getResponse(), cache.getTimestamp());
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                UiWrapper uiWrapper = new UiWrapper();
                uiWrapper.swipeRefreshCallback(swipeRefreshLayout, false);
            }
        };
    }

    @Override
    public Call callData(View view, Config config, Fragment fragment, Call call) {
        rootView = view;
        tab = fragment.getArguments().getInt("section_number", 0);
        // When the cache time check passes, a fresh Retrofit client is built and the request is
        // queued. Otherwise the refresh indicator is stopped at once and the cached data is shown.
        if (Tools.checkCacheTime(view.getContext(), ENDPOINT_NAME)) {
            EndpointWrapper endpointWrapper = new EndpointWrapper();
            String url = endpointWrapper.getUrlByEndpoint(ENDPOINT_NAME);

            OkHttpClient client = NetworkUtils.client(view.getContext().getApplicationContext(), ENDPOINT_NAME);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

            EndpointInterface service = retrofit.create(EndpointInterface.class);

            call = get(view.getContext().getApplicationContext(), service);
            call.enqueue(objectCallback(view));
        } else {
            SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh);
            UiWrapper uiWrapper = new UiWrapper();
            uiWrapper.swipeRefreshCallback(swipeRefreshLayout, false);
            callCachedData(view);
        }
        // This returns the newly queued call, or the caller's call unchanged when data came from
        // the cache, so the caller always holds the latest request it can cancel.
        return call;
    }

    @Override
    public void callCachedData(final View rootView) {
        EndpointWrapper endpointWrapper = new EndpointWrapper();
        HttpUrl attendanceUrl = HttpUrl.parse(endpointWrapper.getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
        getCache(rootView.getContext(), attendanceUrl, endpointType).getResponse();
        // Going through applyData means the offline check there still chooses between the normal
        // adapter and the NO_INTERNET one.
        applyData(rootView, getCache(rootView.getContext(), attendanceUrl, endpointType));
    }

    @Override
    public void notifyAdapter(Object response, Context context) {
        try {
            // A response of another type is logged and ignored.
            AttendanceEndpoint attendanceEndpoint = (AttendanceEndpoint) response;
            if (null != rootView)
                applyData(rootView, attendanceEndpoint);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCountlyName(Context context) {
        CountlyWrapper countlyWrapper = new CountlyWrapper();
        String result = null;
        if (countlyWrapper.isCountlyAvailable(context)) {
            // JUSTIFIED and UNJUSTIFIED each get their own resource, and any other endpointType
            // gets the dashboard one. The result stays null when the wrapper reports the service
            // unavailable.
            result = context.getString(endpointType == JUSTIFIED ? R.string.countly_attendance_justified : endpointType == UNJUSTIFIED ? R.string.countly_attendance_unjustified : R.string.countly_attendance_dashboard);
        }
        return result;
    }

    /**
     * Runs on the UI thread and picks the adapter in this order. An empty filtered list gets a
     * RESPONSE_NULL adapter with a subtitle. Offline gets a NO_INTERNET adapter with the
     * timestamp. A changed list gets a new adapter. An equal list is rebound only when a
     * NullAdapter is showing. The first run gets a new adapter.
     */
    private void applyData(final View rootView, final AttendanceEndpoint attendanceEndpoint) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        Activity activity = (Activity) rootView.getContext();
        activity.runOnUiThread(() -> {
            if (null != recyclerView) {
                responseJob = filterResponse(attendanceEndpoint.getResponse(), rootView.getContext());
                RecyclerView.Adapter adapterToSet;
                if (responseJob.isEmpty()) {
                    String subTitle = rootView.getContext().getString(R.string.no_attendance_not_justified);
                    // The subtitle defaults to the not-justified message. It switches when the
                    // display name equals the justified string, or the dashboard not-justified
                    // string.
                    if (getName(rootView.getContext()).equals(rootView.getContext().getString(R.string.justified)))
                        subTitle = rootView.getContext().getString(R.string.no_attendance);
                    else if (getName(rootView.getContext()).equals(rootView.getContext().getString(R.string.not_justified_dashboard)))
                        subTitle = rootView.getContext().getString(R.string.no_attendance_not_justified_dashboard);
                    adapter = new AttendanceAdapter(responseJob, rootView.getContext(), Tools.RESPONSE_NULL, subTitle);
                    adapterToSet = adapter;
                } else if (!NetworkUtils.isOnline(rootView.getContext())) {
                    adapter = new AttendanceAdapter(responseJob, rootView.getContext(), Tools.NO_INTERNET, attendanceEndpoint.getTimestamp());
                    adapterToSet = adapter;
                } else if (null != adapter) {
                    // Uses List.equals, so the adapter is replaced only when the elements differ
                    // in order or equality.
                    if (!adapter.getAttendanceResponses().equals(responseJob)) {
                        adapter = new AttendanceAdapter(responseJob, rootView.getContext());
                        adapterToSet = adapter;
                    } else if (recyclerView.getAdapter() instanceof NullAdapter)
                        adapterToSet = adapter;
                    else
                        adapterToSet = null;
                } else {
                    adapter = new AttendanceAdapter(responseJob, rootView.getContext());
                    adapterToSet = adapter;
                }

                // A null value leaves the RecyclerView's current adapter untouched.
                if (null != adapterToSet) {
                    recyclerView.setAdapter(adapterToSet);
                }
            }
        });
    }

    /**
     * Keeps justified records when getName equals the justified string, and unjustified ones
     * otherwise; empty input gives an empty list. Example: for records [J, U, U], the justified
     * view gets [J] and any other name gets [U, U].
     */
    private List<AttendanceResponse> filterResponse(List<AttendanceResponse> attendanceResponses, Context context) {
        List<AttendanceResponse> attendanceJustified = new ArrayList<>();
        for (AttendanceResponse attendanceResponse : attendanceResponses) {
            if (getName(context).equals(context.getString(R.string.justified))) {
                if (attendanceResponse.getJustified())
                    attendanceJustified.add(attendanceResponse);
            } else {
                if (!attendanceResponse.getJustified())
                    attendanceJustified.add(attendanceResponse);
            }
        }

        return attendanceJustified;
    }

    public List<AttendanceResponse> getResponse() {
        return response == null ? new ArrayList<>() : response;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    /**
     * Unlike applyData, this always sets a new adapter and refreshes the badge. A non-empty list
     * is shown with the NO_INTERNET state and the cached timestamp, whatever the current
     * connectivity.
     */
    private void applyDataFailure(final View rootView, final List<AttendanceResponse> response, final String timestamp) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        Activity activity = (Activity) rootView.getContext();
        activity.runOnUiThread(() -> {
            if (null != recyclerView) {
                responseJob = filterResponse(response, rootView.getContext());
                updateBadge(rootView.getContext());
                if (responseJob.isEmpty()) {
                    String subTitle = rootView.getContext().getString(R.string.no_attendance_not_justified);
                    if (getName(rootView.getContext()).equals(rootView.getContext().getString(R.string.justified)))
                        subTitle = rootView.getContext().getString(R.string.no_attendance);
                    else if (getName(rootView.getContext()).equals(rootView.getContext().getString(R.string.not_justified_dashboard)))
                        subTitle = rootView.getContext().getString(R.string.no_attendance_not_justified_dashboard);
                    adapter = new AttendanceAdapter(responseJob, rootView.getContext(), Tools.RESPONSE_NULL, subTitle);
                } else
                    adapter = new AttendanceAdapter(responseJob, rootView.getContext(), Tools.NO_INTERNET, timestamp);

                recyclerView.setAdapter(adapter);
            }
        });
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        // Compares only the three JSON fields, matching hashCode; transient fields and the adapter
        // are ignored.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttendanceEndpoint that = (AttendanceEndpoint) o;

        if (response != null ? !response.equals(that.response) : that.response != null)
            return false;
        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        return timestamp != null ? timestamp.equals(that.timestamp) : that.timestamp == null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(response, state, timestamp);
    }

    @Override
    public String toString() {
        return "AttendanceEndpoint{" +
                "response=" + response +
                ", title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                '}';
    }
}
