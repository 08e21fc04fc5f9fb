/*
 * Fills one dashboard tile with Twitter content. callData builds a Retrofit client for the
 * "twitter" base URL, enqueues the posts request and passes the result to applyData through the
 * callback from objectCallback. When the answer is not successful or the call fails, that callback
 * reads the cached copy stored for the same request URL instead. callCachedData takes the cached
 * path without any network call. applyData keeps only tweets that carry a picture, loads the first
 * one into the tile and makes a click on the tile record a Countly event and open the social
 * section chosen by the tile's tag.
 */
package com.melvonor.melvonor.endpoint.twitter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.twitter.adapter.TwitterResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.image.glide.ColorFilterTransformation;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.SocialWrapper;

import java.util.ArrayList;
import java.util.List;

import ly.count.android.sdk.Countly;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DashboardEndpointTwitter implements Endpoint<TwitterEndpoint> {
  private static final String ENDPOINT_NAME = "twitter";
  /**
   * TAG.
   */
  private static final String TAG = "DashboardYoutube";


  /**
   * Both lists are rebuilt on each applyData call and stay index-aligned: entry i of titleList is
   * the text of the tweet whose picture is entry i of urlList.
   */
  private List<String> urlList = new ArrayList<>();
  private List<String> titleList = new ArrayList<>();

  @Override
  public String getName(final Context context) {
    return context.getString(R.string.section_twitter);
  }

  @Override
  public String getName(final Context context, int integer) {
    return context.getString(R.string.section_twitter);
  }

  @Override
  public Boolean canSearch() {
    return false;
  }

  @Override
  public Call<TwitterEndpoint> get(Context context, EndpointInterface endpointInterface) {
    // Asks for the public posts, sending the token that LoginTools holds for the "twitter"
    // endpoint.
    return endpointInterface.getTwitterPosts("PUBLIC", LoginTools.getToken(context, ENDPOINT_NAME));
  }

  @Override
  public Callback<TwitterEndpoint> objectCallback(View rootView) {
    return new Callback<TwitterEndpoint>() {
      @Override
      public void onResponse(Call<TwitterEndpoint> call, Response<TwitterEndpoint> response) {
        if (response.isSuccessful()) {
          // Only the tweet list is used on the tile; the state and timestamp of the response are
          // ignored.
          applyData(rootView, response.body().getResponse());
        } else {
          // Error statuses fall back to the cache keyed by the exact URL of this request; getCache
          // gives an empty endpoint when nothing usable is stored, so the list is then empty
          // rather than null.
          List<TwitterResponse> twitterContent = TwitterEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse();
          applyData(rootView, twitterContent);
        }
      }

      @Override
      public void onFailure(Call<TwitterEndpoint> call, Throwable t) {
        List<TwitterResponse> twitterContent = TwitterEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse();
        applyData(rootView, twitterContent);
      }
    };
  }

  @Override
  public Call callData(View rootView,
                       Config app,
                       Fragment fragmentActivity,
                       Call currentCall) {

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
    // The request runs asynchronously, and the call is returned so the caller keeps a handle on
    // it.
    call.enqueue(this.objectCallback(rootView));
    return call;
  }

  @Override
  public String getCountlyName(Context context) {
    // No Countly name is given for the tile; the click event is recorded directly in applyData
    // instead.
    return null;
  }

  @Override
  public void initFab(MelvonorActivity melvonorActivity) {

  }

  @Override
  public void callCachedData(final View rootView) {
    final String url = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
    // The cache is looked up under the base URL with "twitter" appended; HttpUrl.parse returns
    // null if the joined text is not a valid URL.
    HttpUrl urlRequest = HttpUrl.parse(url + ENDPOINT_NAME);
    List<TwitterResponse> twitterContent = TwitterEndpoint.getCache(rootView.getContext(), urlRequest).getResponse();
    applyData(rootView, twitterContent);
  }

  private void applyData(final View rootView, List<TwitterResponse> twitterContent) {

    urlList = new ArrayList<>();
    titleList = new ArrayList<>();
    // Tweets with an empty picture string are skipped: with three tweets where only the second has
    // a picture, each list ends up holding one entry.
    for (TwitterResponse tweet :twitterContent) {
      if (!tweet.getPicture().isEmpty()) {
        urlList.add(tweet.getPicture());
        titleList.add(tweet.getContent());
      }
    }

    final AppCompatImageView cardImage = rootView.findViewById(R.id.tile_img);
    final AppCompatTextView cardText = rootView.findViewById(R.id.tile_text);

    // Make tile clickable
    final int tileTag = (int) rootView.getTag();

    // Send profile selected to countly
    rootView.setOnClickListener(onClick -> {

      if (new CountlyWrapper().isCountlyAvailable(onClick.getContext())) {
        Countly.sharedInstance().events().recordEvent(onClick.getContext().getString(R.string.countly_dashboard_twitter));
      }

      // The tile's context is cast to PrivateActivity, so the tile must be shown inside that
      // activity.
      SocialWrapper.callSocial((PrivateActivity) rootView.getContext(), tileTag);
    });

    // Glide loads the first picture, and the listener receives both full lists and a colour filter
    // for the image behind the text.
    if (!urlList.isEmpty()) {
      final Context context = rootView.getContext().getApplicationContext();
      // Load images with Glide utils
      GlideUtils glide = new GlideUtils(context,
          urlList.get(0),
          false,
          GlideUtils.Listener.loadTransformAndSetDataOfFirst(context,
              cardImage,
              new ColorFilterTransformation(context, 0x30000000),
              cardText,
              urlList,
              titleList));

      glide.loadImage(cardImage);
    } else if (!twitterContent.isEmpty()) {
        // If no tweet has a picture, only the first tweet's text is set and the image is left as
        // it was; with no tweets at all, only the click listener changes.
        cardText.setText(twitterContent.get(0).getContent());
      }
  }



}
