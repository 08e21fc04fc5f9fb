package com.melvonor.melvonor.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.R;

/**
 * Dialog shown while a request runs: the box_loader layout, whose title_box_loader text tells
 * the user to wait.
 */
public class LoaderBox extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.box_loader, container, false);
    }
}
