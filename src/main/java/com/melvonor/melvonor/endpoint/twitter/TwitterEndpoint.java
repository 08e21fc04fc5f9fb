/*
 * Serves both as the Gson model of the Twitter posts response (state, timestamp and tweet list)
 * and as the endpoint that fills a list screen with it. callData builds a Retrofit client,
 * enqueues the request and routes the answer through objectCallback. A success goes to applyData
 * with the parsed body, while an error status or a failed call loads the cached copy for the same
 * URL and goes to applyDataFailure. Both apply methods run on the UI thread, store the shown list
 * in responseTwitter and replace adapter, which setupAdapterFilter later narrows by search text.
 * callCachedData shows cached data without a network call.
 */
package com.melvonor.melvonor.endpoint.twitter;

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
import com.melvonor.melvonor.endpoint.twitter.adapter.TwitterAdapter;
import com.melvonor.melvonor.endpoint.twitter.adapter.TwitterResponse;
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

public class TwitterEndpoint implements Endpoint<TwitterEndpoint> {

  /**
   * Section name string resource.
   */
  public static final Integer NAME = R.string.section_twitter;

  /**
   * Twitter endpoint.
   */
  public static final String ENDPOINT_NAME = "twitter";
  /**
   * TAG.
   */
  private static final String TAG = "TwitterEndpoint";

  /**
   * These three exposed fields are what Gson reads from the response and from the cache, and they
   * are the only fields used by equals and hashCode.
   */
  @SerializedName("state")
  @Expose
  public String state;
  @SerializedName("timestamp")
  @Expose
  public String timestamp;
  @SerializedName("response")
  @Expose
  public List<TwitterResponse> response;

  /**
   * Holds the list currently shown. Before either apply method runs it is empty and adapter is
   * null, so filtering then has no effect.
   */
  private List<TwitterResponse> responseTwitter = new ArrayList<>();

  private TwitterAdapter adapter;

  /**
   * Uses cache if necessary to get the content.
   * @param context Context of the application
   * @param request Request which identifies the unique cache
   * @return Returns the correct cache if exists
   */
  public static TwitterEndpoint getCache(final Context context, HttpUrl request) {
    String doc = CacheManager.getFromCache(context, request, ENDPOINT_NAME);

    // A fresh endpoint is the fallback when nothing is cached or the cached JSON cannot be parsed,
    // so callers get "" as timestamp and an empty list rather than null.
    TwitterEndpoint twitter = new TwitterEndpoint();
    try {
      if (doc != null) {
        twitter = new Gson().fromJson(doc, TwitterEndpoint.class);
      }
    } catch (JsonSyntaxException e) {
      // Unreadable cache, fall back to an empty endpoint
    }
    return twitter;
  }


  public String getState() {
    if (state == null) {
      return "";
    }
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  @Override
  public String getName(final Context context) {
    return context.getString(NAME);
  }

  @Override
  public String getName(final Context context, int number) {
    return context.getString(NAME);
  }

  @Override
  public Boolean canSearch() {
    return true;
  }


  @Override
  public Call<TwitterEndpoint> get(Context context, EndpointInterface endpointInterface) {
    return endpointInterface.getTwitterPosts("PUBLIC", LoginTools.getToken(context, ENDPOINT_NAME));
  }

  @Override
  public Callback<TwitterEndpoint> objectCallback(View rootView) {
    return new Callback<TwitterEndpoint>() {
      @Override
      public void onResponse(Call<TwitterEndpoint> call, Response<TwitterEndpoint> response) {

        SwipeRefreshLayout swipe = rootView.findViewById(R.id.swipe_to_refresh);
        // The refresh spinner is told whether the request succeeded before any data is applied.
        new UiWrapper().swipeRefreshCallback(swipe, response.isSuccessful());

        if (response.isSuccessful()) {
          Log.d(TAG, "onResponse twitter: success");
          // The whole body is handed over; applyData reads it through getResponse, so a missing
          // list becomes an empty one.
          applyData(rootView, response.body());
        } else {
          Log.d(TAG, "onResponse twitter: " + response.message());
          // The timestamp and the list come from two separate reads of the cache for the same
          // request URL; the timestamp is shown with the NO_INTERNET state.
          String timestamp = getCache(rootView.getContext(), call.request().url()).getTimestamp();
          List<TwitterResponse> twitterContent = getCache(rootView.getContext(), call.request().url()).getResponse();
          applyDataFailure(rootView, twitterContent, timestamp);
        }
      }

      @Override
      public void onFailure(Call<TwitterEndpoint> call, Throwable t) {
        String timestamp = getCache(rootView.getContext(), call.request().url()).getTimestamp();
        List<TwitterResponse> twitterContent = getCache(rootView.getContext(), call.request().url()).getResponse();
        applyDataFailure(rootView, twitterContent, timestamp);
        SwipeRefreshLayout swipe = rootView.findViewById(R.id.swipe_to_refresh);
        // On failure the cached data is applied first, then the refresh spinner is told the
        // request did not succeed.
        new UiWrapper().swipeRefreshCallback(swipe, false);
      }
    };
  }

  @Override
  public Call callData(View rootView, Config app, Fragment fragmentActivity, Call currentCall) {
    final String url = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);

    final OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
    final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build();

    // Prepare call in Retrofit 2.0
    EndpointInterface retroFitInterface = retrofit.create(EndpointInterface.class);
    Call<TwitterEndpoint> call = get(rootView.getContext().getApplicationContext(), retroFitInterface);
    call.enqueue(this.objectCallback(rootView));
    return call;
  }

