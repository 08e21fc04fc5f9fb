/*
 * Loads career events or job offers with Retrofit and shows them in a JobteaserAdapter. If the
 * call fails or returns an error, it falls back to cached JSON, and it supports search filtering
 * of the loaded items. endpointType chooses the variant: values below 2 (EVENT, DASHBOARD_EVENT)
 * request events, the rest (OFFERS, DASHBOARD_OFFERS) request offers, and the dashboard variants
 * change the name and the empty-list text. The class also serves as the Gson model through
 * response, state and timestamp, which is why cached JSON can be parsed straight into a
 * JobteaserEndpoint. callData or callCachedData must run first, because they set endpointName,
 * which getCache uses as part of the cache key.
 */
package com.melvonor.melvonor.endpoint.jobteaser;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.jobteaser.adapter.JobteaserAdapter;
import com.melvonor.melvonor.endpoint.jobteaser.adapter.JobteaserResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class JobteaserEndpoint implements Endpoint<JobteaserEndpoint> {

    private final boolean canSearch = true;
    /**
     * Marked transient, so Gson neither reads nor writes it. It holds one of the four constants
     * below.
     */
    private final transient int endpointType;
    public static final String ENDPOINT_NAME = "career/";
    /**
     * response, state and timestamp are the only fields filled from JSON and the only ones used by
     * equals and hashCode.
     */
    @SerializedName("response")
    @Expose
    public List<JobteaserResponse> response;
    @SerializedName("state")
    @Expose
    public String state;
    @SerializedName("timestamp")
    @Expose
    public String timestamp;
    private JobteaserAdapter adapter;
    /**
     * The unfiltered list that setupAdapterFilter searches. Null means a search finds nothing.
     */
    private List<JobteaserResponse> responseJob;
    public static final String TAG = "JobteaserEndpoint";
    /**
     * Either "events" or "offers" once callData or callCachedData has run. It is empty before
     * that.
     */
    private transient String endpointName = "";

    /**
     * The order of these values matters: the code tests endpointType < 2 for events and > 1 for
     * offers.
     */
    public static final int EVENT = 0;
    public static final int DASHBOARD_EVENT = 1;
    public static final int OFFERS = 2;
    public static final int DASHBOARD_OFFERS = 3;

    public static final Integer NAME = R.string.job_offer;

    public JobteaserEndpoint(int type) {
        this.endpointType = type;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public String getName(Context context) {
        // Dashboard variants return TAG instead of a localized title. Type 0 gives job_event and
        // type 2 gives job_offer.
        return endpointType == DASHBOARD_EVENT || endpointType == DASHBOARD_OFFERS ? TAG : context.getString(endpointType < 2 ? R.string.job_event : R.string.job_offer);
    }

    @Override
    public String getName(Context context, int index) {
        return endpointType == DASHBOARD_EVENT || endpointType == DASHBOARD_OFFERS ?  TAG : context.getString(endpointType < 2 ? R.string.job_event : R.string.job_offer);
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<JobteaserEndpoint> get(Context context, EndpointInterface service) {
        // Both requests send the stored login and the token that LoginTools holds under
        // "planning".
        return endpointType < 2 ? service.getJobEvents(LoginTools.getLogin(context), LoginTools.getToken(context, "planning")) : service.getJobOffers(LoginTools.getLogin(context), LoginTools.getToken(context, "planning"));
    }

    @Override
    public Callback<JobteaserEndpoint> objectCallback(final View rootView) {
        return new Callback<JobteaserEndpoint>() {
            @SuppressWarnings("NullableProblems")
            @Override
            public void onResponse(Call<JobteaserEndpoint> call, Response<JobteaserEndpoint> response) {
                // On an error status, the cached copy for the same request URL is shown instead.
                // The refresh indicator is told whether the call succeeded.
                if (response.isSuccessful())
                    applyData(rootView, response.body());
                else {
                    JobteaserEndpoint temp = getCache(rootView.getContext(), call.request().url(), endpointType);
                    applyDataFailure(rootView, temp.getResponse(), temp.getTimestamp());
                }
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, response.isSuccessful());
            }

            @SuppressWarnings("NullableProblems")
            @Override
            public void onFailure(Call<JobteaserEndpoint> call, Throwable t) {
                // A transport failure takes the same cache fallback and reports the refresh as
                // failed.
                JobteaserEndpoint temp = getCache(rootView.getContext(), call.request().url(), endpointType);
                applyDataFailure(rootView, temp.getResponse(), temp.getTimestamp());
                SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                new UiWrapper().swipeRefreshCallback(swipeRefreshLayout, false);
            }
        };
    }

    @Override
    public Call callData(View rootView, Config app, Fragment fragmentActivity, Call call) {
        // Must be set before the client is built. The client gets "career/events" or
        // "career/offers", and getCache later uses the same string.
        this.endpointName = endpointType < 2 ? "events" : "offers" ;
        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME+this.endpointName);
        // The base URL is looked up for "career/". The relative request paths come from
        // EndpointInterface.
        String endUrl = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        EndpointInterface eI = retrofit.create(EndpointInterface.class);

        Call<JobteaserEndpoint> jobCall = get(rootView.getContext().getApplicationContext(), eI);
        // The request runs asynchronously through objectCallback. The returned call gives the
        // caller a handle to the request still in progress.
        jobCall.enqueue(objectCallback(rootView));

        return jobCall;
    }

    @Override
    public void callCachedData(View rootView) {
        this.endpointName = endpointType < 2 ? "events" : "offers" ;
        // The lookup URL is the base URL plus "career/" plus endpointName. The cached copy is then
        // shown through applyData.
        HttpUrl cached = HttpUrl.parse((new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME)) + ENDPOINT_NAME + this.endpointName);
        applyData(rootView, getCache(rootView.getContext(), cached, this.endpointType));
    }

    @Override
    public void initFab(final MelvonorActivity activityInstance) {
    }

    /**
     * Keeps items whose title, deadline or type contains the query as literal text, ignoring case.
     * Pattern.quote makes characters such as "." match only themselves, so "dev" matches a title
     * containing "Developer". Nothing is kept when responseJob is null.
     */
    @Override
    public void setupAdapterFilter(String query) {
        List<JobteaserResponse> filteredModeList = new ArrayList<>();
        if (responseJob != null) {

            for (JobteaserResponse jobteaserResponse : responseJob) {
                if (Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(jobteaserResponse.getTitle()).find() || Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(jobteaserResponse.getDeadline()).find() || Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(jobteaserResponse.getType()).find()) {
                    filteredModeList.add(jobteaserResponse);
                }
            }
        }
        if (adapter != null) {
            adapter.setFilter(filteredModeList, query);
        }
    }

    @Override
    public String getCountlyName(Context context) {
        // Both dashboard types keep the dashboard name. The switch overrides it only for EVENT and
        // OFFERS.
        int name = R.string.countly_jobteaser_dashboard;

        switch (endpointType) {
            case EVENT:
                name = R.string.countly_jobteaser_events;
                break;
            case OFFERS:
                name = R.string.countly_jobteaser_offers;
                break;
        }

        return new CountlyWrapper().getCountlyEndpoint(context, null, context.getString(name));
    }

    /**
     * Changes are posted with runOnUiThread, so the root view's context must be an Activity. There
     * are three cases. An empty response shows a message in RESPONSE_NULL mode. A non-empty list
     * while offline is shown in NO_INTERNET mode with its timestamp, which is how cached data from
     * callCachedData appears. Otherwise a plain adapter is used.
     */
    private void applyData(final View rootView, final JobteaserEndpoint jobteaserEndpoint) {
        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        ((Activity) rootView.getContext()).runOnUiThread(() -> {

            if (recyclerView != null) {

                if (jobteaserEndpoint.getResponse().isEmpty()) {
                    // Default string
                    String noJobteaser = rootView.getContext().getString(R.string.no_jobteaser);

                    // The message depends on the type: 0 and 1 give no_jobteaser, 2 gives
                    // no_jobteaser_offers, and 3 gives the dashboard offers text.
                    if (endpointType > 1) {
                        // If it's a job offer we modify set job offer string
                        noJobteaser = rootView.getContext().getString(R.string.no_jobteaser_offers);

                        // If it's the dashboard request, we change to specific dashboard string
                        if (endpointType == DASHBOARD_OFFERS) {
                            noJobteaser = rootView.getContext().getString(R.string.no_jobteaser_offers_dashboard);
                        }
                    }

                    adapter = new JobteaserAdapter(jobteaserEndpoint.getResponse(), rootView.getContext(), Tools.RESPONSE_NULL, noJobteaser, endpointType);
                    // Cleared so that searching an empty result returns nothing.
                    responseJob = null;

                } else if (!NetworkUtils.isOnline(rootView.getContext())) {
                    adapter = new JobteaserAdapter(jobteaserEndpoint.getResponse(), rootView.getContext(), Tools.NO_INTERNET, jobteaserEndpoint.getTimestamp(), endpointType);
                    recyclerView.setAdapter(adapter);
                    responseJob = jobteaserEndpoint.getResponse();
                } else {
                    adapter = new JobteaserAdapter(jobteaserEndpoint.getResponse(), rootView.getContext(), endpointType);
                    recyclerView.setAdapter(adapter);
                    responseJob = jobteaserEndpoint.getResponse();
                }
                recyclerView.setAdapter(adapter);
            }

        });
    }

    public List<JobteaserResponse> getResponse() {
        // Never returns null, so callers can call isEmpty without checking. A missing field
        // becomes an empty list.
        return response == null ? new ArrayList<JobteaserResponse>(0) : response;
    }

    public String getTimestamp() {
        // An absent timestamp becomes an empty string before it reaches the adapter.
        return timestamp == null ? "" : timestamp;
    }

    /**
     * Shows the cached list in NO_INTERNET mode with the cache timestamp, or the same empty-list
     * message as applyData. responseJob keeps the cached list so that search works on it.
     */
    private void applyDataFailure(final View rootView, final List<JobteaserResponse> response, final String timestamp) {
        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        ((Activity) rootView.getContext()).runOnUiThread(() -> {

            if (recyclerView != null) {

                responseJob = response;
                if (responseJob.isEmpty()) {

                    // Default string
                    String noJobteaser = rootView.getContext().getString(R.string.no_jobteaser);

                    if (endpointType > 1) {
                        // If it's a job offer we modify set job offer string
                        noJobteaser = rootView.getContext().getString(R.string.no_jobteaser_offers);

                        // If it's the dashboard request, we change to specific dashboard string
                        if (endpointType == DASHBOARD_OFFERS) {
                            noJobteaser = rootView.getContext().getString(R.string.no_jobteaser_offers_dashboard);
                        }
                    }

                    adapter = new JobteaserAdapter(responseJob, rootView.getContext(), Tools.RESPONSE_NULL, noJobteaser, endpointType);
                } else
                    adapter = new JobteaserAdapter(responseJob, rootView.getContext(), Tools.NO_INTERNET, timestamp, endpointType);
                recyclerView.setAdapter(adapter);
            }

        });
    }

    /**
     * Always returns an object. When there is no cache entry or the JSON is malformed, it is a
     * fresh endpoint of the given type, whose getResponse is empty and getTimestamp is "".
     */
    private JobteaserEndpoint getCache(Context context, HttpUrl url, int type) {
        String fromCache = CacheManager.getFromCache(context, url, ENDPOINT_NAME + this.endpointName);
        JobteaserEndpoint jobteaserEndpoint;

        try {
            jobteaserEndpoint = fromCache != null ? new Gson().fromJson(fromCache, JobteaserEndpoint.class) : new JobteaserEndpoint(type);
        } catch (JsonSyntaxException e) {
            jobteaserEndpoint = new JobteaserEndpoint(type);
        }

        return jobteaserEndpoint;
    }

    /**
     * Only the three serialized fields are compared. endpointType, adapter and endpointName are
     * ignored, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JobteaserEndpoint that = (JobteaserEndpoint) o;

        if (response != null ? !response.equals(that.response) : that.response != null)
            return false;
        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        return timestamp != null ? timestamp.equals(that.timestamp) : that.timestamp == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects always give equal
        // hashes.
        return Objects.hash(response, state, timestamp);
    }

    @Override
    public String toString() {
        return "ProgressEndpoint{" +
                "response=" + response +
                ", title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                '}';
    }
}
