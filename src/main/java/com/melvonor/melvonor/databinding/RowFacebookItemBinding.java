/*
 * Binds a row_facebook_item tree, rooted in a CardView, to ten child views: eight text views, one
 * button and one image. inflate builds the tree from that layout, can add it to a parent, and
 * passes the root to bind. bind resolves each id in turn and throws at the first one missing. Only
 * when all ten are found does it build an instance, so every public field is non-null and final.
 * Callers set text and listeners through these fields and insert getRoot into their layout.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class RowFacebookItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView facebookContent;

  @NonNull
  public final AppCompatTextView facebookExternalLink;

  @NonNull
  public final AppCompatTextView facebookLikeCount;

  /**
   * The only button among the child views. If the view under this id is another class, the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatButton facebookMore;

  @NonNull
  public final AppCompatImageView facebookPicture;

  @NonNull
  public final AppCompatTextView facebookShareCount;

  @NonNull
  public final AppCompatTextView facebookStart;

  @NonNull
  public final AppCompatTextView facebookTitle;

  @NonNull
  public final AppCompatTextView facebookType;

  @NonNull
  public final AppCompatTextView facebookUrl;

  /**
   * Private. bind is the only caller and passes views it has already checked for null, so the
   * constructor does no checks.
   */
  private RowFacebookItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView facebookContent,
      @NonNull AppCompatTextView facebookExternalLink,
      @NonNull AppCompatTextView facebookLikeCount, @NonNull AppCompatButton facebookMore,
      @NonNull AppCompatImageView facebookPicture, @NonNull AppCompatTextView facebookShareCount,
      @NonNull AppCompatTextView facebookStart, @NonNull AppCompatTextView facebookTitle,
      @NonNull AppCompatTextView facebookType, @NonNull AppCompatTextView facebookUrl) {
    this.rootView = rootView;
    this.facebookContent = facebookContent;
    this.facebookExternalLink = facebookExternalLink;
    this.facebookLikeCount = facebookLikeCount;
    this.facebookMore = facebookMore;
    this.facebookPicture = facebookPicture;
    this.facebookShareCount = facebookShareCount;
    this.facebookStart = facebookStart;
    this.facebookTitle = facebookTitle;
    this.facebookType = facebookType;
    this.facebookUrl = facebookUrl;
  }

  /**
   * Returns the same object bind received, typed as a CardView.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from one and stays unattached.
   */
  @NonNull
  public static RowFacebookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFacebookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout parameters here. Attaching is done separately below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_facebook_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFacebookItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    // The lookup order decides which id is named when several are absent: content is checked first
    // and url last.
    missingId: {
      id = R.id.facebook_content;
      AppCompatTextView facebookContent = rootView.findViewById(id);
      if (facebookContent == null) {
        break missingId;
      }

      id = R.id.facebook_externalLink;
      AppCompatTextView facebookExternalLink = rootView.findViewById(id);
      if (facebookExternalLink == null) {
        break missingId;
      }

      id = R.id.facebook_likeCount;
      AppCompatTextView facebookLikeCount = rootView.findViewById(id);
      if (facebookLikeCount == null) {
        break missingId;
      }

      id = R.id.facebook_more;
      AppCompatButton facebookMore = rootView.findViewById(id);
      if (facebookMore == null) {
        break missingId;
      }

      id = R.id.facebook_picture;
      AppCompatImageView facebookPicture = rootView.findViewById(id);
      if (facebookPicture == null) {
        break missingId;
      }

      id = R.id.facebook_shareCount;
      AppCompatTextView facebookShareCount = rootView.findViewById(id);
      if (facebookShareCount == null) {
        break missingId;
      }

      id = R.id.facebook_start;
      AppCompatTextView facebookStart = rootView.findViewById(id);
      if (facebookStart == null) {
        break missingId;
      }

      id = R.id.facebook_title;
      AppCompatTextView facebookTitle = rootView.findViewById(id);
      if (facebookTitle == null) {
        break missingId;
      }

      id = R.id.facebook_type;
      AppCompatTextView facebookType = rootView.findViewById(id);
      if (facebookType == null) {
        break missingId;
      }

      id = R.id.facebook_url;
      AppCompatTextView facebookUrl = rootView.findViewById(id);
      if (facebookUrl == null) {
        break missingId;
      }

      // The cast to CardView happens after all ten lookups, so a missing child is reported ahead
      // of a wrong root type.
      return new RowFacebookItemBinding((CardView) rootView, facebookContent, facebookExternalLink,
          facebookLikeCount, facebookMore, facebookPicture, facebookShareCount, facebookStart,
          facebookTitle, facebookType, facebookUrl);
    }
    // Turns the int id into its package:type/entry resource name for the message. For example, the
    // message ends in "id/facebook_url" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
