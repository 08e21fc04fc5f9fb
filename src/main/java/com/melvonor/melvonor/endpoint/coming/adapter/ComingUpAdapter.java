/*
 * Feeds a RecyclerView with upcoming planning entries, optionally preceded by one status card when
 * a non-zero code is passed. The code picks the layout of every row. With RESPONSE_NULL or
 * ON_FAILURE, every row is a failure card showing the message. With NO_INTERNET, row 0 is a card
 * joining the last-update text with the message, and the rows after it are data rows shifted by
 * one. A data row shows title, start and end hour, places, teachers and visio/LMS icons. A tap,
 * throttled to one per second, fills an intent through prepareIntent and launches
 * PlanningDetailActivity through transitionView's fade and shared-element animation.
 */
package com.melvonor.melvonor.endpoint.coming.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.planning.PlanningDetailActivity;
import com.melvonor.melvonor.endpoint.planning.adapter.LocationId;
import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ly.count.android.sdk.Countly;

public class ComingUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ComingUpAdapter.class.getSimpleName();
    /**
     * Parses the API timestamps, which carry a zone offset; dateInst then renders them as hour and
     * minute in the device zone, so a start of 08:30:00 +0000 is shown as 09:30 on a device
     * running at +0100.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
    private final SimpleDateFormat dateInst = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Indexed by data position; when code is non-zero, adapter position n maps to index n-1
     * because row 0 is the status card.
     */
    private List<PlanningResponse> comingUpEndpoint;
    /**
     * Zero means a plain data list; any other value adds one leading row and is compared against
     * the Tools response constants in getItemViewType.
     */
    private Integer code = 0;
    private Context context;
    /**
     * Only the second constructor sets this, and it is only read for the card rows, which exist
     * only when code is non-zero.
     */
    private String message;
    // Prevent double click
    private long lastClickTime = System.currentTimeMillis();
    /**
     * Minimum gap in milliseconds between accepted taps. lastClickTime starts at construction time
     * and is shared by all rows, so a tap within one second of adapter creation, or of the last
     * accepted tap on any row, is dropped.
     */
    private static final long CLICK_TIME_INTERVAL = 1000;

    public ComingUpAdapter(List<PlanningResponse> comingUpEndpoint, Context context) {
        this.comingUpEndpoint = comingUpEndpoint;
        this.context = context;
        // Stable ids here are just positions; see getItemId.
        setHasStableIds(true);
    }

    public ComingUpAdapter(List<PlanningResponse> comingUpEndpoint, Integer code, String message, Context context) {
        this.comingUpEndpoint = comingUpEndpoint;
        this.code = code;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("d MMM", Locale.getDefault());
            // A message in the API timestamp format becomes day plus abbreviated month; anything
            // else fails to parse and is kept unchanged by the catch below.
            Date date = simpleDateFormat.parse(message);
            this.message = formatter.format(date);
        } catch (ParseException e) {
            this.message = message;
        }
        this.context = context;
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == Tools.TYPE_INTERNET) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);
            return new InternetCardViewHolder(view);
        } else if (viewType == Tools.TYPE_INTERNET_CARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);
            return new InternetCardViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comingup_item, parent, false);
            return new ComingUpViewHolder(view);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int pos) {

        int position = pos;

        if (getItemViewType(position) == Tools.TYPE_DATA) {
            // Removes the leading status card from the index before reading the list.
            if (code != 0) {
                position--;
            }
            ComingUpViewHolder comingHolder = (ComingUpViewHolder) holder;

            // Fill locations place
            StringBuilder places = new StringBuilder();
            String placesName = "";
            // LocationId labels win. The plain location strings are used only when that list is
            // empty, because any LocationId appends at least a comma. Labels A and B give "A,B,"
            // and then "A,B" once the trailing comma is cut below.
            if (!comingUpEndpoint.get(position).getLocationsId().isEmpty()) {
                for (LocationId location : comingUpEndpoint.get(position).getLocationsId()) {
                    places.append(location.getLabel()).append(",");
                }
            }
            if (places.toString().isEmpty()) {
                for (String location : comingUpEndpoint.get(position).getLocations()) {
                    places.append(location).append(",");
                }
            }
            if (!places.toString().isEmpty()) {
                // Drops the trailing comma left by the loops.
                placesName = places.toString().substring(0, places.length() - 1);
            }
            comingHolder.getPlace().setText(placesName);

            // Fill teachers
            StringBuilder teacher = new StringBuilder();
            if (!comingUpEndpoint.get(position).getTeachers().isEmpty()) {
                for (String teachers : comingUpEndpoint.get(position).getTeachers()) {
                    // Each teacher is followed by a line break, including the last one, so the
                    // text ends with a newline.
                    teacher.append(teachers).append("\n");
                }
            }
            comingHolder.getTeacher().setText(teacher);

            // Fill visio and LMS indication
            if (!comingUpEndpoint.get(position).getLinks().getVideoconferences().isEmpty()) {
                comingHolder.getVisio().setVisibility(View.VISIBLE);
                // Black on the theme primary colour giving a contrast ratio of 7.0 or less means
                // black is too weak, so the icon is tinted white; otherwise it is tinted black.
                if (ColorUtils.calculateContrast(Color.BLACK, ContextCompat.getColor(context, R.color.colorAppThemePrimary)) <= 7.0) {
                    comingHolder.getVisio().getDrawable().setTint(ContextCompat.getColor(context, android.R.color.white));
                } else {
                    comingHolder.getVisio().getDrawable().setTint(ContextCompat.getColor(context, android.R.color.black));
                }
            } else {
                // GONE must be set explicitly because a recycled holder keeps the visibility of
                // the row it showed before.
                comingHolder.getVisio().setVisibility(View.GONE);
            }

            if (!comingUpEndpoint.get(position).getLinks().getLms().isEmpty()) {
                comingHolder.getLms().setVisibility(View.VISIBLE);
                if (ColorUtils.calculateContrast(Color.BLACK, ContextCompat.getColor(context, R.color.colorAppThemePrimary)) <= 7.0) {
                    comingHolder.getLms().getDrawable().setTint(ContextCompat.getColor(context, android.R.color.white));
                } else {
                    comingHolder.getLms().getDrawable().setTint(ContextCompat.getColor(context, android.R.color.black));
                }
            } else {
                comingHolder.getLms().setVisibility(View.GONE);
            }

            // Fill title and hours from endpoint response
            comingHolder.getTitle().setText(comingUpEndpoint.get(position).getSummary());
            try {
                // Start and end share one try block, so a ParseException on the start also skips
                // setting the end.
                Date dtstart = simpleDateFormat.parse(comingUpEndpoint.get(position).getDtstart());
                if (dtstart != null) {
                    String stringStart = dateInst.format(dtstart);
                    comingHolder.getStart().setText(stringStart);
                }
                Date dtend = simpleDateFormat.parse(comingUpEndpoint.get(position).getDtend());
                if (dtend != null) {
                    String stringEnd = dateInst.format(dtend);
                    comingHolder.getEnd().setText(stringEnd);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The lambda needs an effectively final copy, because position may have been
            // decremented above.
            final int newPos = position;
            comingHolder.getView().setOnClickListener(v -> {
                long currentClickTime = System.currentTimeMillis();

                // Get elapsed time since last click
                long elapsedTime = (currentClickTime - lastClickTime);
                // Taps closer than CLICK_TIME_INTERVAL to the last accepted tap are ignored and do
                // not move lastClickTime.
                if (elapsedTime < CLICK_TIME_INTERVAL)
                    return;

                if (new CountlyWrapper().isCountlyAvailable(context)) {
                    Countly.sharedInstance().events().recordEvent(v.getContext().getString(R.string.countly_dashboard_planning_details));
                }
                // Only accepted taps reset the throttle window.
                lastClickTime = currentClickTime;

                // Orientation extra: 1 for portrait, 2 for landscape, 0 for any other
                // configuration value.
                int eventTriggered = 0;
                if (v.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    eventTriggered = 1;
                else if (v.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    eventTriggered = 2;

                Intent intent = new Intent(v.getContext(), PlanningDetailActivity.class);
                prepareIntent(intent, comingUpEndpoint.get(newPos));

                intent.putExtra("orientation", eventTriggered);
                intent.putExtra("title_window", v.getContext().getString(R.string.details));
                intent.putExtra("holder", false);

                // The application context must be a Config; its campus drawable is the image the
                // card fades into before the detail screen opens.
                int resDrawable = ((Config) v.getContext().getApplicationContext()).getCampusRes();
                transitionView(comingHolder.getView(), intent, ContextCompat.getDrawable(v.getContext().getApplicationContext(), resDrawable));
            });
        } else if (getItemViewType(position) == Tools.TYPE_INTERNET) {
            InternetCardViewHolder internetCardViewHolder = (InternetCardViewHolder) holder;
            // The failure card shows the message as formatted by the constructor.
            internetCardViewHolder.getInternet().setText(message);
        } else {
            // Set message for no internet card
            InternetCardViewHolder internetCardViewHolder = (InternetCardViewHolder) holder;
            String completeMsg;
            // A message that already contains the last-update label is shown as is. Otherwise the
            // label is prefixed, and the result goes on a new line inside the no_internet_text
            // template.
            if (message.contains(context.getString(R.string.last_update))) {
                completeMsg = message;
            } else {
                String date = context.getText(R.string.last_update) + " " + message;
                completeMsg = context.getString(R.string.no_internet_text, "\n" + date);
            }
            internetCardViewHolder.getInternet().setText(completeMsg);
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so an id identifies a slot and not a particular entry.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // If the endpoint is completely unreachable, we print an error screen
        if (code.equals(Tools.RESPONSE_NULL) || code.equals(Tools.ON_FAILURE)) {
            // Returned for every position, so the whole list, including the extra row, shows
            // failure cards.
            return Tools.TYPE_INTERNET;
        } else if (code.equals(Tools.NO_INTERNET) && position == 0) {
            return Tools.TYPE_INTERNET_CARD;
        } else {
            // otherwise, display a normal view
            return Tools.TYPE_DATA;
        }
    }

    @Override
    public int getItemCount() {
        // If the endpoint is unreachable, one more row holds the internet card view
        return (code == 0) ? comingUpEndpoint.size() : comingUpEndpoint.size() + 1;
    }

    @SuppressLint("SimpleDateFormat")
    private void prepareIntent(Intent intent, PlanningResponse planningResponse) {
        // Copies the entry into string extras for PlanningDetailActivity under the keys used
        // below.
        intent.putExtra("title", planningResponse.getSummary());
        intent.putExtra("DESCRIPTION", planningResponse.getDescription());

        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
        SimpleDateFormat sdfHours = new SimpleDateFormat("HH:mm", Locale.getDefault());

        try {
            // TIME is the full weekday and date line, a newline, then "HH:mm - HH:mm". If parsing
            // fails, the raw start string fills both the day line and the range start.
            intent.putExtra("TIME", sdfTime.format(sdfInput.parse(planningResponse.getDtstart())) + "\n" + sdfHours.format(sdfInput.parse(planningResponse.getDtstart())) + " - " + sdfHours.format(sdfInput.parse(planningResponse.getDtend())));
        } catch (ParseException e) {
            intent.putExtra("TIME", planningResponse.getDtstart() + "\n" + planningResponse.getDtstart() + " - " + planningResponse.getDtend());
        }

        // Only the first videoconference URL and the first LMS URL are passed; the extras are
        // omitted when the lists are empty.
        List<PlanningResponse.LinksResponse.Videconference> videoconferencesList = planningResponse.getLinks().getVideoconferences();
        if (!videoconferencesList.isEmpty()) {
            intent.putExtra("LINKS", videoconferencesList.get(0).getUrl());
        }

        List<PlanningResponse.LinksResponse.Misc> misc = planningResponse.getLinks().getLms();
        if (!misc.isEmpty()) {
            intent.putExtra("LMS", misc.get(0).getUrl());
        }

        // Teachers are joined with PlanningWrapper's delimiter instead of the newlines used in the
        // row.
        intent.putExtra("TEACHERS", TextUtils.join(PlanningWrapper.planningDelimiters(), planningResponse.getTeachers()));

        StringBuilder locations = new StringBuilder();
        List<String> locationsUid = new ArrayList<>();
        if (!planningResponse.getLocationsId().isEmpty()) {
            for (LocationId location : planningResponse.getLocationsId()) {
                locations.append(location.getLabel()).append(",");
                // Only non-empty uids are collected, so LOCATIONS_ID can hold fewer items than the
                // labels in LOCATIONS.
                if (!location.uid.isEmpty())
                    locationsUid.add(location.uid);
            }
        }
        if (locations.toString().isEmpty()) {
            for (String location : planningResponse.getLocations()) {
                locations.append(location).append(",");
            }
        }
        String coordinates = "";
        if (!locations.toString().isEmpty()) {
            coordinates = locations.toString().substring(0, locations.length() - 1);
        }
        intent.putExtra("LOCATIONS", coordinates);
        // The cast picks the putExtra overload that takes a Serializable, which ArrayList is and
        // List is not.
        intent.putExtra("LOCATIONS_ID", (ArrayList<String>) locationsUid);

        // COLOR is omitted for an empty colour.
        if (!planningResponse.getColor().isEmpty())
            intent.putExtra("COLOR", planningResponse.getColor());
    }

    /**
     * Cross-fades the card's image view from the card background to the campus drawable over the
     * medium animation time. After the short animation time it starts the detail activity with a
     * shared-element transition on the card, and after a further long animation time it clears the
     * image so the card looks normal again. The card's context must be an AppCompatActivity for
     * the cast.
     */
    private void transitionView(final View cardView, final Intent intent, Drawable drawableRes) {
        AppCompatImageView imageView = cardView.findViewById(R.id.image_planning);
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{cardView.getBackground(), drawableRes});
        imageView.setImageDrawable(td);
        ((TransitionDrawable) imageView.getDrawable()).startTransition(cardView.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));

        cardView.postDelayed(() -> {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    (AppCompatActivity) cardView.getContext(),
                    Pair.create(cardView, cardView.getContext().getString(R.string.animation_scrolling_activity_img)));
            cardView.getContext().startActivity(intent, options.toBundle());

            cardView.postDelayed(() -> imageView.setImageDrawable(null),
                    cardView.getContext().getResources()
                            .getInteger(android.R.integer.config_longAnimTime));
        }, cardView.getContext().getResources()
                .getInteger(android.R.integer.config_shortAnimTime));
    }
}
