/*
 * Fills the dashboard header with the logged-in user's first and last name and round profile
 * picture, all read locally through LoginTools. callData and callCachedData draw the same thing,
 * and callData returns the call it was given, so no request starts from this endpoint. It offers
 * no search, no fab, no names and a callback that ignores its result.
 */
package com.melvonor.melvonor.endpoint.dashboard;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardEndpointHeader implements Endpoint<HeaderWhoamiEndpoint> {

    private static final String TAG = "DashboardEndpointHeader";

    @Override
    public Call<HeaderWhoamiEndpoint> get(Context context, EndpointInterface endpointInterface) {
        // Builds the header request through EndpointWrapper; callData in this class does not use
        // it.
        return new EndpointWrapper().getHeaderWhoamiEndpoint(context, endpointInterface);
    }

    @Override
    public Callback<HeaderWhoamiEndpoint> objectCallback(View v) {
        // Both response and failure are ignored, so a request made with this callback changes no
        // view.
        return new Callback<HeaderWhoamiEndpoint>() {

            @Override
            public void onResponse(Call<HeaderWhoamiEndpoint> call, Response<HeaderWhoamiEndpoint> response) {
            }

            @Override
            public void onFailure(Call<HeaderWhoamiEndpoint> call, Throwable t) {
            }
        };
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public void initFab(MelvonorActivity activity) {
        return;
    }

    @Override
    public String getCountlyName(Context context) {
        // No tracking name; returns null.
        return null;
    }

    @Override
    public String getName(Context context) {
        // No display name; both getName overloads return null.
        return null;
    }

    @Override
    public String getName(Context context, int position) {
        return null;
    }

    @Override
    public Call callData(View rootView, Config app, Fragment fragmentActivity, Call call) {
        applyData(rootView);
        // The incoming call goes back unchanged, so the adapter's chain keeps the previous
        // request.
        return call;
    }

    @Override
    public void callCachedData(final View rootView) {
        applyData(rootView);
    }

    private void applyData(View rootView) {
        // The application context serves both the login lookups and the image load.
        Context context = rootView.getContext().getApplicationContext();
        AppCompatImageView profile = rootView.findViewById(R.id.picture_header);
        AppCompatTextView name = rootView.findViewById(R.id.user_name);

        // First and last name joined by a single space.
        name.setText(String.format("%s %s", LoginTools.getFirstname(context), LoginTools.getLastname(context)));

        // Loads the stored picture as a circle with profile_default as fallback image, passing 2
        // dp converted to pixels and -1.
        new GlideUtils(context, LoginTools.getPicture(context))
            .loadCircleImage(profile, R.drawable.profile_default,
                (int) Tools.dpToPx(context.getResources(), 2.0f), -1);
    }

}
