/*
 * Drives a dashboard tile showing how many attendance records are unjustified. callData binds the
 * progress bar and count view, then queues the same attendance request as AttendanceEndpoint. Its
 * callbacks hide the progress bar, show the count, and fall back to the shared cache on an HTTP
 * error or a failure. applyData refreshes the navigation badge, writes the title and count, and
 * makes the count open the attendance section. A static weak reference lets updateValue refresh
 * the most recently bound count from cache without an instance.
 */
package com.melvonor.melvonor.endpoint.attendance;

import android.content.Context;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DashboardEndpointAttendance implements Endpoint<AttendanceEndpoint> {
    private static final String TAG = "DashboardEndpointAttend";

    /**
     * Assigned in callData and used by the callbacks, so callData must run before any response
     * arrives.
     */
    private ProgressBar progressBar;
    private AppCompatTextView textViewAttendance;
    /**
     * Static, so updateValue can refresh the last bound tile without an instance. It weakly holds
     * whichever view was bound most recently.
     */
    private static WeakReference<AppCompatTextView> lastTextViewAttendance;


    public DashboardEndpointAttendance() {
    }

    /**
     * Always keeps unjustified records, whatever was requested. Example: for [J, U, U] it returns
     * [U, U], giving a count of 2; empty input gives 0.
     */
    private static List<AttendanceResponse> filterResponse(List<AttendanceResponse> attendanceResponses) {
        List<AttendanceResponse> attendanceList = new ArrayList<>();
        for (AttendanceResponse attendanceResponse : attendanceResponses)
            if (!attendanceResponse.getJustified())
                attendanceList.add(attendanceResponse);
        return attendanceList;
    }

    /**
     * Counts unjustified records in the cache. JUSTIFIED only affects getCache's fallback
     * instance, and an empty or unreadable cache gives 0.
     */
    public static int getSizeAttendance(Context context) {
        EndpointWrapper endpointWrapper = new EndpointWrapper();
        HttpUrl attendanceUrl = HttpUrl.parse(endpointWrapper.getUrlByEndpoint(AttendanceEndpoint.ENDPOINT_NAME) + AttendanceEndpoint.ENDPOINT_NAME);
        return filterResponse(AttendanceEndpoint.getCache(context, attendanceUrl, AttendanceEndpoint.JUSTIFIED).getResponse()).size();
    }

    /**
     * Nothing happens for a null context, or when no view was bound or the bound view has been
     * collected. Exceptions from setText are logged, not rethrown.
     */
    public static void updateValue(Context context) {
        if (null != context) {
            List<AttendanceResponse> list = new ArrayList<>();
            EndpointWrapper endpointWrapper = new EndpointWrapper();
            HttpUrl attendanceUrl = HttpUrl.parse(endpointWrapper.getUrlByEndpoint(AttendanceEndpoint.ENDPOINT_NAME) + AttendanceEndpoint.ENDPOINT_NAME);
            for (AttendanceResponse attendanceResponse : AttendanceEndpoint.getCache(context, attendanceUrl, AttendanceEndpoint.JUSTIFIED).getResponse())
                if (!attendanceResponse.getJustified())
                    list.add(attendanceResponse);

            AppCompatTextView textViewAttendance = null != lastTextViewAttendance ? lastTextViewAttendance.get() : null;
            if (null != textViewAttendance)
                try {
                    textViewAttendance.setText(String.valueOf(list.size()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<AttendanceEndpoint> get(Context context, EndpointInterface ei) {
        // This is the same request as AttendanceEndpoint.get, so both share one cache entry form
        // and one token.
        return ei.getAttendance(LoginTools.getLogin(context), LoginTools.getToken(context, AttendanceEndpoint.ENDPOINT_NAME));
    }

    @Override
    public String getName(Context context) {
        // The tile has no title and no analytics name, so all three name methods return null.
        return null;
    }

    @Override
    public String getCountlyName(Context context) {
        return null;
    }

    @Override
    public String getName(Context context, int tab) {
        return null;
    }

    @Override
    public Callback<AttendanceEndpoint> objectCallback(final View rootView) {
        return new Callback<AttendanceEndpoint>() {
            @Override
            public void onResponse(Call<AttendanceEndpoint> call, Response<AttendanceEndpoint> response) {
                // The progress bar is hidden and the count shown before data is applied, on
                // success and failure alike.
                progressBar.setVisibility(View.GONE);
                textViewAttendance.setVisibility(View.VISIBLE);
                // A non-success status reads the cache under the actual request URL.
                if (response.isSuccessful())
                    applyData(rootView, response.body().getResponse());
                else
                    applyData(rootView, AttendanceEndpoint.getCache(rootView.getContext(), call.request().url(), AttendanceEndpoint.JUSTIFIED).getResponse());
            }

            @Override
            public void onFailure(Call<AttendanceEndpoint> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                textViewAttendance.setVisibility(View.VISIBLE);
                applyData(rootView, AttendanceEndpoint.getCache(rootView.getContext(), call.request().url(), AttendanceEndpoint.JUSTIFIED).getResponse());
            }
        };
    }

    @Override
    public void initFab(MelvonorActivity activity) {
    }

    @Override
    public Call callData(final View rootView, Config app, Fragment fragmentActivity, Call call) {

        EndpointWrapper endpointWrapper = new EndpointWrapper();
        String url = endpointWrapper.getUrlByEndpoint(AttendanceEndpoint.ENDPOINT_NAME);

        // These lookups must come before enqueue, because the callbacks dereference both fields.
        progressBar = rootView.findViewById(R.id.progressBar_second_item);
        textViewAttendance = rootView.findViewById(R.id.dashboard_second_item);
        lastTextViewAttendance = new WeakReference<>(textViewAttendance);


        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), AttendanceEndpoint.ENDPOINT_NAME);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        EndpointInterface service = retrofit.create(EndpointInterface.class);

        call = get(rootView.getContext().getApplicationContext(), service);
        call.enqueue(objectCallback(rootView));


        return call;
    }

    @Override
    public void callCachedData(final View rootView) {
        EndpointWrapper endpointWrapper = new EndpointWrapper();
        HttpUrl attendanceUrl = HttpUrl.parse(endpointWrapper.getUrlByEndpoint(AttendanceEndpoint.ENDPOINT_NAME) + AttendanceEndpoint.ENDPOINT_NAME);
        // The cached path leaves the progress bar and visibility alone; it only rewrites the tile.
        applyData(rootView, AttendanceEndpoint.getCache(rootView.getContext(), attendanceUrl, AttendanceEndpoint.JUSTIFIED).getResponse());
    }

    private void applyData(final View root, List<AttendanceResponse> attendanceResponses) {
        // Each render also recounts the navigation badge from cache.
        AttendanceEndpoint.updateBadge(root.getContext());
        AppCompatTextView dashboard_second_item_title = root.findViewById(R.id.dashboard_second_item_title);
        // Rebinding here lets callCachedData work without a prior callData, and keeps the weak
        // reference pointing at this view for updateValue.
        textViewAttendance = root.findViewById(R.id.dashboard_second_item);
        lastTextViewAttendance = new WeakReference<>(textViewAttendance);
        CharSequence subTitle = root.getResources().getText(R.string.attendances_to_be_justified);
        dashboard_second_item_title.setText(subTitle);
        List<AttendanceResponse> attendanceJustified = filterResponse(attendanceResponses);
        String mDashboardInfo = String.valueOf(attendanceJustified.size());
        textViewAttendance.setText(mDashboardInfo);
        // Clicking checks the attendance menu item and runs its action. Then, after the platform's
        // medium animation time, it posts the Runnable returned by endChangeSection. The cast
        // requires the view's context to be a PrivateActivity.
        textViewAttendance.setOnClickListener(item -> {
            PrivateActivity activity = (PrivateActivity) root.getContext();
            Menu menu = activity.getMenu();
            MenuItem item1 = menu.findItem(R.id.nav_attendance);
            item1.setChecked(true);
            menu.performIdentifierAction(R.id.nav_attendance, 0);
            // The no-argument Handler binds to the calling thread's looper, which is the main
            // thread inside a click listener.
            new Handler().postDelayed(activity.endChangeSection(), activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        });
    }
}
