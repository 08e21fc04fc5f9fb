/*
 * Binds a row_internet_card_failure tree, rooted in a CardView, to its single text view under
 * internet_card. inflate builds the tree and can attach it to a parent. bind returns an instance
 * only when that view exists, and otherwise throws with the id's resource name.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class RowInternetCardFailureBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView internetCard;

  /**
   * Private. bind calls it only after the lookup has returned a non-null view.
   */
  private RowInternetCardFailureBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView internetCard) {
    this.rootView = rootView;
    this.internetCard = internetCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowInternetCardFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInternetCardFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters only. attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.row_internet_card_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInternetCardFailureBinding bind(@NonNull View rootView) {
    // Leaves the block if the view is missing; its id is reported below.
    int id;
    missingId: {
      id = R.id.internet_card;
      AppCompatTextView internetCard = rootView.findViewById(id);
      if (internetCard == null) {
        break missingId;
      }

      // A root other than a CardView fails here with ClassCastException, after the lookup has
      // succeeded.
      return new RowInternetCardFailureBinding((CardView) rootView, internetCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
