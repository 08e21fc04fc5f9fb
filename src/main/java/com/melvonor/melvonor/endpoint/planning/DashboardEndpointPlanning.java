/*
 * Fills the planning tile of the dashboard with the time left until the next upcoming event.
 * callData shows the tile's progress bar and title, stores the view in the static weak reference,
 * and posts applyData with the cached planning response for the endpoint URL. callCachedData posts
 * the same step without touching the progress bar or title. applyData hides the progress bar,
 * shows the countdown text and makes the tile open the planning screen. No request is started
 * here: callData returns the call it was given.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;

public class DashboardEndpointPlanning implements Endpoint<PlanningEndpoint> {

	private static final String ENDPOINT_NAME = "planning";
	private static final String TAG = "DashboardPlanningE";
	/**
	 * The view from the last callData() call. applyData() draws into this view and does nothing
	 * until callData() has run at least once. It is held weakly, so a destroyed screen's view is
	 * not kept.
	 */
	private static WeakReference<View> rootView;

	@Override
	public Call<PlanningEndpoint> get(Context context, EndpointInterface endpointInterface) {
		return PlanningWrapper.getCallPlanning(context, endpointInterface);
	}

	@Override
	public Callback<PlanningEndpoint> objectCallback(View rootView) {
		// Returns no callback, because the tile is drawn from the cached response read in callData
		// and callCachedData.
		return null;
	}

	@Override
	public Call callData(View rootView, Config config, Fragment fragment, Call call) {
		ProgressBar progressBar = rootView.findViewById(R.id.progressBar_first_item);
		progressBar.setVisibility(View.VISIBLE);

		DashboardEndpointPlanning.rootView = new WeakReference<>(rootView);
		((AppCompatTextView) rootView.findViewById(R.id.dashboard_first_item_title))
			.setText(rootView.getResources().getText(R.string.dashboard_planning));

		// The URL is the endpoint's base address followed by the endpoint name, and it selects
		// which cached response is read.
		HttpUrl url = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
		// Posting runs applyData later on the view's UI thread, after callData has returned and
		// the title and progress bar are set.
		rootView.post(() -> DashboardEndpointPlanning
			.applyData(rootView, PlanningEndpoint.getCache(rootView.getContext(), url).getResponse()));
		return call;
	}

	@Override
	public void callCachedData(View rootView) {
		HttpUrl url = HttpUrl.parse(new EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME) + ENDPOINT_NAME);
		rootView.post(() -> DashboardEndpointPlanning
			.applyData(rootView, PlanningEndpoint.getCache(rootView.getContext(), url).getResponse()));
	}

	@Override
	public void setupAdapterFilter(String filter) {
		// Not implemented
	}

	@Override
	public String getName(Context context) {
		return null;
	}

	@Override
	public String getCountlyName(Context context) {
		return null;
	}

	@Override
	public Boolean canSearch() {
		return false;
	}

	@Override
	public String getName(Context context, int flag) {
		return null;
	}

	@Override
	public void notifyAdapter(Object object, Context context) {
		// Not implemented
	}

	/**
	 * Draws into the view stored by the last callData, not into the given rootView, which only
	 * supplies the context for the day suffix and the click handler. If no view is stored or it
	 * was collected, nothing happens. The list is scanned in order, and the first event whose
	 * start lies after now is shown.
	 */
	public static void applyData(final View rootView, final List<PlanningResponse> planningResponses) {
		final View lastRootView = DashboardEndpointPlanning.rootView != null ? DashboardEndpointPlanning.rootView.get() : null;
		if (lastRootView != null) {

			AppCompatTextView textView = lastRootView.findViewById(R.id.dashboard_first_item);
			ProgressBar progress = lastRootView.findViewById(R.id.progressBar_first_item);
			progress.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);

			// The pattern ends with a zone offset, so each start string carries its own offset and
			// the parsed instant does not depend on the device zone.
			SimpleDateFormat dfParse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
			// The dash stays when no event lies in the future or every start fails to parse.
			textView.setText("-");
			textView.setOnClickListener(view -> PlanningWrapper
				.callPlanning((PrivateActivity) rootView.getContext()));
			if (!planningResponses.isEmpty()) {

				Calendar currentEventCalendar = Calendar.getInstance();
				for (PlanningResponse currentPlanningResponse : planningResponses) {

					try {
						// The calendar takes the event's zone, but only its millisecond value is
						// compared with now, so the zone does not change which event is chosen.
						Calendar eventCalendar = Calendar.getInstance(TimeZone.getTimeZone(currentPlanningResponse.getTimezone()));
						Date eventDate = dfParse.parse(currentPlanningResponse.getDtstart());

						eventCalendar.setTimeInMillis(eventDate.getTime());

						if (eventCalendar.getTimeInMillis() > currentEventCalendar.getTimeInMillis()) {

							// Calculate time
							long diff = eventCalendar.getTimeInMillis() - currentEventCalendar.getTimeInMillis();
							String dateToDisplay;
							// Example: a start 90 minutes away gives 90 minutes, which is not
							// under 60 but is under 1440, so toHours gives "1h". A start 3 days 5
							// hours away gives "~3" plus the day letter. A gap of at most one
							// minute shows ">1min".
							if (TimeUnit.MILLISECONDS.toMinutes(diff) <= 1) {
								dateToDisplay = ">1min";
							} else if (TimeUnit.MILLISECONDS.toMinutes(diff) < 60) {
								dateToDisplay = TimeUnit.MILLISECONDS.toMinutes(diff) + "min";
							} else if (TimeUnit.MILLISECONDS.toMinutes(diff) < 24 * 60) {
								dateToDisplay = TimeUnit.MILLISECONDS.toHours(diff) + "h";
							} else {
								dateToDisplay = "~" + TimeUnit.MILLISECONDS.toDays(diff) + rootView.getContext().getResources().getString(R.string.day_letter);
							}
							// Set styles
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
								textView.setTextAppearance(rootView.getContext(), R.style.TextAppearance_AppCompat_Subhead);
							} else {
								textView.setTextAppearance(R.style.TextAppearance_AppCompat_Subhead);
							}
							// Apply new text
							textView.setText(dateToDisplay);
							// Stops at the first future event so that later entries cannot
							// overwrite the text.
							break;
						}

					} catch (ParseException e) {
						// An unparsable start is skipped and the loop moves on to the next event.
						e.printStackTrace();
					}
				}
			} else {
				textView.setText("-");
			}

		}

	}

	@Override
	public void initFab(MelvonorActivity app) {
		// Not implemented
	}
}
