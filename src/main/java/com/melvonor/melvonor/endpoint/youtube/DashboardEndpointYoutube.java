/*
 * Fetches the YouTube video list for a dashboard tile and shows the first item's picture and title
 * on it. callData builds a Retrofit client for the endpoint URL and enqueues the request from get.
 * The callback from objectCallback hands the body's items to applyData. On an unsuccessful
 * response or a failure it reads the cached copy for that request's URL instead. callCachedData
 * goes straight to the cache. applyData splits the items into two parallel lists, makes the tile
 * open the social screen picked by the view's tag, and starts an image load when at least one
 * picture is left.
 */
package com.melvonor.melvonor.endpoint.youtube;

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
import com.melvonor.melvonor.endpoint.youtube.adapter.YoutubeResponse;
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

public class DashboardEndpointYoutube implements Endpoint<YoutubeEndpoint> {
    private static final String ENDPOINT_NAME = "youtube";
    private static final String TAG = "DashboardYoutube";
    /**
     * Holds picture URLs, one per kept item; titleList holds the matching titles at the same
     * indexes.
     */
    private List<String> urlList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    private AppCompatImageView imageview;
    private AppCompatTextView titleView;
    private Context context;

    @Override
    public String getName(Context context) {
        return context.getString(R.string.section_youtube);
    }

    @Override
    public String getName(Context context, int position) {
        return context.getString(R.string.section_youtube);
    }

    @Override
    public String getCountlyName(Context context) {
        // No analytics name is given for the tile.
        return null;
    }

    @Override
    public Boolean canSearch() {
        // The tile has no search, unlike the full YouTube screen.
        return false;
    }

    @Override
    public Call<YoutubeEndpoint> get(Context context, EndpointInterface api) {
        // Sends the token stored under the "youtube" endpoint name, the same request that
        // YoutubeEndpoint.get builds.
        return api.getYoutubeVideos("PUBLIC", LoginTools.getToken(context, ENDPOINT_NAME));
    }

    @Override
    public Callback<YoutubeEndpoint> objectCallback(final View rootView) {
        return new Callback<YoutubeEndpoint>() {
            @Override
            public void onResponse(Call<YoutubeEndpoint> call, Response<YoutubeEndpoint> response) {
                if (response.isSuccessful()) {
                    YoutubeEndpoint youtubeEndpoint = response.body();
                    applyData(rootView, youtubeEndpoint.getResponse());
                } else {
                    // getCache never returns null, and getResponse turns a null list into an empty
                    // one, so with nothing cached applyData gets an empty list and loads no image.
                    YoutubeEndpoint youtubeEndpoint = YoutubeEndpoint.getCache(rootView.getContext(), call.request().url());
                    applyData(rootView, youtubeEndpoint.getResponse());
                }
            }

            @Override
            public void onFailure(Call<YoutubeEndpoint> call, Throwable t) {
                YoutubeEndpoint youtubeEndpoint = YoutubeEndpoint.getCache(rootView.getContext(), call.request().url());
                applyData(rootView, youtubeEndpoint.getResponse());
            }
        };
    }

    @Override
    public Call callData(final View rootView, Config app, Fragment fragmentActivity, Call clearCall) {
        String endpointUrl = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
        // The HTTP client is built per endpoint name from the application context.
        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);

        EndpointInterface api = new Retrofit
                .Builder()
                .baseUrl(endpointUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(EndpointInterface.class);

        // The call is enqueued at once. The tile is filled later on the callback, not by this
        // method.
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

        // Reads the cache keyed by the base URL plus the endpoint name, with no network request.
        YoutubeEndpoint youtubeEndpoint = YoutubeEndpoint.getCache(rootView.getContext(), url);
        applyData(rootView, youtubeEndpoint.getResponse());
    }

    /**
     * Only items with a non-empty picture are kept, and each picture and its title share one index
     * across both lists. The lists are replaced with new ones first, so each call replaces earlier
     * results, and an image listener still running keeps the lists it was given.
     */
    private void applyData(final View rootView, final List<YoutubeResponse> response) {

        // New lists instead of clear(), so a listener from an earlier load keeps its own lists
        // untouched.
        urlList = new ArrayList<>();
        titleList = new ArrayList<>();
        for (YoutubeResponse t : response) {
            // Items with an empty picture are skipped. For example, three items where the second
            // has an empty picture give two-entry lists, and index 1 holds the third item's
            // picture and title.
            if (!t.getPicture().isEmpty()) {
                urlList.add(t.getPicture());
                titleList.add(t.getTitle());
            }
        }

        imageview = rootView.findViewById(R.id.tile_img);
        titleView = rootView.findViewById(R.id.tile_text);

        // The view's tag must hold an Integer, or this cast fails. It selects which social screen
        // the click opens.
        int social = (int) rootView.getTag();

        rootView.setOnClickListener(v -> {
            CountlyWrapper clyWr = new CountlyWrapper();
            // The analytics event is recorded only when Countly is available; the navigation
            // happens either way.
            if (clyWr.isCountlyAvailable(v.getContext())) {
                Countly.sharedInstance().events().recordEvent(v.getContext().getString(R.string.countly_youtube_dashboard));
            }
            // The tile's context must be a PrivateActivity for this cast to succeed.
            PrivateActivity privateActivity = (PrivateActivity) rootView.getContext();
            SocialWrapper.callSocial(privateActivity, social);

        });

        // With no usable picture, no image is loaded and the title view is left as it was.
        if (!urlList.isEmpty()) {

            this.context = rootView.getContext().getApplicationContext();

            // Loads the first URL. The listener also receives the image view, the title view and
            // both lists, so it can set the matching title.
            GlideUtils imageclient = new GlideUtils(this.context, this.urlList.get(0), false,
                    GlideUtils.Listener.loadTransformAndSetDataOfFirst(this.context, imageview,
                            new ColorFilterTransformation(this.context, 0x30000000), titleView, this.urlList, this.titleList));
            imageclient.loadImage(imageview);
        }
    }

    @Override
    public void initFab(final MelvonorActivity act) {

    }
}
