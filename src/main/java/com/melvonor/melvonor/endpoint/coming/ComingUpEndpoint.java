/*
 * Shows the coming-up part of the planning. It loads planning events through a Retrofit request or
 * from the on-device cache, keeps those that fall today or tomorrow, and lists them in a
 * RecyclerView under sticky day headers. callData picks the source. The request callback and
 * callCachedData pass events to sortData, or straight to applyDataFailure when the cache is empty;
 * sortData orders and clips the events and hands them to applyData for live data or
 * applyDataFailure for cached fallback data. The instance keeps the last adapter, header adapter
 * and header decoration so each redraw can swap them out, while comingRootView and cachePlanning
 * are set only when callData takes the network path.
 */
package com.melvonor.melvonor.endpoint.coming;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.BuildConfig;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.coming.adapter.ComingUpAdapter;
import com.melvonor.melvonor.endpoint.coming.adapter.HeaderAdapter;
import com.melvonor.melvonor.endpoint.planning.DashboardEndpointPlanning;
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint;
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;
import com.melvonor.melvonor.endpoint.planning.job.PlanningUpdate;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.ComingUpWrapper;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.melvonor.kevinvivor.stickyheader.StickyHeadersItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Endpoint of coming up's section.
 */
public class ComingUpEndpoint implements Endpoint<PlanningEndpoint> {

    /**
     * Name of planning's endpoint (used for cache).
     */
    private static final String ENDPOINT_NAME = "planning";
    /**
     * Log tag.
     */
    private static final String TAG = "ComingUpEndpoint";
    /**
     * Resource id of the section's name.
     */
    public static final Integer NAME = R.string.section_comingup;
    /**
     * Ade's planning cache.
     */
    private transient PlanningEndpoint cachePlanning;
    /**
     * Root view of the section, kept once the API has been called.
     */
    private transient View comingRootView;
    /**
     * Sticky header adapter.
     */
    private HeaderAdapter headerAdapter;
    /**
     * Sticky headers decoration of the recyclerview.
     */
    private StickyHeadersItemDecoration overlay;
    /**
     * Adapter for recyclerview.
     */
    private ComingUpAdapter adapter;

    @Override
    public String getName(Context context) {
        return context.getString(R.string.section_comingup);
    }

    /**
     * The position is ignored, so every page of this section gets the same title as the
     * one-argument overload.
     */
    @Override
    public String getName(Context context, int position) {
        return context.getString(R.string.section_comingup);
    }

    /**
     * Search is off for this section, which is why setupAdapterFilter further down has nothing to
     * filter and is left empty.
     */
    @Override
    public Boolean canSearch() {
        return false;
    }

    /**
     * No floating action button is set up for this section.
     */
    @Override
    public void initFab(MelvonorActivity activity) {
    }

    /**
     * Builds the planning request through PlanningWrapper; callData calls it with the application
     * context and a service from a freshly built Retrofit instance.
     */
    @Override
    public Call<PlanningEndpoint> get(Context context, EndpointInterface service) {
        return PlanningWrapper.getCallPlanning(context, service);
    }

