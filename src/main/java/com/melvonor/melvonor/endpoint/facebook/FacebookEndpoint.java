/*
 * Shows the full list of posts for this endpoint, and also serves as the Gson model of the reply
 * (response, state, timestamp), so one class is both the Endpoint controller and the response body
 * type. callData enqueues the request. On success, applyData builds a FacebookAdapter for the
 * recycler view. On an error or a failure, applyDataFailure shows the cached posts in offline
 * mode. responseFacebook holds the posts last shown and adapter the adapter last built;
 * setupAdapterFilter works on both, so filtering affects only a list that has already been
 * applied. Recycler changes are posted with runOnUiThread, and the swipe indicator is stopped in
 * both callback paths.
 */
package com.melvonor.melvonor.endpoint.facebook;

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
import com.melvonor.melvonor.endpoint.facebook.adapter.FacebookAdapter;
import com.melvonor.melvonor.endpoint.facebook.adapter.FacebookResponse;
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

public class FacebookEndpoint implements Endpoint<FacebookEndpoint> {

    public static final String ENDPOINT_NAME = "facebook";
    private static final String TAG = "FacebookEndpoint";
    public static final Integer NAME = R.string.section_facebook;

    /**
     * The posts currently shown. It starts empty, is compared with each successful reply to skip
     * redraws, and is the list that search runs over.
     */
    private List<FacebookResponse> responseFacebook = new ArrayList<>();
    @Expose
    @SerializedName("response")
    public List<FacebookResponse> response;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("timestamp")
    public String timestamp;

    private FacebookAdapter adapter;

    /**
     * Never returns null: if the cache is missing or holds malformed JSON, it falls back to a new
     * instance whose getResponse is an empty list and whose getTimestamp is "".
     */
    public static FacebookEndpoint getCache(Context context, HttpUrl url) {
        String jsonResponse = CacheManager.getFromCache(context, url, ENDPOINT_NAME);
        FacebookEndpoint categoriesEndpoint;

        try {
            if (jsonResponse != null) {
                categoriesEndpoint = new Gson().fromJson(jsonResponse, FacebookEndpoint.class);
            } else {
                categoriesEndpoint = new FacebookEndpoint();
            }
        } catch (JsonSyntaxException e) {
            categoriesEndpoint = new FacebookEndpoint();
        }

        return categoriesEndpoint;
    }