  @Override
  public void callCachedData(final View rootView) {
    final String url = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
    HttpUrl urlRequest = HttpUrl.parse(url + ENDPOINT_NAME);
    TwitterEndpoint twitter = getCache(rootView.getContext(), urlRequest);
    applyData(rootView, twitter);
  }


  @Override
  public void setupAdapterFilter(String filter) {

    List<TwitterResponse> listReponse = new ArrayList<>();

    //Loop every tweet
    if (responseTwitter != null) {
      for (TwitterResponse twitterResponse : responseTwitter) {

        // Check if the filter is in the title or the content
        if (Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE).matcher(twitterResponse.getTitle()).find()) {
          listReponse.add(twitterResponse);
        } else if (Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE).matcher(twitterResponse.getContent()).find()) {
          listReponse.add(twitterResponse);
        }
      }
    }

    //Update the adapter with the filtered list
    if (adapter != null) {
      adapter.setFilter(listReponse, filter);
    }
  }

  @Override
  public String getCountlyName(Context context) {
    // CountlyWrapper picks the event name from the two Countly strings given here.
    return new CountlyWrapper().getCountlyEndpoint(context,
            context.getString(R.string.countly_twitter), context.getString(R.string.countly_twitter_user));
  }

  @Override
  public void initFab(MelvonorActivity melvonorActivity) {

  }

  /**
   * Apply all the data if everything is fine.
   *
   * @param rootView Root view of the fragment
   * @param twitter       Endpoint with the data
   */
  private void applyData(final View rootView, final TwitterEndpoint twitter) {

    // The view lookup runs on the calling thread and the adapter work on the UI thread. The cast
    // requires the root view's context to be an Activity. If there is no recycler view, nothing
    // changes, not even responseTwitter.
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

    ((Activity) rootView.getContext()).runOnUiThread(() -> {
      if (recyclerView != null) {
        Context context = rootView.getContext();

        responseTwitter = twitter.getResponse();

        // The cases are checked in order: an empty list shows the no_twitter message even when
        // offline; a non-empty list while offline is flagged NO_INTERNET with the stored
        // timestamp, for example cached tweets loaded by callCachedData without a connection;
        // anything else gets the plain adapter.
        if (twitter.getResponse().isEmpty()) {
          adapter = new TwitterAdapter(twitter.getResponse(), context, Tools.RESPONSE_NULL, rootView.getContext().getString(R.string.no_twitter));
        } else if (!NetworkUtils.isOnline(rootView.getContext())) {
          adapter = new TwitterAdapter(twitter.getResponse(), context, Tools.NO_INTERNET, twitter.getTimestamp());
        } else {
          adapter = new TwitterAdapter(twitter.getResponse(), context);
        }

        recyclerView.setAdapter(adapter);
      }
    });
  }

  public String getTimestamp() {
    if (timestamp == null) {
      return "";
    }
    return timestamp;
  }

  public void setTimestamp(String uuid) {
    this.timestamp = uuid;
  }

  public List<TwitterResponse> getResponse() {
    // When no list was parsed a new empty list is returned each time, so changes made to it are
    // not kept.
    if (response == null) {
      return new ArrayList<>();
    }
    return response;
  }

  public void setResponse(List<TwitterResponse> response) {
    this.response = response;
  }

  /**
   * Apply the cached data when the request failed.
   *
   * @param rootView Root view of the fragment
   * @param response      List with the cached data
   * @param timestamp     Timestamp of the cached data
   */
  private void applyDataFailure(final View rootView, final List<TwitterResponse> response, final String timestamp) {

    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

    ((Activity) rootView.getContext()).runOnUiThread(() -> {
      if (recyclerView != null) {
        responseTwitter = response;
        // The failure path never uses the plain adapter: any non-empty cached list is flagged
        // NO_INTERNET, also after an error status received while online.
        if (response.isEmpty()) {
          String wpEmptyString = rootView.getContext().getString(R.string.no_twitter);
          adapter = new TwitterAdapter(responseTwitter, rootView.getContext(), Tools.RESPONSE_NULL, wpEmptyString);
        } else {
          adapter = new TwitterAdapter(responseTwitter, rootView.getContext(), Tools.NO_INTERNET, timestamp);
        }

        recyclerView.setAdapter(adapter);
      }
    });
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass means an instance of a subclass is never equal to a plain
    // TwitterEndpoint.
    if (o == null || getClass() != o.getClass()) return false;

    TwitterEndpoint that = (TwitterEndpoint) o;

    if (state != null ? !state.equals(that.state) : that.state != null) return false;
    if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) return false;
    // Equality compares the raw field, so an endpoint with a null list differs from one with an
    // empty list, even though getResponse returns an empty list for both.
    return response != null ? response.equals(that.response) : that.response == null;
  }

  @Override
  public int hashCode() {
    return Objects.hash(state, timestamp, response);
  }

  @Override
  public String toString() {
    return "TwitterEndpoint{" +
            "title='" + state + '\'' +
            ", uuid='" + timestamp + '\'' +
            ", response=" + response +
            '}';
  }
}
