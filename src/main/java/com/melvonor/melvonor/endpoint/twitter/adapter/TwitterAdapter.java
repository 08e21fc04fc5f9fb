/*
 * Binds a list of tweet records to RecyclerView rows, optionally with one status row for
 * connection or loading problems. The code field picks the layout: RESPONSE_NULL or ON_FAILURE
 * turns every row into a failure row, while NO_INTERNET turns only row 0 into a card and leaves
 * the rest as tweets. Any non-zero code adds one row to the count, and onBindViewHolder shifts
 * data positions back by one to match. setFilter swaps the list and the search query, and a
 * non-empty query switches title and content to highlighted rendering. One parser is shared by the
 * constructor and every bind.
 */
package com.melvonor.melvonor.endpoint.twitter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.CustomUrlSpan;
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
import java.util.regex.Pattern;

/**
 * TwitterAdapter.java
 * <p>TwitterAdapter class</p>
 */
public class TwitterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "TwitterAdapter";
    private List<TwitterResponse> twitterEndpoint;
    private final Context context;
    /**
     * Parses text such as "yyyy-MM-dd HH:mm:ss +0100", with a numeric zone offset. It is used both
     * for the status message and for each tweet's start field.
     */
    private final SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
    /**
     * Holds the status text shown by the failure row and the card row: either the reformatted date
     * or the raw text given to the constructor.
     */
    private String message;
    /**
     * Zero means the list has no status row; any other value adds one row before or instead of the
     * data.
     */
    private Integer code = 0;
    /**
     * While empty, titles and content are set as plain converted HTML; otherwise the query is
     * highlighted through Tools.underlineText.
     */
    private String query = "";

    /**
     * TwitterAdapter constructor
     *
     * @param twitterEndpoint list of objects
     * @param context         context
     */
    public TwitterAdapter(List<TwitterResponse> twitterEndpoint, Context context) {
        // Leaves code at 0 and message null, so the list holds only data rows.
        this.twitterEndpoint = twitterEndpoint;
        this.context = context;
    }

    /**
     * TwitterAdapter constructor
     *
     * @param twitterEndpoint list of objects
     * @param context         context
     */
    public TwitterAdapter(List<TwitterResponse> twitterEndpoint, Context context, Integer code, String message) {
        this.twitterEndpoint = twitterEndpoint;
        this.context = context;
        this.code = code;
        try {
            // If the message matches the parser pattern, it is shown as day plus short month (for
            // example "5 Mar"); any other text throws ParseException and is kept as given.
            Date date = parser.parse(message);
            SimpleDateFormat format = new SimpleDateFormat("d MMM", Locale.getDefault());
            this.message = format.format(date);
        } catch (ParseException pe) {
            this.message = message;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, which depends only on code and position.
        if (viewType == Tools.TYPE_INTERNET) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_failure, parent, false);
            return new InternetViewHolder(v);
        } else if (viewType == Tools.TYPE_INTERNET_CARD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);
            return new InternetCardViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_twitter_item, parent, false);
            return new TwitterViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String date = "";
        if (getItemViewType(position) == Tools.TYPE_DATA) {
            if (code != 0) {
                // With a non-zero code the status row sits at position 0, so adapter row 1 maps to
                // list item 0. For example, NO_INTERNET with 3 items gives 4 rows: row 0 is the
                // card and rows 1 to 3 show items 0 to 2.
                position--;
            }
            final TwitterViewHolder twitterHolder = (TwitterViewHolder) holder;
            // getPicture returns "" for null, so a missing or empty picture hides the view. A
            // valid URL is loaded with a placeholder, and anything else is hidden. Every branch
            // sets visibility because recycled rows keep their old state.
            if (twitterEndpoint.get(position).getPicture().equals("")) {
                twitterHolder.getPicture().setVisibility(View.GONE);
            } else if (!twitterEndpoint.get(position).getPicture().isEmpty() && URLUtil.isValidUrl(twitterEndpoint.get(position).getPicture())) {
                twitterHolder.getPicture().setVisibility(View.VISIBLE);
                new GlideUtils(context, twitterEndpoint.get(position).getPicture()).loadImage(twitterHolder.getPicture(), R.drawable.placeholder);
            } else {
                twitterHolder.getPicture().setVisibility(View.GONE);
            }

            twitterHolder.getType().setText(twitterEndpoint.get(position).getType());
            twitterHolder.getUrl().setText(twitterEndpoint.get(position).getUrl());
            // The URL stays hidden. TwitterViewHolder.onClick reads this text to decide which page
            // to open.
            twitterHolder.getUrl().setVisibility(View.GONE);
            if (!twitterEndpoint.get(position).getEntityUrl().isEmpty()) {
                String url = twitterEndpoint.get(position).getEntityUrl();
                twitterHolder.getEntityUrl().setText(url);
                twitterHolder.getEntityUrl().setVisibility(View.VISIBLE);
                AppCompatTextView entity = twitterHolder.getEntityUrl();
                // The transform filter returns the match unchanged, so each link target is exactly
                // the matched text.
                Linkify.addLinks(entity, Patterns.WEB_URL,
                        null,
                        null,
                        (match, url1) -> match.group());
                fixTextView(entity);
            } else twitterHolder.getEntityUrl().setVisibility(View.GONE);

            if (twitterEndpoint.get(position).getTitle().isEmpty()) {
                twitterHolder.getTitle().setVisibility(View.GONE);
                // When content is empty the text is not reset here, but the content view is hidden
                // further down, so stale text from a recycled row never shows.
                if (!twitterEndpoint.get(position).getContent().isEmpty())
                    twitterHolder.getContent().setText(Tools.convertFromHtml(context, twitterEndpoint.get(position).getContent()));
            } else {
                if (query.isEmpty()) {
                    twitterHolder.getTitle().setText(Tools.convertFromHtml(context, twitterEndpoint.get(position).getTitle()));
                    if (!twitterEndpoint.get(position).getContent().isEmpty())
                        twitterHolder.getContent().setText(Tools.convertFromHtml(context, twitterEndpoint.get(position).getContent()));
                } else {
                    String title = Tools.convertFromHtml(context, twitterEndpoint.get(position).getTitle()).toString();
                    String contents = null;
                    if (!twitterEndpoint.get(position).getContent().isEmpty())
                        contents = Tools.convertFromHtml(context, twitterEndpoint.get(position).getContent()).toString();
                    // contents stays null when there is no content, so only the title is
                    // highlighted.
                    Tools.underlineText(context, twitterHolder.getTitle(), twitterHolder.getContent(), null, query, title, contents, null);
                }
                twitterHolder.getTitle().setVisibility(View.VISIBLE);
            }

            String start = twitterEndpoint.get(position).getStart();
            try {
                // An empty or malformed start throws ParseException, which hides the date view
                // instead of failing the bind.
                Date epoch = parser.parse(start);
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
                date = dateFormat.format(epoch);
                twitterHolder.getStart().setText(Tools.convertFromHtml(context, date));
                twitterHolder.getStart().setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                twitterHolder.getStart().setVisibility(View.GONE);
                e.printStackTrace();
            }

            if (twitterEndpoint.get(position).getContent().isEmpty()) {
                twitterHolder.getContent().setVisibility(View.GONE);
            } else {
                twitterHolder.getContent().setVisibility(View.VISIBLE);
                Pattern mentionPattern = Pattern.compile("@([A-Za-z0-9_\\-àèìòùÀÈÌÒÙáéíóúýÁÉÍÓÚÝâêîôûÂÊÎÔÛãñõÃÑÕäëïöüÿÄËÏÖÜŸçÇÅå]+)");
                Pattern hashtagPattern = Pattern.compile("#([A-Za-z0-9_\\-àèìòùÀÈÌÒÙáéíóúýÁÉÍÓÚÝâêîôûÂÊÎÔÛãñõÃÑÕäëïöüÿÄËÏÖÜŸçÇÅå]+)");
                // Drops the leading '#' so "#news" becomes the hashtag base followed by "news".
                // Mentions keep their '@', and web URLs pass through unchanged.
                Linkify.TransformFilter filter = (match, url) -> {
                    if (match.group().charAt(0) == '#')
                        return match.group().substring(1);
                    else return match.group();
                };
                AppCompatTextView content = twitterHolder.getContent();
                Linkify.addLinks(content, mentionPattern, "http://www.twitter.com/", null, filter);
                Linkify.addLinks(content, hashtagPattern, "http://www.twitter.com/hashtag/", null, filter);
                Linkify.addLinks(content, Patterns.WEB_URL,
                        null,
                        null,
                        filter);
                // This runs after all three Linkify passes so that every URLSpan they created gets
                // replaced.
                fixTextView(content);
            }

            // Both counts fall back to 0 when the record's value is null.
            twitterHolder.getRetweetCount().setText(String.valueOf(twitterEndpoint.get(position).getRetweetCount()));
            twitterHolder.getFavoriteCount().setText(String.valueOf(twitterEndpoint.get(position).getFavoriteCount()));
        } else if (getItemViewType(position) == Tools.TYPE_INTERNET) {
            InternetViewHolder internetViewHolder = (InternetViewHolder) holder;
            internetViewHolder.getInternet().setText(message);
        } else {
            // The card shows the last-update label plus the message, if there is one. When
            // offline, that text is placed inside the no_internet_text format string.
            if (message.length() > 0)
                date = context.getText(R.string.last_update) + " " + message;
            if (!NetworkUtils.isOnline(context))
                date = context.getString(R.string.no_internet_text, date);
            InternetCardViewHolder internetCardViewHolder = (InternetCardViewHolder) holder;
            internetCardViewHolder.getInternet().setText(date);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (code.equals(Tools.RESPONSE_NULL) || code.equals(Tools.ON_FAILURE)) {
            return Tools.TYPE_INTERNET;
        } else if (code.equals(Tools.NO_INTERNET)) {
            if (position == 0) {
                return Tools.TYPE_INTERNET_CARD;
            } else {
                return Tools.TYPE_DATA;
            }
        } else {
            return Tools.TYPE_DATA;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the status row whenever code is non-zero, matching the position shift
        // in onBindViewHolder.
        return code == 0 ? twitterEndpoint.size() : twitterEndpoint.size() + 1;
    }

    /**
     * Method to replace the default UrlSpan with a CustomUrlSpan
     *
     * @param textView A text view instance
     */
    private void fixTextView(AppCompatTextView textView) {
        try {
            // If Linkify added no spans, the text may not be a SpannableString. The
            // ClassCastException is then caught and the text is left as it is.
            SpannableString current = (SpannableString) textView.getText();
            URLSpan[] spans = current.getSpans(0, current.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = current.getSpanStart(span);
                int end = current.getSpanEnd(span);
                current.removeSpan(span);
                // Each link keeps its range but gets a CustomUrlSpan. The context must be an
                // Activity, because the cast happens on each span.
                current.setSpan(new CustomUrlSpan(span.getURL(), (Activity) context), start, end, 0);
            }
        } catch (ClassCastException ignored) {
        }
    }

    /**
     * Method to set filter on data
     *
     * @param response list of new items
     * @param query    filter name
     */
    public void setFilter(List<TwitterResponse> response, String query) {
        // Only the list and the query change; code is kept, so the status row and the position
        // shift stay in place.
        twitterEndpoint = response;
        this.query = query;
        notifyDataSetChanged();
    }
}
