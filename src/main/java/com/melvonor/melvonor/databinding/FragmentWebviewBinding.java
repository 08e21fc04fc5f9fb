/*
 * Wraps the fragment_webview layout, whose root is a refresh layout containing a WebView and a
 * message text view. Both inflate overloads inflate without attaching, optionally add the root to
 * the parent, then bind. bind takes the refresh layout from the root, then requires webview and
 * webview_message to exist.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshWebview;

  @NonNull
  public final WebView webview;

  @NonNull
  public final AppCompatTextView webviewMessage;

  private FragmentWebviewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeToRefreshWebview, @NonNull WebView webview,
      @NonNull AppCompatTextView webviewMessage) {
    this.rootView = rootView;
    this.swipeToRefreshWebview = swipeToRefreshWebview;
    this.webview = webview;
    this.webviewMessage = webviewMessage;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the explicit addView below is the only attachment path, and bind
    // always sees the inflated root.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // The root is cast before any ID is checked. A root of the wrong type therefore throws
    // ClassCastException before any missing-view error can arise, which differs from the sibling
    // bindings that cast last.
    SwipeRefreshLayout swipeToRefreshWebview = (SwipeRefreshLayout) rootView;
    int id;
    missingId: {
      // webview is checked before webview_message. If both are missing, the message names webview.
      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_message;
      AppCompatTextView webviewMessage = rootView.findViewById(id);
      if (webviewMessage == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as swipeToRefreshWebview, so both
      // fields refer to one object.
      return new FragmentWebviewBinding((SwipeRefreshLayout) rootView, swipeToRefreshWebview,
          webview, webviewMessage);
    }
    // id holds whichever lookup failed last before the break. The resource name is appended to the
    // fixed prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
