package com.melvonor.melvonor.utils.network;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;

/**
 * Holds the internet_text view of row_internet_failure. The row layout must contain that id, or
 * getInternet returns null.
 */
public class InternetViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatTextView internet;

    public InternetViewHolder(View itemView) {
        super(itemView);
        internet = itemView.findViewById(R.id.internet_text);
    }

    public AppCompatTextView getInternet() {
        return internet;
    }
}
