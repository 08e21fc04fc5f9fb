/*
 * Shows messages as rows in a RecyclerView, with a single placeholder row saying there are no
 * messages when the list is empty. Each message row shows the first payload entry's title and
 * content, the received date and time, and a type icon. For multiple-choice messages with a stored
 * response, the row also shows the chosen option. Tapping a row records a Countly event and opens
 * FcmDialog for that message, and rows of answered messages are dimmed.
 */
package com.melvonor.melvonor.endpoint.fcm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.fcm.FcmDialog;
import com.melvonor.melvonor.endpoint.fcm.FcmObject;
import com.melvonor.melvonor.utils.network.InternetViewHolder;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.ModuleEvents;

/**
 * Adapts a list of fcmObject to a recycler view
 */
public class FcmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = FcmAdapter.class.getSimpleName();
    private final transient Context context;
    /**
     * Can be replaced through setFcmObjects; every callback reads whichever list is current.
     */
    private List<FcmObject> fcmObjects;

    /**
     * Constructor
     *
     * @param fcmObjects List of fcmObjects to bind
     * @param context    in which the recyclerview is dispatched
     */
    public FcmAdapter(List<FcmObject> fcmObjects, Context context) {
        this.fcmObjects = fcmObjects;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The layout is chosen by whether the list is empty, not by viewType. onBindViewHolder
        // casts the holder using the same test, so both calls must see the same list state.
        if (fcmObjects.isEmpty()) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_failure,
                parent, false);
            return new InternetViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fcm_item, parent,
                false);
            return new FcmViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        if (fcmObjects.isEmpty()) {
            InternetViewHolder holderSrv = (InternetViewHolder) holder;
            holderSrv.getInternet().setText(R.string.no_message);
        } else {
            FcmViewHolder holderSrv  = (FcmViewHolder) holder;
            // The listener captures pos at bind time. A click records a Countly event whose name
            // CountlyWrapper picks from the public and user strings. It then shows FcmDialog,
            // passing false as the second argument, in the clicked view's activity, which must be
            // an AppCompatActivity.
            holderSrv.getItemView().setOnClickListener(view -> {
                ModuleEvents.Events events = Countly.sharedInstance().events();
                events.recordEvent(
                    new CountlyWrapper().getCountlyEndpoint(context,
                        context.getString(R.string.countly_messaging_public_open),
                        context.getString(R.string.countly_messaging_user_open)));

                FcmDialog fcmDialog = FcmDialog.newInstance(fcmObjects.get(pos), false);
                fcmDialog.show(((AppCompatActivity) view.getContext()).getSupportFragmentManager(),
                    TAG);
            });

            holderSrv.getTitle().setText(fcmObjects.get(pos).getPayload().get(0).getTitle());

            // The response view is hidden first because holders are reused; only the
            // multiple-choice branch below shows it again.
            holderSrv.getResponse().setVisibility(View.GONE);

            // The holder keeps the bound message so that FcmViewHolder.getFcmObject can return it
            // later.
            holderSrv.setFcm(fcmObjects.get(pos));

            SimpleDateFormat outputLanguage;
            SimpleDateFormat inputLanguage;
            String[] splitDate;
            try {
                // dateReceived has the "yyyy-MM-dd HH:mm:ss" shape written by the listener
                // service. The part before the space is reparsed and shown as "d MMM yyyy" in the
                // default locale. The part after it, such as "14:07:09", is shown unchanged. Only
                // a parse error is caught here.
                splitDate = fcmObjects.get(pos).getDateReceived().split(" ");
                inputLanguage = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                outputLanguage = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());


                Date date1 = inputLanguage.parse(splitDate[0]);
                holderSrv.getDate().setText(outputLanguage.format(date1));
                holderSrv.getTime().setText(splitDate[1]);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Both branches set every alpha because a reused holder keeps the previous row's
            // values; answered messages are dimmed to 0.5.
            if (fcmObjects.get(pos).getAnswered()) {
                holderSrv.getTitle().setAlpha(0.5f);
                holderSrv.getResponse().setAlpha(0.5f);
                holderSrv.getContent().setAlpha(0.5f);
                holderSrv.getDate().setAlpha(0.5f);
                holderSrv.getTime().setAlpha(0.5f);
                holderSrv.getView().setAlpha(0.5f);
                holderSrv.getImageView().setAlpha(0.5f);
            } else {
                holderSrv.getTitle().setAlpha(1f);
                holderSrv.getResponse().setAlpha(1f);
                holderSrv.getContent().setAlpha(1f);
                holderSrv.getDate().setAlpha(1f);
                holderSrv.getTime().setAlpha(1f);
                holderSrv.getView().setAlpha(1f);
                holderSrv.getImageView().setAlpha(1f);
            }

            switch (fcmObjects.get(pos).getType()) {
                case "openquestion":
                    holderSrv.getImageView().setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_mode_edit_black_24dp));
                    break;
                case "multiplechoice":
                    holderSrv.getImageView().setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_format_list_bulleted_black_24dp));
                    // A non-empty response is read as an index into the first payload entry's
                    // choices, so "2" shows the text of the third choice.
                    if (!fcmObjects.get(pos).getResponse().isEmpty()) {
                        holderSrv.getResponse().setVisibility(View.VISIBLE);
                        holderSrv.getResponse().setText(
                            fcmObjects.get(pos).getPayload().get(0).getChoices().get(
                                Integer.parseInt(fcmObjects.get(pos).getResponse())).getText());
                    }
                    break;
                default:
                    holderSrv.getImageView().setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_message_black_24dp));
                    break;
            }

            // Empty content hides the view so no blank line is left. Otherwise the view is made
            // visible again, in case a reused holder had hidden it.
            if (fcmObjects.get(pos).getPayload().get(0).getContent().isEmpty()) {
                holderSrv.getContent().setVisibility(View.GONE);
            } else {
                holderSrv.getContent().setText(fcmObjects.get(pos).getPayload().get(0).getContent());
                holderSrv.getContent().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so that the placeholder row exists.
        return fcmObjects.isEmpty() ? 1 : fcmObjects.size();
    }

    public List<FcmObject> getFcmObjects() {
        return fcmObjects;
    }

    /**
     * Only swaps the list; the RecyclerView shows the new data after the caller notifies the
     * adapter of the change.
     */
    public void setFcmObjects(List<FcmObject> fcmObjects) {
        this.fcmObjects = fcmObjects;
    }
}
