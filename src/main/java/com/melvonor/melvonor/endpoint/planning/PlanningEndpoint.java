/*
 * Fetches a planning of dated events over HTTP, caches it, and shows one day of it in a DayView
 * and its event days in a calendar picker in the app bar. callData reads the stored copy into
 * cachePlanning, then enqueues the Retrofit call. The callback renders the fresh body for
 * dateSelected, or today when it is empty, and falls back to the cached copy on any error.
 * applyData and applyDataFailure fill both widgets; a calendar tap refilters the same list and
 * redraws the day, and a tap on an event opens a detail screen through an Intent after a
 * background transition. The instance holds dateSelected, the last root view, the cached copy and
 * the click-debounce time, and a static Snackbar is shared by every instance.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.BuildConfig;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.planning.adapter.LocationId;
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;
import com.melvonor.melvonor.endpoint.planning.job.PlanningUpdate;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.image.scale.CenterCropImageBuilder;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper;
import com.melvonor.gouvinb.calendarview.CalendarPickerViewPager;
import com.melvonor.gouvinb.dayview.DayView;
import com.melvonor.gouvinb.dayview.DayViewEvent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import ly.count.android.sdk.Countly;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts both as the Gson model of the planning payload (the annotated fields) and as the Endpoint
 * that loads and draws it. The transient fields are skipped by Gson, so the cached copy and the
 * root view are never serialized with the payload.
 */
public class PlanningEndpoint implements Endpoint<PlanningEndpoint> {
    @Expose
    @SerializedName("school")
    public String school;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("timestamp")
    public String timestamp;
    /**
     * May be null after parsing; callers read it through getResponse, which gives an empty list in
     * that case.
     */
    @Expose
    @SerializedName("response")
    public List<PlanningResponse> response;
    /**
     * A missing value counts as available, see getPlanningAvailable.
     */
    @Expose
    @SerializedName("planning_available")
    public Boolean planningAvailable;
    public final static String ENDPOINT_NAME = "planning";
    private static final String TAG = "PlanningEndpoint";
    public static final Integer NAME = R.string.section_planning;
    /**
     * Static, so one Snackbar is shared by all instances; applyData dismisses it before drawing a
     * non-empty planning, and each message replaces the reference.
     */
    public static Snackbar snackbar;

    /**
     * Copy read from the cache before each network call. In onResponse, null means there was no
     * earlier copy, which is when alarms are prepared; notifyAdapter replaces it with the object
     * it receives.
     */
    private transient PlanningEndpoint cachePlanning;
    /**
     * Set only by callData; until then notifyAdapter does nothing.
     */
    private transient View rootViewPlanning;
    private Boolean loaded = false;
    /**
     * Empty means today. Otherwise it must parse with dateFormat; when it doesn't, the
     * ParseException is logged and that render is skipped.
     */
    private String dateSelected = "";
    /**
     * Pattern shared by dtstart, dtend, the timestamp and dateSelected, with a numeric zone offset
     * at the end.
     */
    private static String dateFormat = "yyyy-MM-dd HH:mm:ss Z";
    private String urlFakeImg = "http://fr.web.img6.acsta.net/newsv7/17/08/03/11/16/161230.jpg";
    /**
     * Starts at construction time, so a tap within the first second after construction is also
     * dropped.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * Minimum gap in milliseconds between two handled event taps: taps at t and t + 400 ms handle
     * only the first, because 400 < 1000.
     */
    private static final long CLICK_TIME_INTERVAL = 1000;

    /**
     * Map of url downloads
     */
    private Map<String, Bitmap> listUrl = new HashMap<>();

    /**
     * Opens the screen on the given day, written in dateFormat.
     */
    public PlanningEndpoint(String dateSelected) {
        this.dateSelected = dateSelected;
    }

    public PlanningEndpoint() {
    }

    /**
     * Never returns null: with no stored entry it gives an empty instance, which
     * getPlanningAvailable treats as available and getResponse as having no events.
     */
    public static PlanningEndpoint getCache(Context context, HttpUrl httpUrl) {
        PlanningEndpoint cache = getCacheOrNull(context, httpUrl);
        return (cache != null) ? cache : new PlanningEndpoint();
    }

