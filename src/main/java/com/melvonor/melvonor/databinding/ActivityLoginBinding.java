/*
 * Binds the activity_login layout, a LinearLayoutCompat root holding a button and a text view, to
 * typed references. The inflate overloads lead into bind, which finds the two children by ID and
 * throws naming the first one absent.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton button;

  /**
   * Refers to the same object as the private root, so changes made through either one affect a
   * single view.
   */
  @NonNull
  public final LinearLayoutCompat linearLogin;

  @NonNull
  public final AppCompatTextView textLogin;

  private ActivityLoginBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatButton button,
      @NonNull LinearLayoutCompat linearLogin, @NonNull AppCompatTextView textLogin) {
    this.rootView = rootView;
    this.button = button;
    this.linearLogin = linearLogin;
    this.textLogin = textLogin;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout root rather than the parent.
    // When attaching is requested, it is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the ID of the last lookup tried so the error path can name it. The root needs no
    // lookup, so only button and text_login can be reported.
    int id;
    missingId: {
      id = R.id.button;
      AppCompatButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // The root layout itself is the linear_login view.
      LinearLayoutCompat linearLogin = (LinearLayoutCompat) rootView;

      id = R.id.text_login;
      AppCompatTextView textLogin = rootView.findViewById(id);
      if (textLogin == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayoutCompat) rootView, button, linearLogin,
          textLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