    /**
     * Returns "" in place of a null state.
     */
    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.section_facebook);
    }

    @Override
    public String getName(Context context, int sectionId) {
        return context.getString(R.string.section_facebook);
    }

    @Override
    public Boolean canSearch() {
        // Unlike the dashboard tile, this list supports search through setupAdapterFilter.
        return true;
    }

    @Override
    public Call<FacebookEndpoint> get(Context context, EndpointInterface endpointInterface) {
        return endpointInterface.getFacebookPosts(
                "PUBLIC",
                LoginTools.getToken(context, ENDPOINT_NAME));
    }

    @Override
    public Callback<FacebookEndpoint> objectCallback(final View view) {
        return new Callback<FacebookEndpoint>() {
            @Override
            public void onResponse(Call<FacebookEndpoint> call, Response<FacebookEndpoint> response) {
                SwipeRefreshLayout mSwipeLayout = view.findViewById(R.id.swipe_to_refresh);

                // The swipe indicator is given the success flag before the data is applied.
                new UiWrapper().swipeRefreshCallback(mSwipeLayout, response.isSuccessful());

                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse facebook: success" + response.body().toString());
                    // List.equals compares element by element, so a reply equal to the posts
                    // already shown is not redrawn. For example, an empty reply on first load
                    // leaves the recycler untouched, because responseFacebook starts as an empty
                    // list.
                    if (!responseFacebook.equals(response.body().getResponse())){
                        applyData(view, response.body());
                    }
                } else {
                    Log.d(TAG, "should call adapting else");
                    // On an unsuccessful reply, the list and the timestamp both come from the
                    // cache entry for this request's URL.
                    List<FacebookResponse> responseList = FacebookEndpoint.getCache(view.getContext(), call.request().url()).getResponse();

                    applyDataFailure(view, responseList, FacebookEndpoint.getCache(view.getContext(), call.request().url()).getTimestamp());
                }
            }

            @Override
            public void onFailure(Call<FacebookEndpoint> call, Throwable t) {
                List<FacebookResponse> response = FacebookEndpoint.getCache(view.getContext(), call.request().url()).getResponse();

                // On failure, the cached posts are shown first and the swipe indicator is then
                // stopped as unsuccessful.
                applyDataFailure(view, response, FacebookEndpoint.getCache(view.getContext(), call.request().url()).getTimestamp());

                SwipeRefreshLayout mSwipeLayout = view.findViewById(R.id.swipe_to_refresh);

                new UiWrapper().swipeRefreshCallback(mSwipeLayout, false);
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public Call callData(View view, Config config, Fragment fragment, Call call) {
        String imgUrl = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
        OkHttpClient client = NetworkUtils.client(view.getContext().getApplicationContext(), ENDPOINT_NAME);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(imgUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        EndpointInterface endpointInterface = retrofit.create(EndpointInterface.class);
        call = get(view.getContext().getApplicationContext(), endpointInterface);
        // The passed call is replaced by the newly enqueued one, which is returned.
        call.enqueue(objectCallback(view));
        return call;
    }

    @Override
    public void callCachedData(final View view) {
        // The cache key is the base URL plus "facebook", the same key the dashboard tile uses.
        HttpUrl url = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);

        FacebookEndpoint cachedEndpoint = FacebookEndpoint.getCache(view.getContext(), url);

        // Cached data goes through applyData, not applyDataFailure, so the live online check
        // decides whether the offline banner with the cache timestamp appears.
        applyData(view, cachedEndpoint);
    }

    @Override
    public void setupAdapterFilter(final String searchWord) {
        List<FacebookResponse> filteredList = new ArrayList<>();

        if (responseFacebook != null)
            for (FacebookResponse response : responseFacebook) {
                // getTitle and getContent must both be non-null for the matcher.
                if (Pattern.compile(Pattern.quote(searchWord), Pattern.CASE_INSENSITIVE).matcher(response.getTitle()).find()
                        || Pattern.compile(Pattern.quote(searchWord), Pattern.CASE_INSENSITIVE).matcher(response.getContent()).find()) {
                    filteredList.add(response);
                }
            }

        if (adapter != null) {
            adapter.setFilter(filteredList, searchWord);
        }
    }

    @Override
    public String getCountlyName(Context context) {
        // CountlyWrapper picks between the two event names.
        return new CountlyWrapper().getCountlyEndpoint(
                context,
                context.getString(R.string.countly_facebook),
                context.getString(R.string.countly_facebook_user)
        );
    }

    @Override
    public void initFab(MelvonorActivity melvonorActivity) {

    }

    /**
     * The view's context must be an Activity for the cast. The recycler is looked up on the
     * calling thread, while the field updates and setAdapter run on the UI thread.
     */
    private void applyData(final View view, final FacebookEndpoint facebookEndpoint) {
        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        final Activity context = (Activity) view.getContext();
        context.runOnUiThread(() -> {
            Context appContext = view.getContext();

            if (recyclerView != null) {
                responseFacebook = facebookEndpoint.getResponse();

                // Emptiness is checked before connectivity, so an empty list shows the "no posts"
                // message even when offline.
                if (facebookEndpoint.getResponse().isEmpty()) {
                    adapter = new FacebookAdapter(facebookEndpoint.getResponse(), appContext, Tools.RESPONSE_NULL, view.getContext().getString(R.string.no_facebook));
                } else if (!NetworkUtils.isOnline(view.getContext())) {
                    // When offline with data, the adapter gets the reply's timestamp, which is ""
                    // if none was stored.
                    adapter = new FacebookAdapter(facebookEndpoint.getResponse(), appContext, Tools.NO_INTERNET, facebookEndpoint.getTimestamp());
                } else {
                    adapter = new FacebookAdapter(facebookEndpoint.getResponse(), appContext);
                }

                recyclerView.setAdapter(adapter);
            }
        });
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The parameter shadows the field; this.responseFacebook below stores it so that search runs
     * over the cached posts.
     */
    private void applyDataFailure(final View view, final List<FacebookResponse> responseFacebook, final String timestamp) {
        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        final Activity context = (Activity) view.getContext();
        context.runOnUiThread(() -> {
            if (recyclerView != null) {
                this.responseFacebook = responseFacebook;

                if (responseFacebook.isEmpty()) {
                    String title = view.getContext().getString(R.string.no_facebook);
                    adapter = new FacebookAdapter(responseFacebook, view.getContext(), Tools.RESPONSE_NULL, title);
                } else {
                    // A non-empty list always shows in offline mode here, whatever the
                    // connectivity, since this path runs only after an error or a failure.
                    adapter = new FacebookAdapter(responseFacebook, view.getContext(), Tools.NO_INTERNET, timestamp);
                }

                recyclerView.setAdapter(adapter);
            }
        });
    }

    public List<FacebookResponse> getResponse() {
        // Returns a new empty list for a null response, so callers never get null, but adding to
        // that list does not change the object.
        return response == null ? new ArrayList<>() : response;
    }

    public void setResponse(List<FacebookResponse> response) {
        this.response = response;
    }

    /**
     * When this state is non-null, equality depends on state alone. Otherwise both states must be
     * null, and timestamp and response are then compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FacebookEndpoint that = (FacebookEndpoint) o;

        if (state != null) {
            return state.equals(that.state);
        }
        if (that.state != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) return false;
        return response != null ? response.equals(that.response) : that.response == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: it hashes state when state is non-null, and otherwise hashes timestamp
        // and response.
        return state != null ? state.hashCode() : Objects.hash(timestamp, response);
    }

    @Override
    public String toString() {
        return "FacebookEndpoint{" +
                "title='" + state + '\'' +
                ", uuid='" + timestamp + '\'' +
                ", response=" + response +
                '}';
    }
}
