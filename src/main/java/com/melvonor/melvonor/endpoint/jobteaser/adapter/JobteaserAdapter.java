/*
 * Binds a list of JobteaserResponse offers into RecyclerView rows, optionally preceded by one
 * status card driven by a response code. The code chosen at construction decides the row layout in
 * getItemViewType, the row count in getItemCount and the index shift in onBindViewHolder, so those
 * three must agree. A non-empty query set through setFilter switches binding to a path that passes
 * the text and the query through Tools helpers. Each offer's link is stored as the title view's
 * tag, where JobteaserViewHolder's click listener reads it back.
 */
package com.melvonor.melvonor.endpoint.jobteaser.adapter;

import static com.melvonor.melvonor.utils.Tools.NO_INTERNET;
import static com.melvonor.melvonor.utils.Tools.ON_FAILURE;
import static com.melvonor.melvonor.utils.Tools.RESPONSE_NULL;
import static com.melvonor.melvonor.utils.Tools.TYPE_DATA;
import static com.melvonor.melvonor.utils.Tools.TYPE_INTERNET;
import static com.melvonor.melvonor.utils.Tools.TYPE_INTERNET_CARD;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JobteaserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ProgressAdapter";
    private final Context context;
    private List<JobteaserResponse> jobteaserResponses;
    private String message;
    /**
     * Zero means no status card; any other value adds one extra row ahead of the offers.
     */
    private Integer code = 0;
    private String query = "";
    private final int endpointType;

    /**
     * Leaves code at 0 and message unset, so the adapter shows only offer rows.
     */
    public JobteaserAdapter(List<JobteaserResponse> jobteaserResponses, Context context, int endpointType) {
        this.jobteaserResponses = jobteaserResponses;
        this.context = context;
        this.endpointType = endpointType;
    }

    /**
     * The message is read as a timestamp; when it parses it is shortened to day and abbreviated
     * month in the device locale, otherwise it is kept as given.
     */
    public JobteaserAdapter(List<JobteaserResponse> jobteaserResponses, Context context, Integer code, String message, int endpointType) {
        this.jobteaserResponses = jobteaserResponses;
        this.code = code;
        this.endpointType = endpointType;
        //ex : 2018-07-14 01:56:24 +0200
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
            Date date = formatter.parse(message);
            SimpleDateFormat formatterDate = new SimpleDateFormat("d MMM", Locale.getDefault());
            this.message = formatterDate.format(date);
        } catch (ParseException e) {
            this.message = message;
        }

        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both status row types share the failure card layout and view holder; every other type
        // gets an offer row.
        if (viewType == TYPE_INTERNET_CARD || viewType == TYPE_INTERNET) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);
            return new InternetCardViewHolder(v);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_jobteaser, parent, false);
            return new JobteaserViewHolder(itemView, endpointType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_DATA) {
            // With a status card in row 0, offers start at row 1. Example: with a non-zero code,
            // row 2 reads offer index 1.
            int positionResults = position;
            if (code != 0) {
                positionResults = positionResults - 1;
            }
            JobteaserViewHolder jobteaserViewHolder = (JobteaserViewHolder) holder;
            //set data without filter
            if (query.isEmpty()) {
                jobteaserViewHolder.getTitle().setText(jobteaserResponses.get(positionResults).getTitle());
                jobteaserViewHolder.getDeadline().setText(jobteaserResponses.get(positionResults).getDeadline());
                jobteaserViewHolder.getType().setText(jobteaserResponses.get(positionResults).getType());
            }
            //set data with filter
            else {
                // Each field goes through Tools.convertFromHtml first, then Tools.underlineText
                // receives the three views, the query and the converted strings, and is left to
                // fill those views.
                String strTitle = Tools.convertFromHtml(context, jobteaserResponses.get(positionResults).getTitle()).toString();
                String strDate = Tools.convertFromHtml(context, jobteaserResponses.get(positionResults).getDeadline()).toString();
                String strContract = Tools.convertFromHtml(context, jobteaserResponses.get(positionResults).getType()).toString();
                Tools.underlineText(context, jobteaserViewHolder.getTitle(), jobteaserViewHolder.getDeadline(), jobteaserViewHolder.getType(), query, strTitle, strDate, strContract);
            }
            // Read back by the row's click listener to open the offer; getLink never returns null,
            // so the listener's isEmpty check can run.
            jobteaserViewHolder.getTitle().setTag(jobteaserResponses.get(positionResults).getLink());
            setTextOrHide(jobteaserResponses.get(positionResults).getCompany(), jobteaserViewHolder.getCompany(), null);
            setTextOrHide(jobteaserResponses.get(positionResults).getPosition(), jobteaserViewHolder.getPositionJob(), null);
            setTextOrHide(jobteaserResponses.get(positionResults).getLocation(), jobteaserViewHolder.getLocation(), null);
            // Visibility is set both ways because rows are recycled and may carry a previous
            // offer's state.
            if (jobteaserResponses.get(positionResults).getLogo().isEmpty()) {
                jobteaserViewHolder.getLogo().setVisibility(View.GONE);
            } else {
                jobteaserViewHolder.getLogo().setVisibility(View.VISIBLE);
                GlideUtils picture = new GlideUtils(context, jobteaserResponses.get(positionResults).getLogo());
                picture.loadImage(jobteaserViewHolder.getLogo(), R.drawable.placeholder);
            }

        } else if (getItemViewType(position) == TYPE_INTERNET) {
            InternetCardViewHolder cardViewHolder = (InternetCardViewHolder) holder;
            cardViewHolder.getInternet().setText(this.message);
        } else {
            // NO_INTERNET card: prefix the last-update label when a message exists, then wrap the
            // result in the no-internet text if the device is offline; online with an empty
            // message leaves the card blank.
            String noInternetCardViewMessage = "";
            if (message.length() > 0) {
                String textLastUpdate = context.getText(R.string.last_update) + " " + message;
                noInternetCardViewMessage = textLastUpdate;
            }
            if (!NetworkUtils.isOnline(context)) {
                noInternetCardViewMessage = context.getString(R.string.no_internet_text, "\n" + noInternetCardViewMessage);
            }
            InternetCardViewHolder cardViewHolder = (InternetCardViewHolder) holder;
            cardViewHolder.getInternet().setText(noInternetCardViewMessage);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For these two codes every row, including the extra one, becomes a status card, so offers
        // are not bound at all.
        if (code.equals(RESPONSE_NULL) || code.equals(ON_FAILURE)) {
            return TYPE_INTERNET;
        } else if (code.equals(NO_INTERNET) && position == 0) {
            return TYPE_INTERNET_CARD;
        }
        return TYPE_DATA;
    }

    @Override
    public int getItemCount() {
        // A non-zero code counts one extra row for the status card. Example: three offers with a
        // non-zero code give four rows.
        if (code == 0) {
            return jobteaserResponses.size();
        } else {
            return jobteaserResponses.size() + 1;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Replaces the list wholesale and redraws every row; the code and its extra row stay
     * unchanged.
     */
    public void setFilter(List<JobteaserResponse> jobteaserResponses, String query) {
        this.jobteaserResponses = jobteaserResponses;
        this.query = query;
        notifyDataSetChanged();
    }

    /**
     * When layout is given it is shown or hidden instead of the text view. Text is written only
     * when non-empty, so a hidden view may keep old text. str must be non-null; the response
     * getters used here ensure that.
     */
    public void setTextOrHide(String str, AppCompatTextView textView, View layout) {
        if (layout != null) {
            layout.setVisibility(!str.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            textView.setVisibility(!str.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (!str.isEmpty()) {
            textView.setText(str);
        }
    }
}