    /**
     * The cached planning, or null when none is stored. A malformed cache gives an empty instance.
     */
    public static PlanningEndpoint getCacheOrNull(Context context, HttpUrl httpUrl) {
        // The entry is looked up by the full request URL together with the endpoint name, the same
        // key that callData and callCachedData build.
        String cache = CacheManager.getFromCache(context, httpUrl, ENDPOINT_NAME);
        try {
            return (cache != null) ? new Gson().fromJson(cache, PlanningEndpoint.class) : null;
        }catch (JsonSyntaxException e){
            return new PlanningEndpoint();
        }
    }

    /**
     * Formats the day with the planning date pattern in the default locale and title-cases it;
     * does nothing when no activity can be found from the context.
     */
    private static void updateTitle(Context rootView, Date dateSelected) {
        SimpleDateFormat sdf = new SimpleDateFormat(PlanningWrapper.dateFormatPlanning(), Locale.getDefault());
        AppCompatActivity activity = Tools.getActivity(rootView);
        if (activity != null) {
            activity.setTitle(Tools.toTitleCase(sdf.format(dateSelected.getTime())));
        }
    }

    /**
     * Returns the events that cover the given day.
     *
     * @param planningResponses all the events
     * @param dateRefenrece  the selected day
     * @return the events of the selected day
     */
    private static Collection<PlanningResponse> eventOfSelectedDay(List<PlanningResponse> planningResponses, Calendar dateRefenrece) {
        // An event matches when the reference day has the same year as its start and a day-of-year
        // between the start's and the end's. For example, start on day 40 and end on day 42 match
        // reference days 40, 41 and 42, but not 43.
        Collection<PlanningResponse> events = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            for (PlanningResponse planningResponse : planningResponses) {
                // Parsing gives an absolute instant; the calendar in the event's own zone turns it
                // into that zone's year and day numbers, while the reference day is read in its
                // own zone.
                Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone(planningResponse.getTimezone()));
                calStart.setTimeInMillis(sdf.parse(planningResponse.getDtstart()).getTime());

                Calendar calEnd = Calendar.getInstance(TimeZone.getTimeZone(planningResponse.getTimezone()));
                calEnd.setTimeInMillis(sdf.parse(planningResponse.getDtend()).getTime());

                if (dateRefenrece.get(Calendar.YEAR) == calStart.get(Calendar.YEAR) &&
                        dateRefenrece.get(Calendar.DAY_OF_YEAR) >= calStart.get(Calendar.DAY_OF_YEAR) &&
                        dateRefenrece.get(Calendar.DAY_OF_YEAR) <= calEnd.get(Calendar.DAY_OF_YEAR)) {
                    events.add(planningResponse);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return events;
    }

    /**
     * Returns "" instead of null, like getState and getTimestamp.
     */
    public String getSchool() {
        return (school == null) ? "" : school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getState() {
        return (state == null) ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getName(Context context) {
        return context.getString(NAME);
    }

    @Override
    public String getName(Context context, int pos) {
        return context.getString(NAME);
    }

    /**
     * No search on this screen; setupAdapterFilter is a no-op as well.
     */
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<PlanningEndpoint> get(Context context, EndpointInterface service) {
        return PlanningWrapper.getCallPlanning(context, service);
    }

    @Override
    public Callback<PlanningEndpoint> objectCallback(final View rootView) {
        return new Callback<PlanningEndpoint>() {
            @Override
            public void onResponse(Call<PlanningEndpoint> call, Response<PlanningEndpoint> response) {
                if (response.isSuccessful()) {
                    // The old and new plannings are compared only when the build flag is on and an
                    // earlier cached copy existed.
                    if (BuildConfig.ENABLE_REFRESH_ON_DISPLAY && cachePlanning != null) {
                        new PlanningUpdate(rootView.getContext())
                                .notifyPlanningChange(cachePlanning, response.body());
                    }
                    // Alarms for video events are prepared only on a first load, when nothing was
                    // cached before this call.
                    if (cachePlanning == null && response.body() != null) {
                        PlanningUpdate.prepareAlarmVisio(response.body().getResponse(), rootView.getContext());
                    }
                    // dateSelected is in dateFormat; empty means draw today.
                    if (!dateSelected.equals("")) {
                        //!\ Not empty
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                            applyData(rootView, response.body(), sdf.parse(dateSelected));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //EMPTY
                        applyData(rootView, response.body(), new Date());
                    }

                } else {
                    // Non-success status: the cached copy is drawn instead, with its own timestamp
                    // for the last-update message. getCache never returns null, so an empty
                    // instance stands in when nothing is stored.
                    applyDataFailure(rootView, getCache(rootView.getContext(),call.request().url()),getCache(rootView.getContext(),call.request().url()).getTimestamp());
                }

                // Posted so that the indicator change runs on the view's message queue after the
                // drawing above.
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh_planning);
                swipeRefreshLayout.post(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                });
            }

            @Override
            public void onFailure(Call<PlanningEndpoint> call, Throwable t) {
                // Transport failure, such as no network: same cache fallback as a non-success
                // status.
                applyDataFailure(rootView, getCache(rootView.getContext(),call.request().url()),getCache(rootView.getContext(),call.request().url()).getTimestamp());

                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh_planning);
                swipeRefreshLayout.post(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                });
            }
        };
    }

    @Override
    public Call callData(final View rootView, Config app, Fragment fragmentActivity, Call previousCall) {
        // The base URL comes from the endpoint name; the full URL is base plus endpoint name,
        // which is also the cache key.
        EndpointWrapper endpointWrapper = new EndpointWrapper();
        String baseUrl = endpointWrapper.getUrlByEndpoint(ENDPOINT_NAME);

        // Kept so that notifyAdapter can redraw later without a view of its own.
        rootViewPlanning = rootView;

        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
        HttpUrl httpUrl = HttpUrl.parse(endpointWrapper.getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
        // Read before the request is enqueued so that the callback can compare old and new data
        // and decide on alarms.
        cachePlanning = getCacheOrNull(rootView.getContext(), httpUrl);
        // A fresh Retrofit service per call, using the Gson converter and the endpoint-specific
        // OkHttp client.
        EndpointInterface service =
                new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build()
                        .create(EndpointInterface.class);
        Call<PlanningEndpoint> call = get(rootView.getContext().getApplicationContext(), service);
        // Asynchronous; the returned Call lets the caller cancel it.
        call.enqueue(objectCallback(rootView));
        return call;
    }

    @Override
    public void callCachedData(final View rootView) {
        EndpointWrapper endpointWrapper = new EndpointWrapper();
        HttpUrl httpUrl = HttpUrl.parse(endpointWrapper.getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
        if (!dateSelected.isEmpty()) {
            //!\ Not empty
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                applyData(rootView, getCache(rootView.getContext(), httpUrl), sdf.parse(dateSelected));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            //EMPTY
            applyData(rootView, getCache(rootView.getContext(), httpUrl), new Date());
        }
    }

    @Override
    public void notifyAdapter(Object object, Context context) {

        if (rootViewPlanning != null) {
            SwipeRefreshLayout swipeRefreshLayout = rootViewPlanning.findViewById(R.id.swipe_to_refresh_planning);
            swipeRefreshLayout.post(() -> {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setEnabled(true);
            });
            if (object != null) {
                // The new object becomes the reference copy for later comparisons.
                cachePlanning = (PlanningEndpoint) object;
                if (!dateSelected.equals("")) {
                    //!\ Not empty
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                        applyData(rootViewPlanning, cachePlanning, sdf.parse(dateSelected));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    //EMPTY
                    applyData(rootViewPlanning, cachePlanning, new Date());
                }
            }
            swipeRefreshLayout.post(() -> {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
            });
        }
    }

    /**
     * Three outcomes: planning unavailable gives one message, available but empty gives another,
     * otherwise the day is drawn. Errors from the widgets, such as a context that is not a
     * PrivateActivity, are logged so that the offline hint can still run.
     */
    private void applyData(final View rootView, final PlanningEndpoint data, Date dateSelected) {
        if (data.getPlanningAvailable()) {
            if (!data.getResponse().isEmpty()) {

                if (snackbar != null) {
                    snackbar.dismiss();
                }

                try {
                    //title shows the selected day
                    updateTitle(rootView.getContext(), dateSelected);
                    // The reference day uses the default time zone, while eventOfSelectedDay reads
                    // each event in its own zone.
                    Calendar dateRefenrece = Calendar.getInstance();
                    dateRefenrece.setTime(dateSelected);

                    prepareDayView(rootView, eventOfSelectedDay(data.getResponse(), dateRefenrece), dateSelected);
                    // The day view is filled before the picker, so a failure inside the picker
                    // still leaves the day drawn.
                    prepareCalendarPickerView(rootView, data.getResponse(), dateSelected);

                } catch (ClassCastException | NullPointerException e) {
                    Log.e(TAG, "applyData: " + e.getMessage());
                }

                // When offline, the data shown is the cached copy, so its timestamp is shown as
                // the last update.
                if (!NetworkUtils.isOnline(rootView.getContext())) {
                    String netMsg;
                    try {
                        // An empty or malformed timestamp throws ParseException, and the message
                        // then falls back to the bare no-internet text.
                        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).parse(data.getTimestamp());
                        SimpleDateFormat sdf = new SimpleDateFormat("d MMM", Locale.getDefault());
                        netMsg = rootView.getContext().getString(R.string.no_internet) + "\n" + rootView.getContext().getString(R.string.last_update) + " " + sdf.format(date);
                    } catch (ParseException e) {
                        netMsg = rootView.getContext().getString(R.string.no_internet);
                    }

                    snackbar = Tools.displaySnackBar(rootView, netMsg);
                }
            } else {
                snackbar = Tools.displaySnackBar(rootView, R.string.no_event_planning);
            }
        } else {
            snackbar = Tools.displaySnackBar(rootView, R.string.no_event_information);
        }
    }

    /**
     * Used when the request fails. idMsg stays 0 when the planning is available with events, or
     * when data is null; then a last-update message is shown. Otherwise the chosen message is
     * shown. Here the day drawn is always today, not dateSelected.
     */
    private void applyDataFailure(final View rootView, final PlanningEndpoint data, String time){
        int idMsg = 0;
        if(data != null){
        if (!data.getPlanningAvailable()) {
            idMsg = R.string.planning_unavailable;
        }else {
            if (!data.getResponse().isEmpty()) {
                try {
                    // Only ClassCastException is caught here, so a context that is not a
                    // PrivateActivity skips the day view as well.
                    prepareCalendarPickerView(rootView, data.getResponse(), new Date());

                    Calendar dateRefenrece = Calendar.getInstance();
                    prepareDayView(rootView, eventOfSelectedDay(data.getResponse(), dateRefenrece), new Date());
                }catch (ClassCastException e){
                    Log.e(TAG, "applyData: "+ e.getMessage());
                }
            }else{
                idMsg = R.string.no_event_planning;
            }
        }
        }

        String netMsg;
        // 0 is the "no message chosen" marker; resource ids are never 0.
        if(idMsg == 0) {
            try {
                // Same timestamp pattern as dateFormat; failure shows "unknown" after the
                // last-update label.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).parse(time);
                SimpleDateFormat sdf = new SimpleDateFormat("d MMM", Locale.getDefault());
                netMsg = rootView.getContext().getText(R.string.last_update) + " " + sdf.format(date);
            } catch (ParseException e) {
                netMsg = rootView.getContext().getText(R.string.last_update)+ " " + rootView.getContext().getText(R.string.unknown);
            }

            snackbar = Tools.displaySnackBar(rootView, netMsg);
        }else {
            snackbar = Tools.displaySnackBar(rootView, idMsg);
        }
    }
    /**
     * Turns each event of the day into a DayViewEvent whose text lists, one per line, the
     * description, teacher, joined teachers, location, location labels and extra locations,
     * skipping empty parts. It then sets the scroll position and the tap handler that opens the
     * detail screen.
     */
    private void prepareDayView(final View rootView, Collection<PlanningResponse> planningResponses, final Date dateSelected) {
        final DayView dayView = rootView.findViewById(R.id.day_view);
        dayView.setLayoutEvent(R.layout.dayview_event_layout);
        Collection<DayViewEvent> events = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            for (PlanningResponse planningResponse : planningResponses) {
                DayViewEvent event = new DayViewEvent();
                // The calendars take the default zone; the event's own zone is kept apart with
                // setTimeZone.
                Calendar calStart = Calendar.getInstance();
                calStart.setTimeInMillis(sdf.parse(planningResponse.getDtstart()).getTime());

                Calendar calEnd = Calendar.getInstance();
                calEnd.setTimeInMillis(sdf.parse(planningResponse.getDtend()).getTime());

                event.setDateStart(calStart);
                event.setDateEnd(calEnd);
                event.setTimeZone(planningResponse.getTimezone());
                event.setTitle(planningResponse.getSummary());
                // Without a color the DayView keeps its default background.
                if (!planningResponse.getColor().isEmpty()) {
                    event.setBackgroundColor(planningResponse.getColor());
                }

                StringBuilder content = new StringBuilder();

                if (!planningResponse.getDescription().isEmpty()) {
                    content.append(planningResponse.getDescription());
                    content.append("\n");
                }

                if (!planningResponse.getLinks().getVideoconferences().isEmpty()) {
                    event.setVisio(true);
                }
                // Contrast ratio of black against the theme's primary color; at 7 or below the
                // video icon is inverted. For example, a ratio of 4.5 gives true.
                event.setVisioColorInvert(ColorUtils.calculateContrast(Color.BLACK, ContextCompat.getColor(rootView.getContext(), R.color.colorAppThemePrimary)) <= 7 );

                if (!planningResponse.getTeacher().isEmpty()) {
                    content.append(planningResponse.getTeacher());
                    content.append("\n");
                }

                // The joined string is built twice: once to test for emptiness and once to append.
                if (!TextUtils.join(PlanningWrapper.planningDelimiters(), planningResponse.getTeachers()).isEmpty()) {
                    content.append(TextUtils.join(PlanningWrapper.planningDelimiters(), planningResponse.getTeachers()));
                    content.append("\n");
                }

                if (!planningResponse.getLocation().isEmpty()) {
                    content.append(planningResponse.getLocation());
                    content.append("\n");
                }

                if (!planningResponse.getLocationsId().isEmpty()) {
                    for (LocationId locationId : planningResponse.getLocationsId()) {
                        content.append(locationId.getLabel());
                        content.append("\n");
                    }
                }

                if (!planningResponse.getLocations().isEmpty()) {
                    for (String location : planningResponse.getLocations()) {
                        content.append(location);
                        content.append("\n");
                    }
                }

                event.setContent(content.toString());
                // The full response travels with the cell so that the tap handler can read every
                // field.
                event.setFullTag(planningResponse);
                events.add(event);
            }
            // The reference day is set before the events so that the day view places them relative
            // to the chosen date.
            dayView.getDateReference().setTime(dateSelected);
            dayView.setEvents(events);
            Calendar startTime;

            // Scroll target: the start of the first event in the day view, unless that event is on
            // the selected day and month and the selected hour is later. Then the selected time is
            // kept: selected 14:00 with the event at 09:00 scrolls to 14:00, with the event at
            // 15:00 it scrolls to 15:00.
            if (!planningResponses.isEmpty()) {
                dayView.setVisibility(View.VISIBLE);
                //Conditions for the slected date less than the start date
                startTime = GregorianCalendar.getInstance();
                startTime.setTime(dateSelected);
                Calendar dateS = ((DayViewEvent) dayView.getDayViewEvents().toArray()[0]).getDateStart();

                if (!(dateS.get(Calendar.DAY_OF_MONTH) == startTime.get(Calendar.DAY_OF_MONTH) &&
                        dateS.get(Calendar.MONTH) == startTime.get(Calendar.MONTH) &&
                        (startTime.get(Calendar.HOUR_OF_DAY) > dateS.get(Calendar.HOUR_OF_DAY)))) {
                    startTime = dateS;
                }

                // The scroll calendar takes the first event's zone.
                startTime.setTimeZone(TimeZone.getTimeZone(
                        ((DayViewEvent) dayView.getDayViewEvents().toArray()[0]).getTimeZone()));

            } else {
                // With no events, today scrolls to the current time. Any other day sets the
                // 12-hour HOUR field to 8 with minute 0, keeping the current AM/PM half.
                startTime = Calendar.getInstance();
                if (!DateUtils.isToday(dateSelected.getTime())) {
                    startTime.set(Calendar.HOUR, 8);
                    startTime.set(Calendar.MINUTE, 0);
                }
            }

            dayView.scrollToTime(startTime);

            // Taps pass through the debounce first; only cells tagged with a DayViewEvent open
            // details.
            dayView.setOnCellClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime < CLICK_TIME_INTERVAL) {
                        return;
                    }
                    lastClickTime = now;

                    if (v.getTag() != null && v.getTag() instanceof DayViewEvent) {
                        // Analytics are recorded only when the Countly wrapper reports it
                        // available.
                        if (new CountlyWrapper().isCountlyAvailable(v.getContext()))
                            Countly.sharedInstance().events().recordEvent(v.getContext().getString(R.string.countly_planning_details));

                        DayViewEvent viewEvent = (DayViewEvent) v.getTag();

                        // Stays 0 when the configuration is neither portrait nor landscape.
                        int orientation = 0;
                        if (v.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                            orientation = Configuration.ORIENTATION_PORTRAIT;
                        else if (v.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            orientation = Configuration.ORIENTATION_LANDSCAPE;


                        Intent intent = new Intent(v.getContext(), PlanningDetailActivity.class);
                        prepareIntent(dayView.getDateReference(), intent, viewEvent);
                        intent.putExtra("orientation", orientation);
                        intent.putExtra("title_window", v.getContext().getString(R.string.details));
                        intent.putExtra("holder", false);

                        // The campus drawable is looked up by a resource id from the application,
                        // which must be a Config for this cast.
                        transitionView(v, intent, ContextCompat.getDrawable(v.getContext().getApplicationContext(),
                                ((Config) v.getContext().getApplicationContext()).getCampusRes()));
                    }
                }


                // Fills the detail extras. A multi-day event is clipped to the viewed day: from
                // day 40 09:00 to day 42 11:00, viewed on day 41, it reads 00:00 - 23:59 of day
                // 41.
                private void prepareIntent(Calendar dateRefenrece, Intent intent, DayViewEvent viewEvent) {
                    intent.putExtra("title", ((PlanningResponse) viewEvent.getFullTag()).getSummary());
                    intent.putExtra("DESCRIPTION", ((PlanningResponse) viewEvent.getFullTag()).getDescription());

                    SimpleDateFormat datef = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    Calendar startTime = viewEvent.getDateStart();
                    // Day-of-year is compared without the year, so the clipping assumes start, end
                    // and reference fall in the same year.
                    if (startTime.get(Calendar.DAY_OF_YEAR) < dateRefenrece.get(Calendar.DAY_OF_YEAR)) {
                        startTime = (Calendar) dateRefenrece.clone();
                        startTime.set(Calendar.DAY_OF_YEAR, dateRefenrece.get(Calendar.DAY_OF_YEAR));
                        startTime.set(Calendar.HOUR_OF_DAY, 0);
                        startTime.set(Calendar.MINUTE, 0);
                        startTime.set(Calendar.SECOND, 0);
                        startTime.set(Calendar.MILLISECOND, 0);
                    }
                    Calendar endTime = viewEvent.getDateEnd();
                    if (endTime.get(Calendar.DAY_OF_YEAR) > dateRefenrece.get(Calendar.DAY_OF_YEAR)) {
                        endTime = (Calendar) dateRefenrece.clone();
                        endTime.set(Calendar.DAY_OF_YEAR, dateRefenrece.get(Calendar.DAY_OF_YEAR));
                        endTime.set(Calendar.HOUR_OF_DAY, 23);
                        endTime.set(Calendar.MINUTE, 59);
                        endTime.set(Calendar.SECOND, 59);
                        endTime.set(Calendar.MILLISECOND, 999);
                    }
                    intent.putExtra("TIME", datef.format(startTime.getTime()) + "\n" + sdf.format(startTime.getTime()) + " - " + sdf.format(endTime.getTime()));

                    // When the event's zone differs from the device's, a caution with the start
                    // time in the event's zone is added; the start may already be clipped to
                    // midnight.
                    if (!PlanningWrapper.isInTimeZone(((PlanningResponse) viewEvent.getFullTag()).getTimezone())) {
                        sdf.setTimeZone(TimeZone.getTimeZone(((PlanningResponse) viewEvent.getFullTag()).getTimezone()));
                        intent.putExtra("TIMEZONE", rootView.getContext().getString(R.string.caution_msg, sdf.format(startTime.getTime())));
                    }

                    ArrayList<String> teachers = ((PlanningResponse) viewEvent.getFullTag()).getTeachers();

                    if (!((PlanningResponse) viewEvent.getFullTag()).getTeacher().isEmpty()) {
                        // The single teacher goes first, before the list.
                        teachers.add(0, ((PlanningResponse) viewEvent.getFullTag()).getTeacher());
                    }

                    intent.putExtra("TEACHERS", TextUtils.join(PlanningWrapper.planningDelimiters(), teachers));

                    StringBuilder stringBuilder = new StringBuilder();
                    // Only non-empty location uids are sent, in label order.
                    ArrayList<String> uid = new ArrayList<>();
                    if (!((PlanningResponse) viewEvent.getFullTag()).getLocation().isEmpty()) {
                        stringBuilder.append(((PlanningResponse) viewEvent.getFullTag()).getLocation());
                        stringBuilder.append(",");
                    }


                    if (!((PlanningResponse) viewEvent.getFullTag()).getLocations().isEmpty()) {
                        for (String location : ((PlanningResponse) viewEvent.getFullTag()).getLocations()) {
                            stringBuilder.append(location);
                            stringBuilder.append(",");
                        }
                    }


                    if (!((PlanningResponse) viewEvent.getFullTag()).getLocationsId().isEmpty()) {
                        for (LocationId locationId : ((PlanningResponse) viewEvent.getFullTag()).getLocationsId()) {
                            stringBuilder.append(locationId.getLabel());
                            stringBuilder.append(",");

                            if (!locationId.uid.isEmpty()) {
                                uid.add(locationId.uid);
                            }
                        }
                    }

                    List<PlanningResponse.LinksResponse.Videconference> vidconf = ((PlanningResponse) viewEvent.getFullTag()).getLinks().getVideoconferences();
                    // Only the first videoconference link and the first LMS link are passed.
                    if (!vidconf.isEmpty()) intent.putExtra("LINKS", vidconf.get(0).getUrl());
                    List<PlanningResponse.LinksResponse.Misc> miscs = ((PlanningResponse) viewEvent.getFullTag()).getLinks().getLms();
                    if (!miscs.isEmpty()) intent.putExtra("LMS", miscs.get(0).getUrl());


                    String loc = stringBuilder.toString();

                    // Every part ends with a comma, so the last one is cut: "A,B," becomes "A,B".
                    if (!loc.isEmpty()) loc = loc.substring(0, stringBuilder.length() - 1);

                    intent.putExtra("LOCATIONS", loc);
                    intent.putExtra("LOCATIONS_ID", uid);

                    if (!((PlanningResponse) viewEvent.getFullTag()).getColor().isEmpty()) {
                        intent.putExtra("COLOR", ((PlanningResponse) viewEvent.getFullTag()).getColor());
                    }
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires the context to be a PrivateActivity whose collapsing toolbar holds the picker as
     * its first child; other layouts throw ClassCastException. The range runs from one month
     * before now to three months after.
     */
    private void prepareCalendarPickerView(final View rootView, final List<PlanningResponse> planningResponses, final Date dateSelected) throws ClassCastException {
        AppBarLayout appBarLayout = ((PrivateActivity) rootView.getContext()).getAppBarLayout();
        CollapsingToolbarLayout collapsingToolbarLayout = appBarLayout.findViewById(R.id.collapsing_toolbar_layout);
        CalendarPickerViewPager calendarPickerViewPager = ((CalendarPickerViewPager) collapsingToolbarLayout.getChildAt(0));

        // minimum and maximum date of our calendar
        Calendar calNext = Calendar.getInstance();
        calNext.add(Calendar.MONTH, 3);

        Calendar calback = Calendar.getInstance();
        calback.add(Calendar.MONTH, -1);

        // Today is preselected here; the chosen day is selected at the end, once highlights and
        // the click handler are in place.
        calendarPickerViewPager.init(calback.getTime(), calNext.getTime())
                .inMode(CalendarPickerViewPager.SelectionMode.SINGLE).withSelectedDate(new Date());

        List<Date> highlightedDates = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            for (PlanningResponse planningResponse : planningResponses) {
                Calendar calStart = Calendar.getInstance();
                calStart.setTimeInMillis(sdf.parse(planningResponse.getDtstart()).getTime());

                Calendar calEnd = Calendar.getInstance();
                calEnd.setTimeInMillis(sdf.parse(planningResponse.getDtend()).getTime());
                highlightedDates.add(calStart.getTime());
                // Adds one date per day spanned: start day 40, end day 42 adds days 40, 41 and 42.
                // The loop uses day-of-year, so a span across a new year adds only the start.
                for (int i = calStart.get(Calendar.DAY_OF_YEAR); i < calEnd.get(Calendar.DAY_OF_YEAR); i++) {
                    calStart.set(Calendar.DAY_OF_YEAR, calStart.get(Calendar.DAY_OF_YEAR) + 1);
                    highlightedDates.add(calStart.getTime());
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Set date to highlight
        calendarPickerViewPager.unhighlightAllDates();
        calendarPickerViewPager.highlightDates(highlightedDates);

        // A tap stores the day in dateFormat, redraws the day from the same list and retitles. The
        // app bar collapses only when the day has events. Returning false leaves the picker's own
        // selection handling to run.
        calendarPickerViewPager.setCellClickInterceptor(date -> {
            Calendar dateRefenrece = Calendar.getInstance();
            dateRefenrece.setTime(date);

            this.dateSelected = sdf.format(date);

            Collection<PlanningResponse> responses = eventOfSelectedDay(planningResponses, dateRefenrece);
            prepareDayView(rootView, responses, date);
            updateTitle(rootView.getContext(), date);
            setDateSelected(new SimpleDateFormat(dateFormat, Locale.getDefault()).format(date));

            if (!responses.isEmpty()) {
                appBarLayout.setExpanded(false, true);
            }
            return false;
        });
        calendarPickerViewPager.selectDate(dateSelected);
    }

    /**
     * No analytics screen name for this endpoint.
     */
    public String getCountlyName(Context context) {
        return null;
    }

    @Override
    public void initFab(final MelvonorActivity act) {
        //No fab to add
    }

    @Override
    public void setupAdapterFilter(String query) {
        // Not filterable
    }

    public void setDateSelected(String dateSelected) {
        this.dateSelected = dateSelected;
    }

    public String getTimestamp() {
        return (timestamp == null) ? "" : timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<PlanningResponse> getResponse() {
        return (response == null) ? new ArrayList<>() : response;
    }

    public void setResponse(List<PlanningResponse> response) {
        this.response = response;
    }

    public Boolean getPlanningAvailable() {
        // Null counts as available, so a payload without the flag is still drawn.
        return (planningAvailable != null) ? planningAvailable : true;
    }

    public void setPlanningAvailable(Boolean planningAvailable) {
        this.planningAvailable = planningAvailable;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PlanningEndpoint planningEndpoint = (PlanningEndpoint) obj;

        if (school != null ? !school.equals(planningEndpoint.school) : planningEndpoint.school != null) {
            return false;
        }
        if (state != null ? !state.equals(planningEndpoint.state) : planningEndpoint.state != null) {
            return false;
        }
        if (timestamp != null ? !timestamp.equals(planningEndpoint.timestamp) : planningEndpoint.timestamp != null) {
            return false;
        }
        if (response != null ? !response.equals(planningEndpoint.response) : planningEndpoint.response != null) {
            return false;
        }
        return planningAvailable != null ? planningAvailable.equals(planningEndpoint.planningAvailable) : planningEndpoint.planningAvailable == null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(school, state, timestamp, response, planningAvailable);
    }

    @Override
    public String toString() {
        return "PlanningEndpoint{" +
                "school='" + school + '\'' +
                ", title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                ", response=" + response +
                ", planningAvailable=" + planningAvailable +
                '}';
    }

    /**
     * Cross-fades the view's background to a center-cropped image of the bitmap over 250 ms. It
     * starts the activity with a shared-element transition after the short animation time, then
     * restores the old background and re-enables the view after the long animation time.
     */
    private void transitionView(final View view, final Intent intent, Bitmap backgroundBitmap) {
        Drawable oldDrawable = view.getBackground();

        view.setBackground(new TransitionDrawable(new Drawable[]{view.getBackground(),
                new CenterCropImageBuilder()
                        .load(backgroundBitmap)
                        .with(view.getContext())
                        .withSizeBasedOnView(view)
                        .render()
                        .intoDrawable()
        }));

        ((TransitionDrawable) view.getBackground()).startTransition(250);
        view.postDelayed(() -> {
            view.getContext().startActivity(intent, ActivityOptionsCompat.
                    makeSceneTransitionAnimation(((AppCompatActivity) view.getContext()),
                            Pair
                                    .create(view, view.getContext().getString(R.string.animation_scrolling_activity_img)))
                    .toBundle());

            view.postDelayed(() -> {
                view.setBackground(oldDrawable);
                view.setEnabled(true);
            }, view.getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
        }, view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    /**
     * Fades the cell's image view from the cell background to the given drawable over the medium
     * animation time. It launches the activity after the short time and clears the image after the
     * long time, so a returning view shows no leftover picture.
     */
    private void transitionView(final View view, final Intent intent, Drawable backgroundDrawable) {
        AppCompatImageView imageView = view.findViewById(R.id.image_planning);
        imageView.setImageDrawable(new TransitionDrawable(new Drawable[]{view.getBackground(), backgroundDrawable}));

        ((TransitionDrawable) imageView.getDrawable()).startTransition(view.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
        view.postDelayed(() -> {
            view.getContext().startActivity(intent, ActivityOptionsCompat.
                    makeSceneTransitionAnimation(((AppCompatActivity) view.getContext()),
                            Pair
                                    .create(view, view.getContext().getString(R.string.animation_scrolling_activity_img)))
                    .toBundle());
            view.postDelayed(() -> {
                imageView.setImageDrawable(null);
            }, view.getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
        }, view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
    }
}
