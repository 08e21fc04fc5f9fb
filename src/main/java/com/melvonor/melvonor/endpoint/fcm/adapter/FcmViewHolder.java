/*
 * Holds the views of one message row, looked up once from the item layout, together with the
 * message FcmAdapter last bound to it. The adapter reads the views through the getters to fill and
 * style each row, and stores the message with setFcm.
 */
package com.melvonor.melvonor.endpoint.fcm.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.fcm.FcmObject;

/**
* View holder for a FcmObject
*/
public class FcmViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = FcmViewHolder.class.getSimpleName();
    private final View view;
    private final AppCompatTextView title;
    private final AppCompatTextView date;
    private final AppCompatImageView imageView;
    private final AppCompatTextView content;
    private final AppCompatTextView time;
    private final AppCompatTextView response;
    private final View itemView;
    /**
     * Set by FcmAdapter on each bind and null until the first bind.
     */
    private transient FcmObject fcmObject;


    /**
     * Constructor
     *
     * @param itemView of a single view item
     */
    public FcmViewHolder(View itemView) {
        // Each view is found here once, so binding a row does not search the layout again.
        super(itemView);

        this.itemView = itemView;
        title = itemView.findViewById(R.id.fcm_title);
        date = itemView.findViewById(R.id.fcm_date);
        imageView = itemView.findViewById(R.id.fcm_circle_color);
        content = itemView.findViewById(R.id.fcm_content);
        time = itemView.findViewById(R.id.fcm_time);
        response = itemView.findViewById(R.id.fcm_response);
        view = itemView.findViewById(R.id.fcm_view);
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getDate() {
        return date;
    }

    public AppCompatTextView getContent() {
        return content;
    }

    public AppCompatTextView getTime() {
        return time;
    }

    public AppCompatTextView getResponse() {
        return response;
    }

    public View getView() {
        return view;
    }

    public AppCompatImageView getImageView() {
        return imageView;
    }

    public void setFcm(FcmObject fcm) {
        this.fcmObject = fcm;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * get Fcm object view holder
     * @return Fcmobject
     */
    public FcmObject getFcmObject() {
        // Falls back to a new empty FcmObject before the first setFcm call, so callers never
        // receive null.
        return fcmObject == null ? new FcmObject() : fcmObject;
    }
}
