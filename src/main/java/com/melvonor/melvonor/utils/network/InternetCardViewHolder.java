/*
 * RecyclerView holder that looks up the internet_card text view once, at construction, and exposes
 * it for binding.
 */
package com.melvonor.melvonor.utils.network;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;

public class InternetCardViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatTextView internet;

    public InternetCardViewHolder(View itemView) {
        super(itemView);
        // Null if the item layout lacks this id.
        internet = itemView.findViewById(R.id.internet_card);
    }

    public AppCompatTextView getInternet() {
        return internet;
    }
}
