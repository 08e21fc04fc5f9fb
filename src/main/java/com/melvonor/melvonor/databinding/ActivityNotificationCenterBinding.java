/*
 * Binds the activity_notification_center layout to typed references: a toolbar, a RecyclerView and
 * a SwipeRefreshLayout under a LinearLayoutCompat root. Both inflate overloads call bind, which
 * resolves the three children by ID in that order and throws on the first one absent, so a
 * returned binding never has a null view.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class ActivityNotificationCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final RecyclerView recyclerNotification;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshNotification;

  private ActivityNotificationCenterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Toolbar actionBar, @NonNull RecyclerView recyclerNotification,
      @NonNull SwipeRefreshLayout swipeToRefreshNotification) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.recyclerNotification = recyclerNotification;
    this.swipeToRefreshNotification = swipeToRefreshNotification;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own root. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_notification_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the whole subtree of rootView, so the three views may sit at any depth
   * below it. rootView itself must be a LinearLayoutCompat for the final cast to succeed.
   */
  @NonNull
  public static ActivityNotificationCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.recycler_notification;
      RecyclerView recyclerNotification = rootView.findViewById(id);
      if (recyclerNotification == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_notification;
      SwipeRefreshLayout swipeToRefreshNotification = rootView.findViewById(id);
      if (swipeToRefreshNotification == null) {
        break missingId;
      }

      return new ActivityNotificationCenterBinding((LinearLayoutCompat) rootView, actionBar,
          recyclerNotification, swipeToRefreshNotification);
    }
    // Reached only through a break, with id left at the failed lookup. For example, if
    // recycler_notification is absent, action_bar has already passed and the message names
    // recycler_notification.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
