/*
 * Shows the details of one planning event on a collapsing-toolbar screen, driven by intent extras
 * keyed by the constants below. setUpContent fills the time, teachers, locations, description and
 * timezone rows and tints the toolbar and button with the optional COLOR extra. It turns the
 * optional visio and LMS links into rows that open in a custom tab on tap and copy the link on
 * long press. Location names become clickable spans that start the map screen with the matching
 * id. Finally it loads the header image, showing a placeholder drawable first.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.ScrollingActivity;
import com.melvonor.melvonor.endpoint.mapwize.MapwizeActivity;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;

import java.util.ArrayList;

public class PlanningDetailActivity
	extends ScrollingActivity {

	private static final String TAG = "PlanningDetailActivity";
	/**
	 * Set once in setUpContent, and chooses which image loading path runs.
	 */
	private boolean isPlaceholder = false;
	private CustomTabsIntent customTabsIntent;
	/**
	 * Minimum gap, in milliseconds, between two accepted link taps.
	 */
	private static final long CLICK_TIME_INTERVAL = 500;
	/**
	 * Starts at creation time, so taps within the first half second are ignored too.
	 */
	private long lastClickTime = System.currentTimeMillis();
	private AppCompatImageView collapsingImageView;

	public static final String TEACHERS = "TEACHERS";
	public static final String LINKS = "LINKS";
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final String COLOR = "COLOR";
	public static final String TIME = "TIME";
	public static final String TIMEZONE = "TIMEZONE";
	public static final String LOCATIONS = "LOCATIONS";
	public static final String LOCATIONS_ID = "LOCATIONS_ID";
	public static final String LMS = "LMS";

	@Override
	public int setView() {
		return R.layout.activity_detail_planning;
	}

	@Override
	public void setUpContent() {

		collapsingImageView = this.getCollapsingImageView();
		isPlaceholder = isPlaceholder();

		// Time
		LinearLayoutCompat timeLayout = findViewById(R.id.time_row);
		AppCompatTextView timeText = findViewById(R.id.time_text);
		setDataSafely(TIME, timeText, timeLayout);

		// Teacher
		LinearLayoutCompat teachersLayout = findViewById(R.id.teachers_row);
		AppCompatTextView teacherText = findViewById(R.id.teachers_text);
		setDataSafely(TEACHERS, teacherText, teachersLayout);

		// Locations
		LinearLayoutCompat locationsLayout = findViewById(R.id.locations_row);
		AppCompatTextView textLocations = findViewById(R.id.locations_text);
		// The locations text set here is split later to place the map links, so this step must run
		// before the span loop.
		setDataSafely(LOCATIONS, textLocations, locationsLayout);

		// Description
		LinearLayoutCompat descLayout = findViewById(R.id.description_row);
		AppCompatTextView descriptionText = findViewById(R.id.description_text);
		setDataSafely(DESCRIPTION, descriptionText, descLayout);

		// Timezone
		CardView timezoneLayout = findViewById(R.id.timezone_row);
		AppCompatTextView timezoneText = findViewById(R.id.timezone_text);
		setDataSafely(TIMEZONE, timezoneText, timezoneLayout);

		if (getIntent().hasExtra(COLOR)){

			// Color.parseColor accepts #RRGGBB, #AARRGGBB and a few color names, and throws
			// IllegalArgumentException for anything else.
			int color = Color.parseColor(getIntent().getStringExtra(COLOR));
			getTitleText().setBackgroundColor(color);
			getCollapsingToolbarLayout().setContentScrimColor(color);
			getCollapsingToolbarLayout().setStatusBarScrimColor(color);
			getFloatingActionButton().setBackgroundTintList(ColorStateList.valueOf(color));

		}

		// Built once here and reused by every link tap through clickListener.
		customTabsIntent = new CustomTabsIntent.Builder()
			.setToolbarColor(ContextCompat.getColor(this, R.color.colorAppThemePrimary))
			.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorAppThemeAccent))
			.setExitAnimations(this, android.R.anim.slide_in_left,
				android.R.anim.slide_out_right)
			.setStartAnimations(this, R.anim.slide_in_right,
				R.anim.slide_out_left)
			.addDefaultShareMenuItem()
			.setShowTitle(true)
			.enableUrlBarHiding()
			.build();

		LinearLayoutCompat linkLayout = findViewById(R.id.link_row);

		// Get link for visio
		if (getIntent().hasExtra(LINKS)) {

			String url = getIntent().getStringExtra(LINKS);
			// An empty link hides the row, just as a missing extra does.
			if (!url.isEmpty()){
				AppCompatTextView linkTitle = findViewById(R.id.link_title);
				ClipData clipDataVisio = ClipData.newPlainText("Visio", url);
				addRowLinkable(url, linkLayout, linkTitle, clipDataVisio);
			}
			else {
				linkLayout.setVisibility(View.GONE);
			}
		} else {
			linkLayout.setVisibility(View.GONE);
		}

		LinearLayoutCompat lmsLevel = findViewById(R.id.lms_row);

		// Set link for LMS
		if (getIntent().hasExtra(LMS)) {

			String url = getIntent().getStringExtra(LMS);
			if (!url.isEmpty()){
				AppCompatTextView textViewTemp = findViewById(R.id.lms_title);
				ClipData clipDataLms = ClipData.newPlainText("Link", url);
				addRowLinkable(url, lmsLevel, textViewTemp, clipDataLms);
			}
			else {
				lmsLevel.setVisibility(View.GONE);
			}
		} else {
			lmsLevel.setVisibility(View.GONE);
		}

		// Clickable location
		ArrayList<String> locationsId = new ArrayList<>();
		if (getIntent().hasExtra(LOCATIONS_ID)){
			// Without this extra the list stays empty and the locations text is left as plain
			// text.
			locationsId =  (ArrayList<String>) getIntent().getSerializableExtra(LOCATIONS_ID);
		}

		if (!locationsId.isEmpty()){

			String textLocationsText = (String) textLocations.getText();
			// The i-th id is paired with the i-th comma-separated part. Parts are not trimmed, so
			// a space after a comma falls inside the next part's span.
			String[] textLocationArray = textLocationsText.split(",");

			SpannableString spanLoc = new SpannableString(textLocationsText);

			int startSpanLoc = 0;
			int locationCount = locationsId.size();
			for (int i = 0; i < locationCount; i++) {

				// Example: for "A1,B22" the first span covers 0 to 2, the start then moves past
				// the comma to 3, and the second span covers 3 to 6.
				int endSpanLoc = startSpanLoc + textLocationArray[i].length();

				final int finalI = i;

				final ArrayList<String> finalLocationsIds = locationsId;
				ClickableSpan clickSpan = null;
				if (!locationsId.isEmpty()){
					clickSpan = new ClickableSpan() {
						@Override
						public void onClick(View widget) {

								// Create intent to display location on the map
								Intent intent = new Intent(PlanningDetailActivity.this.getApplicationContext(),
									MapwizeActivity.class);
								// finalI and the list are captured so that each span opens the map
								// on its own place id.
								intent.putExtra("PLACEID", finalLocationsIds.get(finalI));
								startActivity(intent);
						}
					};
				}

				spanLoc.removeSpan(spanLoc);
				spanLoc.setSpan(clickSpan, startSpanLoc, endSpanLoc, 0);
				startSpanLoc = endSpanLoc + 1;

			}

			textLocations.setText(spanLoc, TextView.BufferType.SPANNABLE);
			// LinkMovementMethod is needed for the spans to receive taps.
			textLocations.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// Set drawable of the image
		ColorDrawable colorDrawable = new ColorDrawable(Tools.colorAttribute(this.getApplicationContext(),
			R.attr.colorPrimary));

		// Check if the color of the toolbar is light or not
		int pixelsColor = Integer.MIN_VALUE;
		// When isContrasted holds, the status bar switches to dark icons on API 23 and later, and
		// the image callback gets 0x60FFFFFF instead of Integer.MIN_VALUE.
		if (isContrasted()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
			pixelsColor = 0x60FFFFFF;
		}

		// Image available -> load it directly, otherwise show a placeholder first
		if (!isPlaceholder) {

			// Set drawable as placeholder before loading the image from url
			new GlideUtils(PlanningDetailActivity.this, this.getUrl())
				.loadTarget(GlideUtils.TargetCallback.ofScrollingActivity(this, this.getCollapsingImageView(),
					isPlaceholder(), pixelsColor), ContextCompat.getDrawable(this.getApplicationContext(),
					this.getApp().getCampusRes()));
		} else {

			// Get event picture path
			final String url = this.getUrl();

			// Set drawable as placeholder before loading the image from url
			new GlideUtils(PlanningDetailActivity.this, "")
				.loadTarget(GlideUtils.TargetCallback.ofScrollingActivity(this, collapsingImageView,
					isPlaceholder(), pixelsColor), colorDrawable);

			// Add fake delay before setting image in background
			Handler handler = new Handler();
			// After 500 ms the real URL is loaded with the color drawable as placeholder, always
			// passing Integer.MIN_VALUE whatever the contrast, and the transition name is set
			// again.
			handler.postDelayed(() -> {

				// Set image in background
				new GlideUtils(PlanningDetailActivity.this, url)
					.loadTarget(GlideUtils.TargetCallback.ofScrollingActivity(PlanningDetailActivity.this,
						collapsingImageView, isPlaceholder(), Integer.MIN_VALUE), colorDrawable);
				ViewCompat.setTransitionName(this.getCollapsingImageView(),
					getString(R.string.animation_scrolling_activity_img));
			}, 500);

		}

		// Set name tag for transition
		ViewCompat.setTransitionName(this.getCollapsingImageView(), getString(R.string.animation_scrolling_activity_img));

	}

	/**
	 * Makes a row visible with an underlined title, opens the url on tap and copies clipData on
	 * long press. The long-press listener returns true, so the press is consumed and does not also
	 * count as a tap.
	 */
	private void addRowLinkable(String url, LinearLayoutCompat rowLayout, AppCompatTextView categoryTitle,
	                            ClipData clipData){

		rowLayout.setVisibility(View.VISIBLE);
		SpannableString content = new SpannableString(categoryTitle.getText());
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		categoryTitle.setText(content);

		rowLayout.setOnClickListener(view -> clickListener(url));
		rowLayout.setOnLongClickListener(view -> {
			Context context = view.getContext();
			copyToClip(context, clipData);
			return true;
		});

	}

	/**
	 * Method that manage the click listener action and prevent the user for multiple click by mistake
	 *
	 * @param urlVisio url to open
	 */
	private void clickListener(String urlVisio) {

		long timeNow = System.currentTimeMillis();
		// Example: a tap 300 ms after the last accepted one is dropped. One 600 ms later passes
		// and becomes the new reference time.
		if ((timeNow - lastClickTime) < CLICK_TIME_INTERVAL) {
			return;
		}

		lastClickTime = timeNow;

		String url = String.valueOf(urlVisio);
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		// Add flag to open url
		customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			customTabsIntent.launchUrl(this, Uri.parse(url));
		} catch (ActivityNotFoundException e) {
			// When no app can handle the URI, a toast reports it instead of the exception ending
			// the activity.
			Toast.makeText(this, R.string.error_visio, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	/**
	 * Method that copy the link in the clipboard and display a toast
	 *
	 * @param context  context of the app
	 * @param clipData url to copy
	 */
	private void copyToClip(Context context, ClipData clipData) {

		// Display a toast and copy the link to the clipboard
		Toast toast = Toast.makeText(context, R.string.copy_link, Toast.LENGTH_SHORT);
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(clipData);
		toast.show();
	}
}
