/*
 * Fills one dashboard tile with recent posts, either from the network or from the cache. callData
 * builds a Retrofit client for this endpoint's base URL and enqueues get. The callback passes the
 * post list to applyData, and on an unsuccessful reply or a failure it reads the cached copy
 * stored under the request URL instead. callCachedData goes straight to the cache. applyData keeps
 * only posts that have a picture, loads the first picture into the tile through GlideUtils and
 * makes the tile open the full section on click. The tile views, lists and context are fields that
 * each applyData call rewrites.
 */
package com.melvonor.melvonor.endpoint.facebook;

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
import com.melvonor.melvonor.endpoint.facebook.adapter.FacebookResponse;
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

public class DashboardEndpointFacebook implements Endpoint<FacebookEndpoint> {

    /**
     * Used as the token key, the base URL lookup key and the client key, and appended to the base
     * URL to form the cache key in callCachedData.
     */
    private static final String ENDPOINT_NAME = "facebook";
    private static final String TAG = "DashboardFacebook";

    private List<String> urlList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private int index;
    private AppCompatImageView imageview;
    private AppCompatTextView titleView;
    private Context context;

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
        // Searching is turned off for the tile.
        return false;
    }

    @Override
    public Call<FacebookEndpoint> get(Context context, EndpointInterface endpointInterface) {
        // Asks for posts with the literal "PUBLIC" and the login token stored under this
        // endpoint's name.
        return endpointInterface.getFacebookPosts(
                "PUBLIC",
                LoginTools.getToken(context, ENDPOINT_NAME));
    }

    @Override
    public Callback<FacebookEndpoint> objectCallback(final View rootView) {
        return new Callback<FacebookEndpoint>() {
            @Override
            public void onResponse(Call<FacebookEndpoint> call, Response<FacebookEndpoint> response) {
                if (response.isSuccessful()) {
                    // A successful reply with no body leaves the tile as it was.
                    if (response.body() != null) {
                        applyData(rootView, response.body().getResponse());
                    }
                } else {
                    // getCache returns an empty object when nothing is cached, so a cold cache
                    // gives an empty list here rather than null.
                    List<FacebookResponse> responseList = FacebookEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse();
                    applyData(rootView, responseList);
                }
            }

            @Override
            public void onFailure(Call<FacebookEndpoint> call, Throwable t) {
                List<FacebookResponse> response = FacebookEndpoint.getCache(rootView.getContext(), call.request().url()).getResponse();

                applyData(rootView, response);
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public Call callData(View rootView, Config config, Fragment fragmentActivity, Call call) {
        // Retrofit's baseUrl throws IllegalArgumentException unless the URL ends with "/", so the
        // configured URL must end that way.
        String imgUrl = new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME);
        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(imgUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        EndpointInterface endpointInterface = retrofit.create(EndpointInterface.class);
        // The call passed in is replaced, and the new enqueued call is returned to the caller.
        call = get(rootView.getContext().getApplicationContext(), endpointInterface);
        call.enqueue(objectCallback(rootView));
        return call;
    }

    @Override
    public void callCachedData(final View rootView) {
        // The cache key is the base URL with "facebook" appended. HttpUrl.parse returns null if
        // that string is not a valid http or https URL.
        HttpUrl url = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);

        List<FacebookResponse> responseList = FacebookEndpoint.getCache(rootView.getContext(), url).getResponse();

        applyData(rootView, responseList);
    }

    private void applyData(final View view, List<FacebookResponse> responseList) {

        // Only posts with a non-empty picture are kept, so urlList and titleList stay
        // index-aligned. Both lists are replaced with new ones on each call, so an image listener
        // still running keeps the lists it was given.
        urlList = new ArrayList<>();
        titleList = new ArrayList<>();
        for (FacebookResponse response : responseList) {
            // getPicture is used without a null check, so each post must carry a non-null picture
            // string.
            if (!response.getPicture().isEmpty()) {
                urlList.add(response.getPicture());
                titleList.add(response.getContent());
            }
        }

        // The views are looked up again on each call, because the root view may differ between
        // calls.
        imageview = view.findViewById(R.id.tile_img);
        titleView = view.findViewById(R.id.tile_text);

        // The tag must hold an Integer section id; a null tag or another type throws when cast.
        final int sectionId = (int) view.getTag();

        view.setOnClickListener(view1 -> {
            // The analytics event is recorded only when Countly is available; the navigation below
            // runs either way.
            if (new CountlyWrapper().isCountlyAvailable(view1.getContext()))
                Countly.sharedInstance().events().recordEvent(view1.getContext().getString(R.string.countly_dashboard_facebook));
            // The tile's context must be a PrivateActivity, or the click throws
            // ClassCastException.
            SocialWrapper.callSocial((PrivateActivity) view.getContext(), sectionId);
        });

        // With no pictured posts, the image, the title and the context field are left unchanged.
        if (!urlList.isEmpty()) {
            // The application context is handed to image loading, so the load does not hold on to
            // the activity.
            context = view.getContext().getApplicationContext();

            // 805306368 == 0x30000000: translucent black overlay on the tile image
            new GlideUtils(context, urlList.get(0), false,
                    GlideUtils.Listener.loadTransformAndSetDataOfFirst(
                            context,
                            imageview,
                            new ColorFilterTransformation(context, 805306368),
                            titleView,
                            urlList, titleList
                    )
            ).loadImage(imageview);
        }
    }

    @Override
    public String getCountlyName(Context context) {
        // The tile reports no Countly name.
        return null;
    }

    @Override
    public void initFab(MelvonorActivity melvonorActivity) {

    }
}