    /**
     * Returns the handler for the planning request. A 2xx response shows the fresh events, while a
     * non-2xx response and a transport failure both fall back to the cache stored under the same
     * request URL. Each path ends by telling the swipe-to-refresh widget whether the load
     * succeeded, so the spinner is stopped in every case.
     */
    @Override
    public Callback<PlanningEndpoint> objectCallback(final View rootView) {
        return new Callback<PlanningEndpoint>() {
            @Override
            public void onResponse(Call<PlanningEndpoint> call, final Response<PlanningEndpoint> response) {
                // Responses negative with code 4XX, 5XX
                if (response.isSuccessful()) {

                    // The same events also go to DashboardEndpointPlanning.applyData, so one
                    // request feeds both views.
                    DashboardEndpointPlanning.applyData(rootView, response.body().getResponse());
                    // cachePlanning is the snapshot read in callData before the request was sent,
                    // so the old and new planning can be compared here; with no snapshot there is
                    // nothing to compare against.
                    if (BuildConfig.ENABLE_REFRESH_ON_DISPLAY && cachePlanning != null) {
                        new PlanningUpdate(rootView.getContext()).notifyPlanningChange(cachePlanning, response.body());
                    }
                    // Runs only on a first load, when no planning was cached before this request.
                    if (cachePlanning == null && response.body() != null)
                        PlanningUpdate.prepareAlarmVisio(response.body().getResponse(), rootView.getContext());
                    Handler handler = new Handler();
                    // Sorting is posted to the message queue of the thread running this callback
                    // rather than done inline. The raw body timestamp is passed with failed=false,
                    // so applyData shows it only if the device is offline.
                    handler.post(() -> sortData(rootView, response.body().getResponse(), response.body().getTimestamp(), false));
                } else {
                    // The cache key is the URL of the request that just completed, which callData
                    // builds as the base URL plus "planning".
                    PlanningEndpoint cache = PlanningEndpoint.getCache(rootView.getContext(), call.request().url());
                    DashboardEndpointPlanning.applyData(rootView, cache.getResponse());

                    String strTimestamp = cache.getTimestamp();
                    String timestamp;
                    try {
                        // The cached timestamp is parsed with the same pattern used for event
                        // dates and shown as day plus short month name after the last_update text;
                        // an unparsable value gives last_update followed by the unknown text.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
                        Date myDate = simpleDateFormat.parse(strTimestamp);
                        SimpleDateFormat timeFormat = new SimpleDateFormat("d MMM", Locale.getDefault());
                        timestamp = rootView.getContext().getText(R.string.last_update) + " " + timeFormat.format(myDate);
                    } catch (ParseException e) {
                        timestamp = rootView.getContext().getText(R.string.last_update) + " " + rootView.getContext().getText(R.string.unknown);
                    }

                    // List.equals compares contents, so this holds exactly when the cached list is
                    // empty; the empty lists still go to applyDataFailure so the timestamp and the
                    // no_coming_up notice are shown.
                    if (cache.getResponse().equals(new ArrayList<PlanningResponse>())) {
                        List<PlanningResponse> lisResponse = new ArrayList<>();
                        List<String> headerDate = new ArrayList<>();
                        List<String> headerText = new ArrayList<>();
                        applyDataFailure(rootView, lisResponse, headerDate, headerText, timestamp);
                    } else {
                        // failed=true sends the filtered cache through applyDataFailure, which
                        // always uses the no-internet adapter mode.
                        sortData(rootView, cache.getResponse(), timestamp, true);
                    }
                }
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                UiWrapper guiWrapper = new UiWrapper();
                // Passes the response's success flag, so a non-2xx response stops the refresh as
                // failed even though cached data was drawn.
                guiWrapper.swipeRefreshCallback(swipeRefreshLayout, response.isSuccessful());
            }

            @Override
            public void onFailure(Call<PlanningEndpoint> call, Throwable throwable) {
                // Same fallback as the non-2xx branch above: cached events, formatted timestamp,
                // then either an empty fallback view or the filtered cached list.
                PlanningEndpoint cache = PlanningEndpoint.getCache(rootView.getContext(), call.request().url());
                DashboardEndpointPlanning.applyData(rootView, cache.getResponse());
                String strTimestamp = cache.getTimestamp();
                String timestamp;
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
                    Date myDate = simpleDateFormat.parse(strTimestamp);
                    SimpleDateFormat timeFormat = new SimpleDateFormat("d MMM", Locale.getDefault());
                    timestamp = rootView.getContext().getText(R.string.last_update) + " " + timeFormat.format(myDate);
                } catch (ParseException e) {
                    timestamp = rootView.getContext().getText(R.string.last_update) + " " + rootView.getContext().getText(R.string.unknown);
                }
                if (cache.getResponse().equals(new ArrayList<PlanningResponse>())) {
                    List<PlanningResponse> lisResponse = new ArrayList<>();
                    List<String> headerDate = new ArrayList<>();
                    List<String> headerText = new ArrayList<>();
                    applyDataFailure(rootView, lisResponse, headerDate, headerText, timestamp);
                } else {
                    sortData(rootView, cache.getResponse(), timestamp, true);
                }
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                UiWrapper guiWrapper = new UiWrapper();
                // A transport failure always reports an unsuccessful refresh.
                guiWrapper.swipeRefreshCallback(swipeRefreshLayout, false);
            }
        };
    }

    /**
     * Decides whether to hit the network and returns the call in use: a new enqueued request, or
     * the access_token_call passed in, unchanged, when the cache is served instead. The request is
     * made when Tools.checkCacheTime returns true for the planning endpoint or when the cached
     * list for the planning URL is empty.
     */
    @Override
    public Call callData(View rootView, Config configuration, Fragment activity, Call access_token_call) {

        // This URL must match the one the request below uses, because the cache is looked up by
        // request URL.
        HttpUrl urlCache = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME)
                + ENDPOINT_NAME);
        // Verify if need to call the API
        if (Tools.checkCacheTime(rootView.getContext(), ENDPOINT_NAME) ||
                PlanningEndpoint.getCache(rootView.getContext(), urlCache).getResponse().isEmpty()) {

            String baseUrl = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
            OkHttpClient okHttpClient = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
            // Kept so notifyAdapter can redraw later; it is assigned only on this network path.
            comingRootView = rootView;
            HttpUrl url = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME)
                    + ENDPOINT_NAME);
            // Snapshot of the planning before the request, or null when nothing is cached; the
            // callback uses it to detect a first load and to compare old and new data.
            cachePlanning = PlanningEndpoint.getCacheOrNull(rootView.getContext(), url);
            // A new Retrofit instance is built for each request, using the endpoint-specific
            // OkHttp client and the Gson converter.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            EndpointInterface service = retrofit.create(EndpointInterface.class);
            // The incoming call is replaced by the new request, which runs asynchronously; its
            // result arrives through objectCallback.
            access_token_call = this.get(rootView.getContext().getApplicationContext(), service);
            access_token_call.enqueue(objectCallback(rootView));
        } else {
            // Update widget (swipe refresh)
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
            // The cache path still stops the swipe-to-refresh indicator, passing false, before
            // redrawing from the cache.
            UiWrapper guiWrapper = new UiWrapper();
            guiWrapper.swipeRefreshCallback(swipeRefreshLayout, false);
            callCachedData(rootView);
        }

        return access_token_call;
    }

    @Override
    public void callCachedData(final View rootView) {
        // On a later turn of the current thread's queue, reads the cache for the planning URL and
        // shows it as live data (failed=false) with the raw cached timestamp. The cache is read
        // twice, once for the events and once for the timestamp.
        Handler handler = new Handler();
        handler.post(() -> {
            HttpUrl url = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME)
                    + ENDPOINT_NAME);
            sortData(rootView, PlanningEndpoint.getCache(rootView.getContext(), url).getResponse(), PlanningEndpoint.getCache(rootView.getContext(), url).getTimestamp(), false);
        });
    }

    @Override
    public void setupAdapterFilter(String query) {

    }

    /**
     * Redraws the section from a planning model pushed from elsewhere. It needs comingRootView,
     * set only when callData took the network path, and reads the adapter built by an earlier
     * display pass. If that adapter's first row is a data row, the model is shown as live data;
     * otherwise it is shown the fallback way through applyDataFailure with a formatted timestamp.
     */
    @Override
    public void notifyAdapter(Object model, Context context) {
        if (comingRootView != null) {
            // The cast assumes callers pass a PlanningEndpoint.
            PlanningEndpoint planningEndpoint = (PlanningEndpoint) model;
            if (adapter.getItemViewType(0) == Tools.TYPE_DATA) {
                sortData(comingRootView, planningEndpoint.getResponse(), planningEndpoint.getTimestamp(), false);
            } else {
                // Same timestamp formatting as in the request callback.
                String strTimestamp = planningEndpoint.getTimestamp();
                String timestamp;
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
                    Date myDate = simpleDateFormat.parse(strTimestamp);
                    SimpleDateFormat timeFormat = new SimpleDateFormat("d MMM", Locale.getDefault());
                    timestamp = comingRootView.getContext().getText(R.string.last_update) + " " + timeFormat.format(myDate);
                } catch (ParseException e) {
                    timestamp = comingRootView.getContext().getText(R.string.last_update) + " " + comingRootView.getContext().getText(R.string.unknown);
                }
                if (planningEndpoint.getResponse().equals(new ArrayList<PlanningResponse>())) {
                    List<PlanningResponse> lisResponse = new ArrayList<>();
                    List<String> headerDate = new ArrayList<>();
                    List<String> headerText = new ArrayList<>();
                    applyDataFailure(comingRootView, lisResponse, headerDate, headerText, timestamp);
                } else {
                    sortData(comingRootView, planningEndpoint.getResponse(), timestamp, true);
                }
            }
        }
    }

    @Override
    public String getCountlyName(Context context) {
        // Gives null when Countly is unavailable, otherwise the dashboard planning label.
        if (new CountlyWrapper().isCountlyAvailable(context)) {
            return context.getString(R.string.countly_dashboard_planning);
        } else return null;
    }

    /**
     * Sort data as right section.
     *
     * @param rootView View for dashboard.
     * @param planning PlanningResponse data from Ade API.
     * @param timestamp Timestamp of the data's source.
     * @param failed If true, data returned from the cache, otherwise, from the API.
     */
    private void sortData(final View rootView, List<PlanningResponse> planning, String timestamp, boolean failed) {
        // One formatter serves both the sort and the filtering loop. The pattern carries a numeric
        // zone offset, so parsed instants do not depend on the formatter's zone; the loop later
        // sets that zone to each event's zone for formatting clipped times.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
        // Sorts the given list in place by start instant, then by end instant for equal starts.
        // Passing through a Calendar in the event's zone leaves the millisecond values, and so the
        // order, unchanged. If any of the four strings fails to parse, the pair compares as equal.
        Collections.sort(planning, (item1, item2) -> {
            try {
                Calendar dateStart1 = Calendar.getInstance(TimeZone.getTimeZone(item1.getTimezone()));
                Date dS1 = simpleDateFormat.parse(item1.getDtstart());
                dateStart1.setTimeInMillis(dS1.getTime());

                Calendar dateStart2 = Calendar.getInstance(TimeZone.getTimeZone(item2.getTimezone()));
                Date dS2 = simpleDateFormat.parse(item2.getDtstart());
                dateStart2.setTimeInMillis(dS2.getTime());

                Calendar dateEnd1 = Calendar.getInstance(TimeZone.getTimeZone(item1.getTimezone()));
                Date dE1 = simpleDateFormat.parse(item1.getDtend());
                dateEnd1.setTimeInMillis(dE1.getTime());

                Calendar dateEnd2 = Calendar.getInstance(TimeZone.getTimeZone(item2.getTimezone()));
                Date dE2 = simpleDateFormat.parse(item2.getDtend());
                dateEnd2.setTimeInMillis(dE2.getTime());

                // Example: two events starting at the same instant and ending at 10:00 and 11:00
                // sort with the 10:00 one first.
                int result = Long.compare(dateStart1.getTimeInMillis(), dateStart2.getTimeInMillis());
                if (result == 0){
                    return Long.compare(dateEnd1.getTimeInMillis(), dateEnd2.getTimeInMillis());
                }
                else return result;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        });

        // Today's and tomorrow's events, header texts and header dates are collected in separate
        // lists and joined after the loop, today first.
        List<PlanningResponse> listTodayTemp = new ArrayList<>();
        List<String> listHeaderDate = new ArrayList<>();
        List<String> listHeaderText = new ArrayList<>();

        List<PlanningResponse> listTomorrowTemp = new ArrayList<>();
        List<String> listHeaderDateTomorrow = new ArrayList<>();
        List<String> listHeaderTextTomorrow = new ArrayList<>();

        for (PlanningResponse event : planning) {
            try {
                Calendar tomorrow;
                // tomorrow is the current moment in the event's zone moved one day ahead and set
                // to its last millisecond; only its day of year and year are read below.
                tomorrow = Calendar.getInstance(TimeZone.getTimeZone(event.getTimezone()));
                tomorrow.add(Calendar.DATE, 1);
                tomorrow.set(Calendar.HOUR_OF_DAY, 23);
                tomorrow.set(Calendar.MINUTE, 59);
                tomorrow.set(Calendar.SECOND, 59);
                tomorrow.set(Calendar.MILLISECOND, 999);
                Calendar startDate = Calendar.getInstance(TimeZone.getTimeZone(event.getTimezone()));
                Calendar endDate = Calendar.getInstance(TimeZone.getTimeZone(event.getTimezone()));
                // Later formatting of clipped start and end times uses this event's zone.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(event.getTimezone()));
                Date dS = simpleDateFormat.parse(event.getDtstart());
                Date dE = simpleDateFormat.parse(event.getDtend());
                startDate.setTimeInMillis(dS.getTime());
                endDate.setTimeInMillis(dE.getTime());

                // calendar is the current moment in the event's zone, and the day comparisons
                // below use DAY_OF_YEAR values from that zone.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(event.getTimezone()));

                // Skips the event unless it falls today or tomorrow. Today means the current day
                // lies between the start and end days, the end is still after now, and the start
                // is in the current year. Tomorrow means the next day lies between the start and
                // end days and the start is in tomorrow's year. Example on day 100 at 14:00: an
                // event on day 100 from 10:00 to 12:00 is skipped, having ended without reaching
                // day 101, while one on day 101 from 09:00 to 10:00 passes the tomorrow test.
                if ((calendar.get(Calendar.DAY_OF_YEAR) < startDate.get(Calendar.DAY_OF_YEAR)
                        || calendar.get(Calendar.DAY_OF_YEAR) > endDate.get(Calendar.DAY_OF_YEAR)
                        || !endDate.getTime().after(calendar.getTime())
                        || startDate.get(Calendar.YEAR) != calendar.get(Calendar.YEAR))
                        && (calendar.get(Calendar.DAY_OF_YEAR) + 1 < startDate.get(Calendar.DAY_OF_YEAR)
                        || calendar.get(Calendar.DAY_OF_YEAR) + 1 > endDate.get(Calendar.DAY_OF_YEAR)
                        || startDate.get(Calendar.YEAR) != tomorrow.get(Calendar.YEAR))) {
                    continue;
                }

                // Header date text in the event's zone: day name, day and short month name in the
                // default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
                dateFormat.setTimeZone(TimeZone.getTimeZone(event.getTimezone()));

                // Today
                if (calendar.get(Calendar.DAY_OF_YEAR) >= startDate.get(Calendar.DAY_OF_YEAR)) {
                    // Reached when the event started today or earlier; a today header text and
                    // date are added for this event. The clipped times below are written to the
                    // copy from event.clone(), not to event.
                    listHeaderText.add(rootView.getContext().getResources().getString(R.string.today));
                    listHeaderDate.add(dateFormat.format(calendar.getTime()));
                    PlanningResponse temp = event.clone();
                    // An event that began on an earlier day is shown starting at midnight of the
                    // current day; one running from day 99 to day 100 gets its start moved to
                    // 00:00 of day 100.
                    if (calendar.get(Calendar.DAY_OF_YEAR) > startDate.get(Calendar.DAY_OF_YEAR)) {
                        Calendar calStart = Calendar.getInstance();
                        calStart.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
                        calStart.set(Calendar.HOUR_OF_DAY, 0);
                        calStart.set(Calendar.MINUTE, 0);
                        calStart.set(Calendar.SECOND, 0);
                        calStart.set(Calendar.MILLISECOND, 0);
                        temp.dtstart = simpleDateFormat.format(calStart.getTime());
                    }
                    // An event ending on a later day is shown ending at 23:59:59.999 of the
                    // current day.
                    if (calendar.get(Calendar.DAY_OF_YEAR) < endDate.get(Calendar.DAY_OF_YEAR)) {
                        Calendar calEnd = Calendar.getInstance();
                        calEnd.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
                        calEnd.set(Calendar.HOUR_OF_DAY, 23);
                        calEnd.set(Calendar.MINUTE, 59);
                        calEnd.set(Calendar.SECOND, 59);
                        calEnd.set(Calendar.MILLISECOND, 999);
                        temp.dtend = simpleDateFormat.format(calEnd.getTime());
                    }
                    // Event in progress
                    if (calendar.get(Calendar.DAY_OF_YEAR) == startDate.get(Calendar.DAY_OF_YEAR)) {
                        // For an event starting today, the copy is added only when
                        // ComingUpWrapper.comingUpEventNow accepts the current time against the
                        // start and end.
                        if (new ComingUpWrapper().comingUpEventNow(calendar, startDate, endDate)) {
                            listTodayTemp.add(temp);
                        }
                    }
                    // Future events and events started on an earlier day
                    else if ((calendar.get(Calendar.DAY_OF_YEAR) + 1 <= startDate.get(Calendar.DAY_OF_YEAR)
                            && calendar.get(Calendar.DAY_OF_YEAR) + 1 >= startDate.get(Calendar.DAY_OF_YEAR))
                            || calendar.get(Calendar.DAY_OF_YEAR) > startDate.get(Calendar.DAY_OF_YEAR)) {
                        // Since this block requires the current day to be on or after the start
                        // day, the event is added here when it began on an earlier day.
                        listTodayTemp.add(temp);
                    }
                }
                // Tomorrow
                if (tomorrow.get(Calendar.DAY_OF_YEAR) <= endDate.get(Calendar.DAY_OF_YEAR)) {
                    // Reached when the event lasts at least until tomorrow, so an event running
                    // from today into tomorrow is listed under both days. The header date comes
                    // from a fresh Calendar one day ahead in the event's zone.
                    Calendar tomCal = Calendar.getInstance(TimeZone.getTimeZone(event.getTimezone()));
                    tomCal.add(Calendar.DATE, 1);
                    listHeaderTextTomorrow.add(rootView.getContext().getResources().getString(R.string.tomorrow));
                    listHeaderDateTomorrow.add(dateFormat.format(tomCal.getTime()));
                    PlanningResponse temp = event.clone();
                    // As for today, the copy is clipped to start at 00:00 of tomorrow if it began
                    // earlier, and to end at 23:59:59.999 of tomorrow if it ends later.
                    if (tomorrow.get(Calendar.DAY_OF_YEAR) > startDate.get(Calendar.DAY_OF_YEAR)) {
                        Calendar calStart = Calendar.getInstance();
                        calStart.set(Calendar.DAY_OF_YEAR, tomorrow.get(Calendar.DAY_OF_YEAR));
                        calStart.set(Calendar.HOUR_OF_DAY, 0);
                        calStart.set(Calendar.MINUTE, 0);
                        calStart.set(Calendar.SECOND, 0);
                        calStart.set(Calendar.MILLISECOND, 0);
                        temp.dtstart = simpleDateFormat.format(calStart.getTime());
                    }
                    if (tomorrow.get(Calendar.DAY_OF_YEAR) < endDate.get(Calendar.DAY_OF_YEAR)) {
                        Calendar calEnd = Calendar.getInstance();
                        calEnd.set(Calendar.DAY_OF_YEAR, tomorrow.get(Calendar.DAY_OF_YEAR));
                        calEnd.set(Calendar.HOUR_OF_DAY, 23);
                        calEnd.set(Calendar.MINUTE, 59);
                        calEnd.set(Calendar.SECOND, 59);
                        calEnd.set(Calendar.MILLISECOND, 999);
                        temp.dtend = simpleDateFormat.format(calEnd.getTime());
                    }
                    // Unlike the today branch, every event reaching this block is added.
                    listTomorrowTemp.add(temp);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Tomorrow's headers and events are appended after today's, giving single lists in display
        // order.
        listHeaderText.addAll(listHeaderTextTomorrow);
        listHeaderDate.addAll(listHeaderDateTomorrow);
        listTodayTemp.addAll(listTomorrowTemp);
        // failed selects the fallback display meant for cached data; otherwise the live display is
        // used.
        if (failed) {
            applyDataFailure(rootView, listTodayTemp, listHeaderDate, listHeaderText, timestamp);
        } else {
            applyData(rootView, listTodayTemp, listHeaderDate, listHeaderText, timestamp);
        }
    }

    /**
     * Display data on recyclerview associate to the section "Coming up".
     *
     * Note: this method is the success version (response from API).
     *
     * @param rootView View for dashboard.
     * @param response List of events (sorted previously with date & day).
     * @param headerDate Header dates (according to events dates).
     * @param headerText Header's dates text, example : "today", "tomorrow"
     * @param timestamp Timestamp of the data's source.
     */
    private void applyData(final View rootView, final List<PlanningResponse> response, final List<String> headerDate, final List<String> headerText, final String timestamp) {
        // The view lookup happens on the calling thread, but adapter and decoration changes are
        // posted to the view's thread; a missing recycler_view makes the whole update do nothing.
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        rootView.post(() -> {
            if (recyclerView != null) {
                // Three adapter modes: an empty list shows the no_coming_up message, a non-empty
                // list while offline shows the timestamp in no-internet mode, and otherwise the
                // events are shown normally. Both non-normal modes put the header adapter in
                // RESPONSE_NULL mode.
                if (response.isEmpty()) {
                    adapter = new ComingUpAdapter(response, Tools.RESPONSE_NULL, rootView.getContext().getString(R.string.no_coming_up), rootView.getContext());
                    headerAdapter = new HeaderAdapter(headerDate, headerText, Tools.RESPONSE_NULL);
                } else {
                    if (!NetworkUtils.isOnline(rootView.getContext())) {
                        adapter = new ComingUpAdapter(response, Tools.NO_INTERNET, timestamp, rootView.getContext());
                        headerAdapter = new HeaderAdapter(headerDate, headerText, Tools.RESPONSE_NULL);
                    } else {
                        adapter = new ComingUpAdapter(response, rootView.getContext());
                        headerAdapter = new HeaderAdapter(headerDate, headerText);
                    }
                }

                // if overlay != null, this overlay will be deleted (otherwise some overlays overlay on this one)
                if (overlay != null) {
                    // The previous sticky-header decoration is removed first; without this, each
                    // redraw would stack another decoration on the old ones.
                    recyclerView.removeItemDecoration(overlay);
                }

                // Définition de la recyclerView
                overlay = new StickyHeadersItemDecoration.Builder()
                        .adapter(adapter)
                        .recyclerView(recyclerView)
                        .headersAdapter(headerAdapter)
                        .isSticky(true)
                        .build();
                // The new decoration is tied to the new adapter and header adapter, so both must
                // be built before it.
                recyclerView.addItemDecoration(overlay);
                Handler handler = new Handler();
                // The adapter is attached 100 ms after the decoration, through a Handler on the
                // thread running this posted task.
                handler.postDelayed(() -> recyclerView.setAdapter(adapter), 100);
            }
        });
    }

    /**
     * Display data (at least the timestamp) on recyclerview associate to the section "Coming up".
     *
     * Note: this method is the failure version (response from cache).
     *
     * @param rootView View for dashboard.
     * @param response List of events (sorted previously with date & day).
     * @param headerDate Header dates (according to events dates).
     * @param headerText Header's dates text, example : "today", "tomorrow"
     * @param timestamp Timestamp of the data's source.
     */
    private void applyDataFailure(final View rootView, final List<PlanningResponse> response, final List<String> headerDate, final List<String> headerText, String timestamp) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // For an empty list the no_coming_up message is appended on a new line, so the shown text
        // carries both the last-update line and the empty notice.
        if (response.isEmpty()) {
            timestamp += "\n" + rootView.getContext().getString(R.string.no_coming_up);
        }
        // Copied into a final local because the anonymous Runnable below can only capture
        // effectively final variables.
        final String finalTimestamp = timestamp;
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    // Always no-internet mode, whatever the list holds, with the header adapter in
                    // RESPONSE_NULL mode.
                    adapter = new ComingUpAdapter(response, Tools.NO_INTERNET, finalTimestamp, rootView.getContext());
                    headerAdapter = new HeaderAdapter(headerDate, headerText, Tools.RESPONSE_NULL);

                    // if overlay != null, this overlay will be deleted (otherwise some overlays overlay on this one)
                    if (overlay != null) {
                        recyclerView.removeItemDecoration(overlay);
                    }

                    // Définition de la recyclerView
                    overlay = new StickyHeadersItemDecoration.Builder()
                            .adapter(adapter)
                            .recyclerView(recyclerView)
                            .headersAdapter(headerAdapter)
                            .isSticky(true)
                            .build();
                    recyclerView.addItemDecoration(overlay);
                    Handler handler = new Handler();
                    // Same decoration swap and delayed adapter attach as in applyData.
                    handler.postDelayed(() -> recyclerView.setAdapter(adapter), 100);
                }
            }
        });
    }
}
