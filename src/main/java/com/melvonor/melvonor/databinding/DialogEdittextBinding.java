/*
 * Gives typed access to a scrolling dialog layout that holds a text view, an editable text input
 * and a second text view. inflate builds the tree from dialog_edittext and hands it to bind. bind
 * finds the three children by ID and throws at the first one that is absent, naming its resource.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogEdittextBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView dialogContent;

  @NonNull
  public final TextInputEditText dialogEdit;

  @NonNull
  public final AppCompatTextView textinputCounter;

  private DialogEdittextBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView dialogContent, @NonNull TextInputEditText dialogEdit,
      @NonNull AppCompatTextView textinputCounter) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.dialogEdit = dialogEdit;
    this.textinputCounter = textinputCounter;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEdittextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still set to that lookup's ID. For example, if
    // dialog_edit is missing, id is R.id.dialog_edit and the message names it, while
    // textinput_counter is never searched.
    missingId: {
      id = R.id.dialog_content;
      AppCompatTextView dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_edit;
      TextInputEditText dialogEdit = rootView.findViewById(id);
      if (dialogEdit == null) {
        break missingId;
      }

      id = R.id.textinput_counter;
      AppCompatTextView textinputCounter = rootView.findViewById(id);
      if (textinputCounter == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; any other type throws ClassCastException here, after
      // all three lookups have succeeded.
      return new DialogEdittextBinding((NestedScrollView) rootView, dialogContent, dialogEdit,
          textinputCounter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
