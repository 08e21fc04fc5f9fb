/*
 * Looks up the views of one coming-up row once, by id, when the holder is built, so
 * ComingUpAdapter's bind step fills them through getters instead of searching the layout on every
 * bind. getView returns the inner card that takes click handling and serves as the shared element
 * of the detail transition. getItemView returns the whole row root.
 */
package com.melvonor.melvonor.endpoint.coming.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;

class ComingUpViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = ComingUpViewHolder.class.getSimpleName();

    private final AppCompatTextView title;
    private final AppCompatTextView start;
    private final AppCompatTextView end;
    private final AppCompatTextView place;
    private final AppCompatTextView teacher;
    private final AppCompatImageView visio;
    private final AppCompatImageView lms;
    private final CardView view;

    /**
     * The ids must exist in the inflated row_comingup_item layout; findViewById returns null for a
     * missing id, and the adapter calls methods on these views without null checks.
     */
    ComingUpViewHolder(final View itemView) {
        super(itemView);

        view = itemView.findViewById(R.id.comingup_card);
        title = itemView.findViewById(R.id.comingup_title);
        teacher = itemView.findViewById(R.id.comingup_teacher);
        start = itemView.findViewById(R.id.comingup_start);
        end = itemView.findViewById(R.id.comingup_end);
        place = itemView.findViewById(R.id.comingup_place);
        visio = itemView.findViewById(R.id.link_visio);
        lms = itemView.findViewById(R.id.link_lms);
    }

    public View getItemView() {
        return this.itemView;
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getStart() {
        return start;
    }

    public CardView getView() {
        return view;
    }

    AppCompatTextView getPlace() {
        return place;
    }

    public AppCompatTextView getEnd() {
        return end;
    }

    public AppCompatTextView getTeacher() {
        return teacher;
    }

    public AppCompatImageView getVisio() {
        return visio;
    }

    public AppCompatImageView getLms() {
        return lms;
    }
}
