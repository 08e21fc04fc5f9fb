/*
 * Runs the messaging dashboard section from local data only. It loads unanswered messages from the
 * cache, shows them in a FcmDashboardAdapter and sets the notification badge to the number of
 * items shown. No request is made: get and objectCallback return null, and callData only stores
 * the root view and calls setAdapter. setAdapter must run before notifyAdapter has any effect,
 * because notifyAdapter does nothing while recyclerView is null. notifyAdapter takes either one
 * updated message or a whole new list, and updates fcmObjectList, the adapter and the badge
 * together.
 */
package com.melvonor.melvonor.endpoint.fcm.dashboard;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.fcm.FcmEndpoint;
import com.melvonor.melvonor.endpoint.fcm.FcmObject;
import com.melvonor.melvonor.utils.FiltersUtils;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;
import com.melvonor.melvonor.utils.wrapper.NotificationBadgeWrapper;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class FcmDashboardEndpoint implements Endpoint<FcmEndpoint> {

    private static final String TAG = "FcmDashboardEndpoint";

    /**
     * The same string resource that getName returns.
     */
    public static final Integer NAME = R.string.section_messaging_dashboard;

    private transient RecyclerView recyclerView;

    private transient FcmDashboardAdapter fcmAdapter;

    private transient View rootView;
    /**
     * Holds the messages currently shown. It is filled by setAdapter and then edited or replaced
     * by notifyAdapter.
     */
    private transient List<FcmObject> fcmObjectList = new ArrayList<>();

    /**
     * Reads the cached list under FcmWrapper's cache key and keeps only unanswered messages. On
     * IOException or NullPointerException it returns whatever fcm holds at that point: the empty
     * list if the cache read failed, or the unfiltered cached list if only the filter failed.
     */
    public static List<FcmObject> getListFcm(Context context) {
        // The TypeToken carries the generic element type, so Gson builds FcmObject instances
        // rather than plain maps.
        Type type = new TypeToken<List<FcmObject>>() {
        }.getType();
        List<FcmObject> fcm = new ArrayList<>();
        try {
            CacheManager cacheManager = new CacheManager(context, FcmWrapper.getCacheKey(), true);
            fcm = cacheManager.get(FcmWrapper.getCacheKey(), type);
            return FiltersUtils.notAnswered(fcm);
        } catch (IOException | NullPointerException e) {
            return fcm;
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public String getName(Context context) {
        return context.getString(R.string.section_messaging_dashboard);
    }

    @Override
    public String getName(Context context, int index) {
        return context.getString(R.string.section_messaging_dashboard);
    }

    @Override
    public Boolean canSearch() {
        return false;
    }

    @Override
    public Call<FcmEndpoint> get(Context context, EndpointInterface service) {
        return null;
    }

    @Override
    public Callback<FcmEndpoint> objectCallback(View rootView) {
        return null;
    }

    /**
     * The app, fragment and call arguments are ignored. Null is returned because nothing is
     * requested over the network.
     */
    @Override
    public Call callData(View rootView, Config app, Fragment fragmentActivity, Call call) {
        this.rootView = rootView;
        setAdapter();
        return null;
    }

    @Override
    public void callCachedData(View rootView) {
    }

    @Override
    public void initFab(MelvonorActivity activityInstance) {
    }

    @Override
    public void notifyAdapter(Object object, Context context) {
        if (this.recyclerView != null) {
            try {
                // If a list is passed instead of one message, this cast throws ClassCastException,
                // which sends control to the list branch in the catch.
                FcmObject obj = (FcmObject) object;
                for (FcmObject fcmTemp : fcmObjectList) {
                    if (fcmTemp.getId().equals(obj.getId())) {
                        // A simple message is removed on any update. Other types are removed only
                        // once answered, and otherwise just marked read. The break right after the
                        // match ends the loop before the for-each iterator moves again over the
                        // changed list.
                        if ("simple".equals(obj.getType())) {
                            fcmObjectList.remove(fcmTemp);
                        } else {
                            if (obj.getAnswered()) {
                                fcmObjectList.remove(fcmTemp);
                            } else if (obj.getRead()) {
                                fcmTemp.setRead(true);
                            }
                        }
                        break;
                    }
                }


                // When nothing is left, a new adapter with an empty list is installed instead of a
                // notify. Setting a new adapter drops the old FcmViewHolder rows, so the
                // placeholder row gets its own holder from onCreateViewHolder.
                if (fcmObjectList.isEmpty()) {
                    fcmAdapter = new FcmDashboardAdapter(new ArrayList<FcmObject>(), context);
                    // We also need to ask the recyclerview to redraw itself
                    recyclerView.invalidate();
                    recyclerView.setAdapter(fcmAdapter);
                } else {
                    fcmAdapter.setFcmObjects(fcmObjectList);
                    fcmAdapter.notifyDataSetChanged();
                }
                // The badge always follows the size of the list just shown.
                new NotificationBadgeWrapper().updateBadge(FcmWrapper.getExtraKey(), fcmObjectList.size());
            } catch (ClassCastException e) {
                // The object is a whole list of messages
                List<FcmObject> fcmList = (List<FcmObject>) object;
                fcmList = FiltersUtils.notAnswered(fcmList);
                fcmObjectList = fcmList;
                // The same rule as above for a whole list: if either the old or the new list is
                // empty, the row kind changes, so a new adapter is set. Otherwise the list is
                // swapped in and the adapter notified.
                if (fcmAdapter.getFcmObjects().isEmpty() || fcmList.isEmpty()) {
                    fcmAdapter = new FcmDashboardAdapter(fcmList, context);
                    recyclerView.setAdapter(fcmAdapter);
                    fcmAdapter.notifyDataSetChanged();
                } else {
                    fcmAdapter.setFcmObjects(fcmList);
                    fcmAdapter.notifyDataSetChanged();
                }
                new NotificationBadgeWrapper().updateBadge(FcmWrapper.getExtraKey(), fcmList.size());
            }
        }
    }

    @Override
    public String getCountlyName(Context context) {
        // Returns null when Countly is not available, so no screen name is reported.
        if (new CountlyWrapper().isCountlyAvailable(context)) {
            return context.getString(R.string.countly_dashboard_messaging);
        }
        return null;
    }

    /**
     * Does nothing until callData has stored a root view. Each call reloads from the cache,
     * replacing any in-memory edits. The refresh indicator is turned off through a post on the
     * view's message queue, since loading from the cache finishes synchronously.
     */
    public void setAdapter() {
        if (this.rootView != null) {
            this.recyclerView = rootView.findViewById(R.id.recycler_view);

            SwipeRefreshLayout swipeRefreshLayout = this.rootView.findViewById(R.id.swipe_to_refresh);

            fcmObjectList = getListFcm(this.rootView.getContext());
            fcmAdapter = new FcmDashboardAdapter(fcmObjectList, this.rootView.getContext());
            new NotificationBadgeWrapper().updateBadge(FcmWrapper.getExtraKey(), fcmObjectList.size());

            recyclerView.setAdapter(fcmAdapter);
            swipeRefreshLayout.post(() -> {
                swipeRefreshLayout.setRefreshing(false);
            });
        }
    }

}
