/*
 * Fetches the knowledge-base categories through Retrofit, shows them in a RecyclerView and filters
 * them by search text. callData builds the Retrofit interface and enqueues get(). The callback
 * passes a successful body to applyData. On an error status or a failure, it reads the cached copy
 * through getCache and passes it, with a "last update" message, to applyDataFailure. Both apply
 * methods replace the shared cat list and the adapter on the UI thread, and setupAdapterFilter
 * later reads cat and calls that adapter. A LoaderBox dialog is shown during a request only once
 * an adapter exists, so the first load shows none.
 */
package com.melvonor.melvonor.endpoint.categories;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.MelvonorActivity;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.endpoint.EndpointInterface;
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesAdapter;
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse;
import com.melvonor.melvonor.endpoint.categories.profile.CategoriesProfiles;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.FiltersUtils;
import com.melvonor.melvonor.utils.LoaderBox;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoriesEndpoint implements Endpoint<List<CategoriesResponse>> {
    public static final String ENDPOINT_NAME = "knowledgebase";
    private static final String TAG = "CategoriesEndpoint";
    /**
     * Both getName overloads return this string resource.
     */
    public static Integer NAME = R.string.action_about;
    public static Integer NAME_CATEGORIES = R.string.section_categories;
    private CategoriesAdapter adapter;
    private transient FragmentManager fragmentManager;
    private transient Activity activity;
    private transient LoaderBox alert;
    private boolean isPrivate;
    /**
     * Holds the visibility-filtered categories from the last applied response; search runs over
     * this list, not over the adapter's contents.
     */
    private List<CategoriesResponse> cat = new ArrayList<>();

    /**
     * Reads the JSON cached for this URL under ENDPOINT_NAME and parses it as a category list,
     * returning a new empty list when nothing is cached or the JSON is malformed.
     */
    public static List<CategoriesResponse> getCache(Context context, HttpUrl url) {
        String cachedCategories = CacheManager.getFromCache(context, url, CategoriesEndpoint.ENDPOINT_NAME);
        try {
            return cachedCategories != null ? new Gson().fromJson(cachedCategories,
                    new TypeToken<List<CategoriesResponse>>() {
                    }.getType())
                    : new ArrayList<>();
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(NAME);
    }

    @Override
    public String getName(Context context, int itemCount) {
        // itemCount is ignored, so the title is the same as in the one-argument overload.
        return context.getString(NAME);
    }

    @Override
    public Boolean canSearch() {
        return true;
    }

    @Override
    public Call<List<CategoriesResponse>> get(Context context, EndpointInterface endpoint) {
        // Logged-in users send an empty category argument, while others send the string from
        // getKnowledgebaseStr; the id token is passed in both cases.
        String categoriesArg = LoginTools.isLogged(context) ? "" : LoginTools.getKnowledgebaseStr(context);
        return endpoint.getCategoriesV3(LoginTools.getIdToken(context), categoriesArg);
    }

    @Override
    public Callback<List<CategoriesResponse>> objectCallback(final View rootView) {
        return new Callback<List<CategoriesResponse>>() {
            @Override
            public void onResponse(Call<List<CategoriesResponse>> call, Response<List<CategoriesResponse>> response) {
                // The dialog is dismissed only when an adapter exists, matching callData, which
                // only shows it in that case.
                if (adapter != null) {
                    setUiInProgress(false);
                }
                if (response.isSuccessful()) {
                    List<CategoriesResponse> data = response.body();
                    applyData(rootView, data);
                } else {
                    // A non-2xx status falls back to the copy cached for the same request URL.
                    List<CategoriesResponse> data = getCache(rootView.getContext(), call.request().url());
                    String message = getMessage(rootView.getContext(), data);
                    applyDataFailure(rootView, data, message);
                }

                final SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                // Posting to the layout's queue stops the spinner after pending layout work, then
                // disables pull-to-refresh after every response.
                refreshLayout.post(() -> {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(false);
                });
            }

            @Override
            public void onFailure(Call<List<CategoriesResponse>> call, Throwable t) {
                if (adapter != null) {
                    setUiInProgress(false);
                }
                List<CategoriesResponse> data = getCache(rootView.getContext(), call.request().url());
                String message = getMessage(rootView.getContext(), data);
                applyDataFailure(rootView, data, message);

                final SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.swipe_to_refresh);
                UiWrapper ui = new UiWrapper();
                // On failure the spinner is reset through UiWrapper rather than directly as in
                // onResponse.
                ui.swipeRefreshCallback(refreshLayout, false);
            }
        };
    }

    @Override
    public void callCachedData(final View rootView) {
    }

    @Override
    public Call callData(final View rootView, Config config, Fragment ctx, Call call) {
        // A fresh dialog is created for each request, and the fragment manager is kept for
        // setUiInProgress.
        alert = new LoaderBox();
        fragmentManager = ctx.getFragmentManager();
        if (adapter != null) {
            setUiInProgress(true);
        }
        // isPrivate is only ever set to true here, so once this object has served a
        // PrivateActivity it keeps showing private visibility.
        if ((activity = ctx.getActivity()) instanceof PrivateActivity) {
            isPrivate = true;
        }

        final String url = new EndpointWrapper().getUrlByEndpoint(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);
        OkHttpClient client = NetworkUtils.client(rootView.getContext().getApplicationContext(), ENDPOINT_NAME);

        if ((activity = ctx.getActivity()) instanceof PrivateActivity) {
            isPrivate = true;
        }

        EndpointInterface endpoint = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(EndpointInterface.class);
        // This local call shadows the field cat; it is both enqueued and returned, so the caller
        // holds the in-flight request.
        Call<List<CategoriesResponse>> cat = get(rootView.getContext().getApplicationContext(), endpoint);
        cat.enqueue(objectCallback(rootView));

        return cat;
    }

    @Override
    public void setupAdapterFilter(String newText) {
        // Starts from an empty list, so a search that matches nothing hands the adapter an empty
        // result.
        List<CategoriesResponse> filterList = new ArrayList<>();
        if(cat != null) {
            for (CategoriesResponse category : cat) {
                // Pattern.quote makes the search text literal, so characters such as "." or "("
                // match themselves. Matching ignores case, so "faq" finds a title "FAQ help".
                Pattern patternTitle = Pattern.compile(Pattern.quote(newText),
                        Pattern.CASE_INSENSITIVE);
                // Only the first translation is searched, the same index 0 used as lang when
                // filtering visibility.
                Matcher matcherTitle = patternTitle.matcher(category.getTranslations().get(0).getTitle());
                Pattern patternDesc = Pattern.compile(Pattern.quote(newText),
                        Pattern.CASE_INSENSITIVE);
                if(matcherTitle.find() || patternDesc.matcher(category.getTranslations().get(0).getContent()).find()){
                    filterList.add(category);
                }
            }
        }
        // The adapter receives the matches and the text together; this uses the adapter set by the
        // most recent response.
        adapter.setFilter(filterList, newText);
    }

    @Override
    public String getCountlyName(Context context) {
        CountlyWrapper countlyWrapper = new CountlyWrapper();
        // CountlyWrapper chooses between the public and the user event name.
        return countlyWrapper.getCountlyEndpoint(context, context.getString(R.string.countly_categories_public), context.getString(R.string.countly_categories_user));
    }

    @Override
    public void initFab(MelvonorActivity activity) {
        FloatingActionButton fab;
        // Only PublicActivity and PrivateActivity provide a fab; any other activity returns and
        // leaves it untouched.
        if(activity instanceof PublicActivity) {
            fab = ((PublicActivity)activity).getFab();
        } else if(activity instanceof PrivateActivity) {
            fab = ((PrivateActivity)activity).getFab();
        } else {
            return;
        }
        Drawable d = ContextCompat.getDrawable(activity, R.drawable.ic_baseline_tune_24dp);
        // SRC_ATOP tints the icon white while keeping its shape and transparency.
        if(d != null) d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        fab.setImageDrawable(d);
        fab.postInvalidate();
        fab.setOnClickListener(v -> {
            // The handler uses the current thread's looper, so CategoriesProfiles runs after the
            // click returns and is given this endpoint.
            Handler handler = new Handler();
            handler.post(new CategoriesProfiles(activity, this));
        });
    }

    /**
     * Shows or hides the blocking dialog. IllegalStateException, for example from showing after
     * the activity saved its state, and NullPointerException, when no dialog or manager has been
     * set yet, are only printed.
     */
    private void setUiInProgress(final boolean inProgress) {
        try {
            if (inProgress) {
                // The isAdded check keeps the same dialog fragment from being shown twice.
                if (!alert.isAdded()) {
                    alert.show(fragmentManager, "tag");
                    alert.setCancelable(false);
                }
            } else {
                alert.dismiss();
            }
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void applyData(final View rootView, final List<CategoriesResponse> response) {
        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            if (recyclerView != null) {
                Context ctx = rootView.getContext();

                // Index of the translation used by the visibility filter.
                final int lang = 0;

                cat = FiltersUtils.filterVisibilityCategories(response, isPrivate, lang);
                // An empty result after filtering shows the no-categories state. A non-empty
                // result while offline still shows the data, marked NO_INTERNET.
                if (cat.isEmpty()) {
                    adapter = new CategoriesAdapter(new ArrayList<>(), ctx, Tools.RESPONSE_NULL, rootView.getContext().getString(R.string.no_categories), isPrivate);
                } else {
                    if (!NetworkUtils.isOnline(rootView.getContext())) {
                        adapter = new CategoriesAdapter(cat, ctx, Tools.NO_INTERNET, rootView.getContext().getString(R.string.no_internet), isPrivate);
                    } else {
                        adapter = new CategoriesAdapter(cat, ctx, isPrivate);
                    }
                }
                recyclerView.setAdapter(adapter);
            }
        });
    }

    private void applyDataFailure(final View rootView, final List<CategoriesResponse> response, final String error) {
        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        ((Activity) rootView.getContext()).runOnUiThread(() -> {
            if (recyclerView != null) {
                // The modification time of the cache file named after the endpoint serves as the
                // last-update date, or the unknown text if the file is absent.
                File fileTest = new File(rootView.getContext().getCacheDir(), CategoriesEndpoint.ENDPOINT_NAME);
                String dateStr = rootView.getContext().getString(R.string.unknown);
                int day, month;
                Calendar c = Calendar.getInstance();
                if (fileTest.exists()) {
                    c.setTimeInMillis(fileTest.lastModified());
                    day = c.get(Calendar.DAY_OF_MONTH);
                    // Calendar.MONTH is zero-based, so a file modified on 5 March gives "5/3".
                    month = c.get(Calendar.MONTH) + 1;
                    dateStr = day + "/" + month;
                }
                String last = rootView.getContext().getText(R.string.last_update) + " " + dateStr;
                if (!NetworkUtils.isOnline(rootView.getContext())) {
                    // Offline, the last-update line is placed on a new line inside the no-internet
                    // text.
                    last = rootView.getContext().getString(R.string.no_internet_text, "\n" + last);
                }
                final int lang = 0;
                cat = FiltersUtils.filterVisibilityCategories(response, isPrivate, lang);
                // The adapter is put in the ON_FAILURE state with the last-update text built here,
                // showing whatever the cache held.
                adapter = new CategoriesAdapter(cat, rootView.getContext(), Tools.ON_FAILURE, last, isPrivate);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * Builds the failure message from the cache file's modification time, formatted as "d MMM" in
     * the default locale, for example "5 Mar". File.lastModified returns 0 for a missing file,
     * which formats as the epoch date.
     */
    private String getMessage(Context context, List<CategoriesResponse> object){
        File fileTest = new File(context.getCacheDir(), CategoriesEndpoint.ENDPOINT_NAME);
        Date hour = new Date();
        hour.setTime(fileTest.lastModified());
        SimpleDateFormat fmt = new SimpleDateFormat("d MMM", Locale.getDefault());
        String last = context.getString(R.string.last_update) + " " + fmt.format(hour);
        if (!NetworkUtils.isOnline(context)) {
            // Offline, the network error text is appended on its own line.
            last = last + "\n" + NetworkUtils.errorMessage(context);
        }
        String emptyString = "";
        // An empty list adds a no-categories line first, giving, for example, "<no
        // categories>\n<last update> 5 Mar\n<error>".
        if (object.isEmpty()) {
            emptyString += context.getString(R.string.no_categories) + "\n";
        }
        return emptyString + last;
    }
}
