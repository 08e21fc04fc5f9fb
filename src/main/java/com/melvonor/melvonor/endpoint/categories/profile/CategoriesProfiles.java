/*
 * Shows a profile picker. It records an analytics event, shows a non-cancelable loader, then
 * fetches the profiles with Retrofit, and this same object receives the callbacks. On a response,
 * a dialog lists the profiles with already-chosen ones first, plus a search field that filters the
 * list. Confirming saves the chosen ids through FcmTools and, when a CategoriesEndpoint and a
 * PlaceholderFragment are available, clears the knowledgebase cache and reloads the categories.
 * The loader is dismissed on both success and failure.
 */
package com.melvonor.melvonor.endpoint.categories.profile;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.PlaceholderFragment;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint;
import com.melvonor.melvonor.endpoint.categories.profile.adapter.ListCategoriesProfileAdapter;
import com.melvonor.melvonor.endpoint.categories.profile.adapter.TitleGroupsViewHolder;
import com.melvonor.melvonor.endpoint.fcm.utils.FcmTools;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.LoaderBox;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import ly.count.android.sdk.Countly;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoriesProfiles implements Runnable, Callback<List<CategoriesProfileEndpoint>> {

    public static final String ENDPOINT_NAME = "profiles";
    private static final String CACHE_NAME = "CategoriesProfiles";
    private static final String TAG = "CategoriesProfiles";

    private MelvonorActivity activity;
    private FragmentManager fragmentManager;
    private Config app;
    /**
     * Read once in the constructor; saving a new selection does not update this field, so a later
     * run on the same instance sorts by the old selection.
     */
    private ArrayList<String> checkedList;
    private CategoriesEndpoint categoriesEndpoint;
    private LoaderBox alert;

    public CategoriesProfiles(MelvonorActivity activity, CategoriesEndpoint categoriesEndpoint) {
        this.activity = activity;
        this.fragmentManager = this.activity.getSupportFragmentManager();
        this.app = activity.getApp();
        this.checkedList = getCheckedList(this.app);
        this.categoriesEndpoint = categoriesEndpoint;

        this.alert = new LoaderBox();
    }

    /**
     * Copies the stored set into a new list, so the order follows the set's iteration order.
     */
    public static ArrayList<String> getCheckedList(Config app) {
        FcmTools fcmTools = new FcmTools(app.getApplicationContext());

        return new ArrayList<>(fcmTools.getKnowledgeBaseSet());
    }

    /**
     * Stores the ids as a HashSet, so duplicates collapse and list order is lost.
     */
    public static void setCheckedList(Config app, ArrayList<String> itemsCheck) {
        FcmTools fcmTools = new FcmTools(app.getApplicationContext());

        fcmTools.setKnowledgeBaseSet(new HashSet<>(itemsCheck));
    }

    @Override
    public void run() {
        Countly.sharedInstance().events().recordEvent(activity.getString(R.string.countly_profiling_profile));

        setUiInProgress(fragmentManager, true);

        // The client is keyed by CACHE_NAME, and the base URL is the knowledgebase endpoint with
        // every "/v3" removed.
        Retrofit retrofit = new Retrofit.Builder()
                .client(NetworkUtils.client(app, CACHE_NAME))
                .baseUrl(new EndpointWrapper().getUrlByEndpoint("knowledgebase").replace("/v3", ""))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        CategoriesEndpointInterface service = retrofit.create(CategoriesEndpointInterface.class);

        // enqueue returns at once; the result arrives in onResponse or onFailure, which both take
        // down the loader shown above.
        service
                .getCategoriesProfiles(
                        LoginTools.getId(activity.getApplicationContext()),
                        LoginTools.getToken(activity.getApplicationContext(), "knowledgebase")
                ).enqueue(this);
    }

    /**
     * Shows the loader only if it is not already added, and makes it non-cancelable while waiting.
     * IllegalStateException and NullPointerException are printed and ignored so the callbacks
     * carry on.
     */
    private void setUiInProgress(FragmentManager supportFragmentManager, final boolean inProgress) {
        try {
            if (inProgress) {
                if (!alert.isAdded()) {
                    alert.show(supportFragmentManager, "tag");

                    alert.setCancelable(false);
                }
            } else {
                alert.dismiss();
            }
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call<List<CategoriesProfileEndpoint>> call, Response<List<CategoriesProfileEndpoint>> response) {
        setUiInProgress(fragmentManager, false);

        List<CategoriesProfileEndpoint> categories;

        // A null body, such as on an error status, gives an empty list, and the dialog then shows
        // the no-data message.
        if (response.body() != null) {
            categories = response.body();
        } else {
            categories = new ArrayList<>();
        }

        // Comparing o2 before o1 puts checked profiles first; the sort is stable, so each group
        // keeps the server order.
        Collections.sort(categories, (o1, o2) -> Boolean.compare(o2.isCheckedItems(checkedList), o1.isCheckedItems(checkedList)));

        // The flags are built from the already sorted list, so flag i belongs to category i.
        final ArrayList<Boolean> checkedItems = collectCheckedItems(categories, checkedList);

        // Sorts the flags true-first; the categories are already checked-first, so positions line
        // up when isCheckedItems agrees with the uuid test in collectCheckedItems.
        Collections.sort(checkedItems, (o1, o2) -> -Boolean.compare(o1, o2));

        final ListCategoriesProfileAdapter categoriesProfileAdapter = new ListCategoriesProfileAdapter(
                categories,
                checkedItems);

        View titleGroup = new TitleGroupsViewHolder(activity)
                .setTitle(R.string.profiles_description_header)
                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Each change of text goes to the adapter as a filter; returning false
                        // keeps the default handling.
                        categoriesProfileAdapter.setQuery(newText);

                        return false;
                    }
                })
                .bind();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setCustomTitle(titleGroup)
                .setCancelable(true)
                .setPositiveButton(R.string.validate, (dialogInterface, i) -> {
                    // The adapter's selection replaces the stored set even when no reload follows.
                    setCheckedList(app, categoriesProfileAdapter.getCheckedList());

                    PlaceholderFragment placeholderFragment = null;

                    // Only the first two fragments are searched for the PlaceholderFragment whose
                    // rootView receives the reload.
                    if (fragmentManager.getFragments().get(0) instanceof PlaceholderFragment) {
                        placeholderFragment = (PlaceholderFragment) fragmentManager.getFragments().get(0);
                    } else if (fragmentManager.getFragments().get(1) instanceof PlaceholderFragment) {
                        placeholderFragment = (PlaceholderFragment) fragmentManager.getFragments().get(1);
                    }

                    // Without both an endpoint and a placeholder, the selection is saved but
                    // nothing is reloaded.
                    if (this.categoriesEndpoint != null && placeholderFragment != null) {
                        CacheManager.clearAll(
                                app.getBaseContext(),
                                "knowledgebase");

                        this.categoriesEndpoint.callData(
                                placeholderFragment.rootView,
                                app,
                                placeholderFragment,
                                call);
                    }
                })
                .setNegativeButton(R.string.back, (dialogInterface, i) -> Log.i(TAG, "onResponse: CANCEL"));

        // Each row click goes to the adapter by position; with no profiles, a message replaces the
        // list.
        if (!categories.isEmpty()) {
            builder.setAdapter(
                    categoriesProfileAdapter,
                    (dialog, position) -> categoriesProfileAdapter.clickAt(position));
        } else {
            builder.setMessage(R.string.profiles_no_data);
        }

        AlertDialog onboarding = builder.create();

        onboarding.show();

        // Done after show: clearing these flags lets the search field in the custom title take
        // focus and the soft keyboard, and ADJUST_RESIZE keeps the dialog above the keyboard.
        if (onboarding.getWindow() != null) {
            onboarding.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            onboarding.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            onboarding.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onFailure(Call<List<CategoriesProfileEndpoint>> call, Throwable t) {
        setUiInProgress(fragmentManager, false);

        Toast.makeText(app, R.string.error_get_data_onboarding, Toast.LENGTH_SHORT).show();
    }

    /**
     * One flag per category, in list order, true when the category's uuid is in the checked list.
     */
    private ArrayList<Boolean> collectCheckedItems(List<CategoriesProfileEndpoint> categories, List<String> checked) {
        ArrayList<Boolean> checkedItems = new ArrayList<>();

        for (CategoriesProfileEndpoint category : categories) {
            checkedItems.add(checked.contains(category.getUuid()));
        }

        return checkedItems;
    }

}
