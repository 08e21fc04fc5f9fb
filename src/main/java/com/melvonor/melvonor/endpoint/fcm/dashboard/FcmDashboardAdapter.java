/*
 * Turns a list of FcmObject messages into RecyclerView rows for the messaging dashboard, or into
 * one placeholder row when the list is empty. onCreateViewHolder, onBindViewHolder and
 * getItemCount all branch on the same emptiness check, so that one check decides both how many
 * rows there are and which holder type each row gets. The list is held by reference and swapped
 * through setFcmObjects, and the caller must then notify the adapter itself. Tapping a row records
 * an analytics event and opens an FcmDialog for that message.
 */
package com.melvonor.melvonor.endpoint.fcm.dashboard;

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
import com.melvonor.melvonor.endpoint.fcm.adapter.FcmViewHolder;
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ly.count.android.sdk.Countly;

class FcmDashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FcmDashboardAdapter";

    /**
     * Read on every create, bind and count call, so a list swapped in through setFcmObjects shows
     * up only after the caller notifies the adapter.
     */
    private List<FcmObject> fcmObjects;
    /**
     * Used to look up the analytics event name and the row icons during binding.
     */
    private final transient Context context;

    FcmDashboardAdapter(List<FcmObject> fcmList, Context context) {
        this.fcmObjects = fcmList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder kind is picked from whether the list is empty, not from viewType, because
        // every row reports the default view type. onBindViewHolder casts back to the same class
        // on the same condition.
        if (fcmObjects.isEmpty()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);
            return new InternetCardViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fcm_item, parent, false);
            return new FcmViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        if (fcmObjects.isEmpty()) {
            ((InternetCardViewHolder) holder).getInternet().setText(R.string.no_new_message);
        } else {
            ((FcmViewHolder) holder).getItemView().setOnClickListener(view -> {
                // The event key is a string resource, so the analytics name is changed in
                // resources, not here.
                Countly.sharedInstance().events().recordEvent(context.getString(R.string.countly_dashboard_messaging_open));

                // The dialog gets the item at the bound position and is shown through the view's
                // activity, so the row's context must be an AppCompatActivity for the cast to
                // succeed.
                FcmDialog dialog = FcmDialog.newInstance(fcmObjects.get(pos), true);
                dialog.show(((AppCompatActivity) view.getContext()).getSupportFragmentManager(), TAG);
            });

            ((FcmViewHolder) holder).getTitle().setText(fcmObjects.get(pos).getPayload().get(0).getTitle());
            ((FcmViewHolder) holder).getResponse().setVisibility(View.GONE);
            ((FcmViewHolder) holder).setFcm(fcmObjects.get(pos));

            // dateReceived is split on spaces. The part before the first space is parsed as
            // year-month-day and shown as day, short month name and year. The part after it is
            // shown unchanged as the time.
            try {
                String[] separatedDate = fcmObjects.get(pos).getDateReceived().split(" ");
                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
                Date d = s.parse(separatedDate[0]);
                ((FcmViewHolder) holder).getDate().setText(formatter.format(d));
                ((FcmViewHolder) holder).getTime().setText(separatedDate[1]);
            } catch (ParseException e) {
                // A date that fails to parse only prints the stack trace, and binding goes on with
                // the alpha, icon and content steps below.
                e.printStackTrace();
            }

            // Answered messages are dimmed to half opacity. The else branch sets full opacity
            // again because holders are recycled and may still carry a dimmed row's alpha.
            if (fcmObjects.get(pos).getAnswered()) {
                ((FcmViewHolder) holder).getTitle().setAlpha(0.5f);
                ((FcmViewHolder) holder).getResponse().setAlpha(0.5f);
                ((FcmViewHolder) holder).getContent().setAlpha(0.5f);
                ((FcmViewHolder) holder).getDate().setAlpha(0.5f);
                ((FcmViewHolder) holder).getTime().setAlpha(0.5f);
                ((FcmViewHolder) holder).getView().setAlpha(0.5f);
                ((FcmViewHolder) holder).getImageView().setAlpha(0.5f);
            } else {
                ((FcmViewHolder) holder).getTitle().setAlpha(1);
                ((FcmViewHolder) holder).getResponse().setAlpha(1);
                ((FcmViewHolder) holder).getContent().setAlpha(1);
                ((FcmViewHolder) holder).getDate().setAlpha(1);
                ((FcmViewHolder) holder).getTime().setAlpha(1);
                ((FcmViewHolder) holder).getView().setAlpha(1);
                ((FcmViewHolder) holder).getImageView().setAlpha(1);
            }

            // The type string picks the icon. Only multiple-choice items can show the response
            // line, which otherwise stays hidden from the reset above.
            switch (fcmObjects.get(pos).getType()) {
                case "openquestion":
                    ((FcmViewHolder) holder).getImageView().setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.ic_mode_edit_black_24dp));
                    break;

                case "multiplechoice":
                    ((FcmViewHolder) holder).getImageView().setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.ic_format_list_bulleted_black_24dp));
                    // The response holds the chosen index as a decimal string. For example, "2"
                    // selects the third entry in the first payload's choices, and that entry's
                    // text is shown.
                    if (!fcmObjects.get(pos).getResponse().isEmpty()) {
                        ((FcmViewHolder) holder).getResponse().setVisibility(View.VISIBLE);
                        String response = fcmObjects
                                .get(pos)
                                .getPayload()
                                .get(0)
                                .getChoices()
                                .get(Integer.parseInt(fcmObjects.get(pos).getResponse()))
                                .getText();
                        ((FcmViewHolder) holder).getResponse().setText(response);
                    }
                    break;
                default:
                    ((FcmViewHolder) holder).getImageView().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_message_black_24dp));
                    break;
            }

            // Content is hidden when empty and set to VISIBLE otherwise, so a recycled holder that
            // was hidden earlier shows again.
            if (fcmObjects.get(pos).getPayload().get(0).getContent().isEmpty()) {
                ((FcmViewHolder) holder).getContent().setVisibility(View.GONE);
            } else {
                ((FcmViewHolder) holder).getContent().setText(fcmObjects.get(pos).getPayload().get(0).getContent());
                ((FcmViewHolder) holder).getContent().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still counts as one row, which is the placeholder built above.
        return fcmObjects.isEmpty() ? 1 : fcmObjects.size();
    }

    public List<FcmObject> getFcmObjects() {
        return fcmObjects;
    }

    /**
     * Only replaces the reference. Redrawing waits for a notify call from the caller.
     */
    public void setFcmObjects(List<FcmObject> fcmList) {
        this.fcmObjects = fcmList;
    }
}
