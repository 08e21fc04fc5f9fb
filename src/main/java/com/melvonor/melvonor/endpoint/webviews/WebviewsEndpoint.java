/*
 * Fetches a list of web-view entries from a remote service, shows them in the fragment's
 * RecyclerView, and falls back to cached data when the request does not succeed. callData builds a
 * Retrofit service for this endpoint's base URL and client, gets the call from get, and enqueues
 * it with the callback from objectCallback. A successful response goes to applyData. An HTTP error
 * or a transport failure goes first to getCache and then to applyDataFailure. In every case the
 * callback then stops and disables the swipe-to-refresh spinner, and both apply methods build the
 * adapter inside runOnUiThread of the hosting activity.
 */
package com.melvonor.melvonor.endpoint.webviews;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.webviews.adapter.WebviewsAdapter;
import com.melvonor.melvonor.endpoint.webviews.adapter.WebviewsResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebviewsEndpoint implements Endpoint<List<WebviewsResponse>> {
  private static final String TAG = "WebviewsEndpoint";
  public static final String ENDPOINT_NAME = "webviews";
  /**
   * String resource id returned by both getName overloads, so the position argument of the second
   * overload has no effect on the name.
   */
  public static Integer NAME = R.string.action_webviews;
  private transient Call call;
  private transient Config app;
  /**
   * Holds the list most recently shown by applyDataFailure after it passes through filterResponse.
   */
  private List<WebviewsResponse> responseJob;
  private WebviewsAdapter adapter;
  private transient Fragment fragmentActivity;
  private transient View rootView;
  private transient SimpleDateFormat simpleDateFormat =
    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
  private transient String type;

  @Override
  public String getName(Context context) {
    return context.getString(NAME);
  }

  @Override
  public String getName(Context context, int position) {
    return context.getString(NAME);
  }

  @Override
  public Boolean canSearch() {
    return false;
  }

  @SuppressWarnings("unchecked")
  public static List<WebviewsResponse> getCache(Context context,HttpUrl url) {
    String cachedWebviewsResponses = CacheManager.getFromCache(context,url, ENDPOINT_NAME);
    try {
      return (cachedWebviewsResponses != null) ? new Gson().fromJson(cachedWebviewsResponses,
        new TypeToken<List<WebviewsResponse>>() {
        }.getType()
      ) : new ArrayList<>();
    } catch (JsonSyntaxException ignore) {
      return new ArrayList<>();
    }
  }

  private void applyData(final View rootView, final List<WebviewsResponse> response) {
    // The view is looked up before the UI-thread hop. If the layout has no recycler_view, the
    // lambda does nothing and no adapter is set.
    RecyclerView view = rootView.findViewById(R.id.recycler_view);
    ((Activity) rootView.getContext()).runOnUiThread(
      () -> {
        if (view != null) {
          // An empty list gets the RESPONSE_NULL code, so the adapter reports one row, 0 + 1, of
          // type TYPE_INTERNET, which shows the no_webviews text instead of cards.
          if (response.isEmpty()) {
            String message = rootView.getContext().getString(R.string.no_webviews);
            adapter = new WebviewsAdapter(response, rootView.getContext(), Tools.RESPONSE_NULL,
              message
            );
          } else {
            // With code 0 the adapter maps rows one to one onto the list, so 5 entries give 5
            // cards and no status row.
            adapter = new WebviewsAdapter(response, rootView.getContext());
          }
          view.setAdapter(adapter);
        }
      }
    );
  }

  /**
   * Shows cached entries after a failed request. The list it receives comes from getCache, never
   * from a response body.
   */
  private void applyDataFailure(final View rootView, final List<WebviewsResponse> response) {
    RecyclerView view = rootView.findViewById(R.id.recycler_view);
    ((Activity) rootView.getContext()).runOnUiThread(
      () -> {
        if (view != null) {
          responseJob = filterResponse(response);
          // An empty cache is shown the same way applyData shows an empty result, as a single
          // no_webviews message row.
          if (responseJob.isEmpty()) {
            String message = rootView.getContext().getString(R.string.no_webviews);
            adapter = new WebviewsAdapter(responseJob, rootView.getContext(), Tools.RESPONSE_NULL,
              message
            );
          } else {
            // With cached entries, NO_INTERNET puts an info card at position 0 and shifts the data
            // down one. For example, 3 cached entries give 4 rows. The no_internet text fails the
            // adapter's date parse, so it is kept as written.
            adapter = new WebviewsAdapter(responseJob, rootView.getContext(), Tools.NO_INTERNET,
              rootView.getContext().getString(R.string.no_internet)
            );
          }
          view.setAdapter(adapter);
        }
      }
    );
  }

  private List<WebviewsResponse> filterResponse(List<WebviewsResponse> response) {
    return response;
  }

  @Override
  public Call<List<WebviewsResponse>> get(Context context, EndpointInterface service) {
    // Passes the stored login id token to the service so the request is made for the current user.
    return service.getWebviews(LoginTools.getIdToken(context));
  }

  @Override
  public void initFab(MelvonorActivity a) {

  }

  @Override
  public Callback<List<WebviewsResponse>> objectCallback(final View rootView) {
    return new Callback<List<WebviewsResponse>>() {
      @Override
      public void onResponse(@NonNull Call<List<WebviewsResponse>> call,
                             @NonNull Response<List<WebviewsResponse>> response) {
        // isSuccessful is true only for 2xx codes. Any other status takes the cache path below,
        // just as a transport failure does.
        if (response.isSuccessful()) {
          applyData(rootView, response.body());
        } else {
          List<WebviewsResponse> webviewsResponses = getCache(
            rootView.getContext(), call.request().url()
          );
          applyDataFailure(rootView, webviewsResponses);
        }
        SwipeRefreshLayout s = rootView.findViewById(R.id.swipe_to_refresh);
        // The spinner change is posted to the layout's message queue. Disabling the layout also
        // turns off further pull-to-refresh on this screen.
        s.post(
          () -> {
            s.setRefreshing(false);
            s.setEnabled(false);
          }
        );
      }

      @Override
      public void onFailure(@NonNull Call<List<WebviewsResponse>> call, @NonNull Throwable t) {
        // Transport failures, such as no connection or a timeout, use the same cached-data path as
        // a non-2xx response.
        List<WebviewsResponse> responses = getCache(rootView.getContext(), call.request().url());
        applyDataFailure(rootView, responses);
        SwipeRefreshLayout s = rootView.findViewById(R.id.swipe_to_refresh);
        s.post(
          () -> {
            s.setRefreshing(false);
            s.setEnabled(false);
          }
        );
      }
    };
  }

  @Override
  public void callCachedData(final View rootView) {

  }

  @Override
  public Call callData(View fragment, Config app, Fragment fragmentActivity, Call call) {
    // When the fragment is no longer attached to an activity, no request is made and the caller's
    // previous call is returned unchanged.
    if (fragmentActivity.getActivity() != null) {
      String url = new EndpointWrapper().getUrlByEndpoint(fragment.getContext().getApplicationContext(), ENDPOINT_NAME);
      OkHttpClient client =
        NetworkUtils.client(fragment.getContext().getApplicationContext(), ENDPOINT_NAME);
      // A new Retrofit service is built on every call, using the endpoint-specific base URL and
      // OkHttp client.
      EndpointInterface service = new Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()
        .create(EndpointInterface.class);

      Call<List<WebviewsResponse>> responseJobCall =
        get(fragment.getContext().getApplicationContext(), service);
      // The request runs asynchronously. Its callback is bound to the fragment's view, where it
      // looks up recycler_view and swipe_to_refresh.
      responseJobCall.enqueue(objectCallback(fragment));
      return responseJobCall;
    } else {
      return call;
    }
  }

    @Override
  public String getCountlyName(Context context) {
    // Screen name used for analytics, read from a string resource.
    return context.getString(R.string.countly_webviews);
  }
}
