/*
 * Renders a list of YoutubeResponse items in a RecyclerView, optionally preceded by a status row
 * when a nonzero response code is supplied. getItemCount and getItemViewType decide the row layout
 * from code, and onCreateViewHolder inflates the matching holder. onBindViewHolder fills that
 * holder, shifting the data index down by one whenever code is nonzero so the status row does not
 * hide the first item. setFilter swaps the list and the highlight query and rebinds every row.
 */
package com.melvonor.melvonor.endpoint.youtube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;
import com.melvonor.melvonor.utils.network.InternetViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class YoutubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Shared by the constructor and every bind, so both the status message and each item's start
     * value must match this pattern (date, time and a numeric zone offset) or parsing fails.
     */
    private final SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
    private List<YoutubeResponse> youtubeEndpoint;
    private String message;
    /**
     * Zero means no status row. Only the four-argument constructor changes it, so adapters built
     * with the two-argument one show data rows only and never read message.
     */
    private Integer code = 0;
    private String query = "";

    public YoutubeAdapter(List<YoutubeResponse> youtubeEndpoint, Context context) {
        this.youtubeEndpoint = youtubeEndpoint;
        this.context = context;
    }

    /**
     * message may be a timestamp in the parser pattern, which is reformatted to a short
     * day-plus-abbreviated-month form; any other text is kept as given, so an error message passes
     * through unchanged.
     */
    public YoutubeAdapter(List<YoutubeResponse> youtubeEndpoint, Context context, Integer code, String message) {
        this.youtubeEndpoint = youtubeEndpoint;
        this.context = context;
        this.code = code;

        try {
            Date date = parser.parse(message);
            SimpleDateFormat formatter = new SimpleDateFormat("d MMM", Locale.getDefault());
            this.message = formatter.format(date);

        } catch (ParseException e) {
            this.message = message;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == Tools.TYPE_INTERNET) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_failure, parent, false);
            return new InternetViewHolder(view);
        }

        if (viewType == Tools.TYPE_INTERNET_CARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);
            return new InternetCardViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_youtube_item, parent, false);
        return new YoutubeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == Tools.TYPE_DATA) {

            // With a nonzero code, data rows sit one place after their list index: three items
            // with NO_INTERNET give four rows, and row 1 binds item 0.
            if (code != 0) {
                position--;
            }

            YoutubeViewHolder youtubeViewHolder = (YoutubeViewHolder) holder;

            // With an active query the title is converted from HTML to plain text so
            // Tools.underlineText can mark the query inside it.
            if (query.isEmpty()) {

                youtubeViewHolder.getTitle().setText(youtubeEndpoint.get(position).getTitle());

            } else {

                String text = Tools.convertFromHtml(this.context, youtubeEndpoint.get(position).getTitle()).toString();
                Tools.underlineText(this.context, youtubeViewHolder.getTitle(), null, null, query, text, null, null);
            }

            youtubeViewHolder.getType().setText(youtubeEndpoint.get(position).getType());

            // Shown as a long localized date; an empty or malformed start throws ParseException
            // and the view is hidden, and because both branches set visibility a reused holder
            // never keeps an earlier item's state.
            try {
                Date date = parser.parse(youtubeEndpoint.get(position).getStart());

                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
                youtubeViewHolder.getStart().setText(Tools.convertFromHtml(this.context, dateFormat.format(date)));

                youtubeViewHolder.getStart().setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                youtubeViewHolder.getStart().setVisibility(View.GONE);
                e.printStackTrace();
            }

            new GlideUtils(this.context, youtubeEndpoint.get(position).getPicture())
                    .loadImage(youtubeViewHolder.getPicture(), R.drawable.placeholder);

            youtubeViewHolder.getContent().setText(Tools.convertFromHtml(this.context, youtubeEndpoint.get(position).getContent()));

            youtubeViewHolder.getUrl().setText(youtubeEndpoint.get(position).getUrl());

            // getViewcount turns a missing count into an empty string, which hides the count row.
            if (String.valueOf(youtubeEndpoint.get(position).getViewcount()).isEmpty()) {
                youtubeViewHolder.getLinearViewcount().setVisibility(View.GONE);
            } else {
                youtubeViewHolder.getLinearViewcount().setVisibility(View.VISIBLE);
                youtubeViewHolder.getViewcount().setText(String.valueOf(youtubeEndpoint.get(position).getViewcount()));
            }
        } else {
            if (getItemViewType(position) == Tools.TYPE_INTERNET) {
                InternetViewHolder internetViewHolder = (InternetViewHolder) holder;

                internetViewHolder.getInternet().setText(message);
            } else {

                // Shows the last-update label plus the message when there is one; when
                // NetworkUtils reports offline, that text becomes the format argument of the
                // no-internet string.
                String textUpdate = "";

                if (message.length() > 0) {
                    textUpdate = this.context.getText(R.string.last_update)+" "+message;
                }

                boolean status = NetworkUtils.isOnline(this.context);
                String internetText = textUpdate;
                if (!status) {
                    internetText = this.context.getString(R.string.no_internet_text, textUpdate);
                }

                InternetCardViewHolder internetCardViewHolder = (InternetCardViewHolder) holder;

                internetCardViewHolder.getInternet().setText(internetText);
            }

        }

    }

    @Override
    public int getItemViewType(int position){

        // RESPONSE_NULL and ON_FAILURE make every position a failure row, while NO_INTERNET makes
        // only position 0 a card above the data.
        if (code.equals(Tools.RESPONSE_NULL) || code.equals(Tools.ON_FAILURE)) {

            return Tools.TYPE_INTERNET;

        } else if (code.equals(Tools.NO_INTERNET) && position == 0) {

            return Tools.TYPE_INTERNET_CARD;

        } else {

            return Tools.TYPE_DATA;
        }

    }

    @Override
    public int getItemCount() {

        if(code == 0){
            return youtubeEndpoint.size();
        }

        return youtubeEndpoint.size() + 1;
    }

    /**
     * Keeps code, so a status row set at construction stays in place after filtering.
     */
    public void setFilter(List<YoutubeResponse> youtubeEndpoint, String query){

        this.youtubeEndpoint = youtubeEndpoint;
        this.query = query;

        notifyDataSetChanged();
    }
}
