/*
 * Holds the YouTube endpoint response (state, timestamp and item list) as read by Gson, and also
 * drives the full YouTube screen's RecyclerView. callData enqueues the request. On success
 * applyData builds an adapter from the body; otherwise the cached copy for the request URL goes to
 * applyDataFailure along with its timestamp. Both apply methods run on the UI thread, store the
 * shown items in responseYoutube and replace adapter. setupAdapterFilter later reads both to
 * filter by title. Getters turn null fields into "" or an empty list, so callers can use them
 * without null checks.
 */
package com.melvonor.melvonor.endpoint.youtube;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.youtube.adapter.YoutubeAdapter;
import com.melvonor.melvonor.endpoint.youtube.adapter.YoutubeResponse;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class YoutubeEndpoint implements Endpoint<YoutubeEndpoint> {
    private static final String TAG = "YoutubeEndpoint";
    public static final String ENDPOINT_NAME = "youtube";
    public static final Integer NAME = R.string.section_youtube;

    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("timestamp")
    public String timestamp;

    @Expose
    @SerializedName("response")
    public List<YoutubeResponse> response;

    /**
     * Screen state, not part of the JSON: adapter is the one last set on the RecyclerView, and
     * responseYoutube is the list it shows and the source for filtering.
     */
    private YoutubeAdapter adapter;
    private List<YoutubeResponse> responseYoutube = new ArrayList<>();

    /**
     * Never returns null. A missing cache entry or malformed JSON gives an empty instance whose
     * getters return "" and an empty list.
     */
    public static YoutubeEndpoint getCache(Context context, HttpUrl url) {
        String cachedResponse = CacheManager.getFromCache(context, url, ENDPOINT_NAME);

        try {
            return cachedResponse != null ? new Gson().fromJson(cachedResponse, YoutubeEndpoint.class) : new YoutubeEndpoint();
        } catch (JsonSyntaxException e) {
            return new YoutubeEndpoint();
        }
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.section_youtube);
    }

    @Override
    public String getName(Context context, int placeholder) {
        return context.getString(R.string.section_youtube);
    }

    @Override
    public Boolean canSearch() {
        // Searching is enabled here; setupAdapterFilter does the filtering.
        return true;
    }

    @Override
    public Call<YoutubeEndpoint> get (Context context, EndpointInterface api){
        return api.getYoutubeVideos("PUBLIC",LoginTools.getToken(context, ENDPOINT_NAME));
    }

    @Override
    public Callback<YoutubeEndpoint> objectCallback (final View rootView) {

        return new Callback<YoutubeEndpoint >() {
            @Override
            public void onResponse(Call<YoutubeEndpoint > call, Response<YoutubeEndpoint > response) {
                SwipeRefreshLayout mSwipeRefreshLayout;
                mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);

                // The refresh indicator is updated with the success flag before any data is
                // handled.
                new UiWrapper().swipeRefreshCallback(mSwipeRefreshLayout, response.isSuccessful());

                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse youtube: "+ "success");
                    YoutubeEndpoint youtubeEndpoint = response.body();
                    applyData(rootView, youtubeEndpoint);
                } else {
                    Log.d(TAG, "onResponse youtube: "+response.message());
                    // The cache is read under the URL of the call that failed, once for the
                    // timestamp and once for the items.
                    String lastUpdate = getCache(rootView.getContext(), call.request().url()).getTimestamp();
                    List<YoutubeResponse> noInt = getCache(rootView.getContext(), call.request().url()).getResponse();
                    applyDataFailure(rootView, noInt, lastUpdate);
                }
            }

            @Override
            public void onFailure(Call<YoutubeEndpoint > call, Throwable t) {
                // Same cache fallback as an unsuccessful response. Here the refresh indicator is
                // reported as failed after the data is applied.
                String lastUpdate = getCache(rootView.getContext(), call.request().url()).getTimestamp();
                List<YoutubeResponse> noInt = getCache(rootView.getContext(), call.request().url()).getResponse();
                applyDataFailure(rootView, noInt, lastUpdate);

                SwipeRefreshLayout mSwipeRefreshLayout;
                mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);

                new UiWrapper().swipeRefreshCallback(mSwipeRefreshLayout, false);
            }
        };
    }

    @Override
    public Call callData(final View rootView, Config app, Fragment fragmentActivity, Call clearCall) {
        String endpointUrl = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);

        EndpointInterface api = new Retrofit
                .Builder()
                .baseUrl(endpointUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(EndpointInterface.class);

        Call<YoutubeEndpoint> call = get(rootView.getContext().getApplicationContext(), api);
        call.enqueue(this.objectCallback(rootView));

        return call;
    }

    @Override
    public void callCachedData(final View rootView) {
        //Set endpoint base URL
        String endpointUrl = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);

        //Gets JSON from cache
        HttpUrl url = HttpUrl.parse(endpointUrl + ENDPOINT_NAME);

        YoutubeEndpoint youtubeEndpoint = getCache(rootView.getContext(), url);

        // Cached items are shown in no-internet mode only when the device is offline. Otherwise
        // applyData shows them as normal results.
        applyData(rootView, youtubeEndpoint);
    }

    @Override
    public void setupAdapterFilter(String filter){
            // An empty filter matches every title, so all shown items pass.
            List<YoutubeResponse> filterResult = new ArrayList<>();
            if(responseYoutube!= null) {
                for (YoutubeResponse response : responseYoutube) {
                    // The filter is quoted, so it matches as literal, case-insensitive text. For
                    // example, "a.b" matches "A.B demo" but not "axb".
                    final Pattern pattern = Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE);
                    Matcher matcherTitle = pattern.matcher(response.getTitle());

                    if (matcherTitle.find()) {
                        filterResult.add(response);
                    }
                }
            }
            // Before the first apply there is no adapter, and the filter result is dropped.
            if (adapter != null) {
                adapter.setFilter(filterResult, filter);
            }

    }

    @Override
    public String getCountlyName(Context context) {
        CountlyWrapper clyWr = new CountlyWrapper();
        // Both the general and the user-specific analytics names are passed; the wrapper picks
        // one.
        return clyWr.getCountlyEndpoint(context, context.getString(R.string.countly_youtube), context.getString(R.string.countly_youtube_user));
    }
    private void applyData (final View rootView, final YoutubeEndpoint response) {
        // The view lookup happens on the calling thread; only the adapter swap runs on the UI
        // thread.
        final RecyclerView content = rootView.findViewById(R.id.recycler_view);

        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            // Without a RecyclerView in the layout nothing changes, not even responseYoutube, so
            // filtering keeps using the earlier list.
            if (content != null) {
                Context context = rootView.getContext();

                responseYoutube = response.getResponse();

                // Order matters: an empty list always shows the no-videos message, even offline.
                // For example, five items while offline get NO_INTERNET mode with the timestamp,
                // and five items while online get the plain adapter.
                if (response.getResponse().isEmpty()) {
                    adapter = new YoutubeAdapter(response.getResponse(), context, Tools.RESPONSE_NULL, rootView.getContext().getString(R.string.no_youtube));
                } else if (!NetworkUtils.isOnline(rootView.getContext())) {
                    adapter = new YoutubeAdapter(response.getResponse(), context, Tools.NO_INTERNET, response.getTimestamp());
                } else {
                    adapter = new YoutubeAdapter(response.getResponse(), context);
                }

                content.setAdapter(adapter);
            }
        });
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<YoutubeResponse> getResponse() {
        // On a null field a new empty list is returned, so items added to it are not stored.
        return response == null ? new ArrayList<>() : response;
    }
    public void setResponse(List<YoutubeResponse> lista) {
        this.response = lista;
    }

    private void applyDataFailure (final View rootView, final List<YoutubeResponse> response, final String timestamp) {
        final RecyclerView content = rootView.findViewById(R.id.recycler_view);

        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            if (content != null) {
                responseYoutube = response;
                // Every non-empty cached list here is shown in NO_INTERNET mode with the cached
                // timestamp, whether the cause was a server error or a lost connection.
                if (response.isEmpty()) {
                    String noYoutube = rootView.getContext().getString(R.string.no_youtube);
                    adapter = new YoutubeAdapter(responseYoutube, rootView.getContext(), Tools.RESPONSE_NULL, noYoutube);
                } else {
                    adapter = new YoutubeAdapter(responseYoutube, rootView.getContext(), Tools.NO_INTERNET, timestamp);
                }

                content.setAdapter(adapter);
            }
        });
    }

    @Override
    public void initFab(final MelvonorActivity act) {

    }

    /**
     * Only the three JSON fields are compared; adapter and responseYoutube are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YoutubeEndpoint that = (YoutubeEndpoint) o;

        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null)
            return false;
        return response != null ? response.equals(that.response) : that.response == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(state, timestamp, response);
    }

    @Override
    public String toString() {
        return "YoutubeEndpoint{" +
                "title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                ", response=" + response +
                '}';
    }
}
