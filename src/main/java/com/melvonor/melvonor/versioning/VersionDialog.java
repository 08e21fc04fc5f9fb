/*
 * Builds an update prompt whose arguments carry an app id and whether the user may dismiss it. The
 * update button opens the store listing through a market URI built from that id. When not
 * cancelable, the "later" button is left out and both the AlertDialog and the fragment are made
 * non-cancelable. Destroying the view finishes the host activity if it is a DialogActivity.
 */
package com.melvonor.melvonor.versioning;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;

public class VersionDialog extends DialogFragment {

    private static final String CANCELABLE = "CANCELABLE";
    private static final String UPDATE_URL = "UPDATE_URL";

    private static final String TAG = "VersionDialog";

    /**
     * Arguments live in a Bundle so they survive the fragment being re-created through its empty
     * constructor.
     */
    public static VersionDialog newInstance(String url, boolean cancelable) {

        Bundle args = new Bundle();

        args.putString(UPDATE_URL, url);
        args.putBoolean(CANCELABLE, cancelable);

        VersionDialog fragment = new VersionDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String updateUrl = getArguments().getString(UPDATE_URL);
        // An absent flag counts as cancelable.
        boolean cancelable = getArguments().getBoolean(CANCELABLE, true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_content)
                .setPositiveButton(R.string.button_update, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The UPDATE_URL value is used as the id query parameter, not as a full
                    // address.
                    intent.setData(Uri.parse("market://details?id=" + updateUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //Necessary for call it OutSide an Activity instance
                    getContext().startActivity(intent);
                });

        if (cancelable)
            builder.setNegativeButton(R.string.button_update_later, (dialog, which) -> {
                dialog.dismiss();
            });
        else {
            // DialogFragment reapplies its own cancelable flag to the dialog, so this call is what
            // blocks back press and outside taps.
            builder.setCancelable(false);
            setCancelable(false);
        }

        return builder.create();
    }

    @Override
    public void onDestroyView() {

        // Other host activities stay open.
        if (getActivity() instanceof DialogActivity) getActivity().finish();

        super.onDestroyView();
    }
}
