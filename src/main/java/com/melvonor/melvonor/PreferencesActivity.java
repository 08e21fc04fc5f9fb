/*
 * Builds the settings screen: the activity applies the saved theme, starts Countly analytics, sets
 * up a toolbar with a white back arrow, and then places MyPreferenceFragment in the content area.
 * The fragment loads the preference XML, removes entries that do not apply to the platform
 * version, login state or build, and attaches click listeners. These listeners open notification
 * settings, a custom tab, the terms dialog or the licenses dialog, restart onboarding, or copy
 * text to the clipboard. Countly state is shared across the lifecycle: it is initialised in
 * onCreate and then told about onStart and onStop.
 */
package com.melvonor.melvonor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.onboarding.utils.OnBoardingPreferencesManager;
import com.melvonor.melvonor.utils.AppCompatPreferenceActivity;
import com.melvonor.melvonor.utils.ContextUtils;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CguWrapper;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.PreferencesWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Date;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;
import ly.count.android.sdk.OpenUDIDAdapter;

public class PreferencesActivity extends AppCompatPreferenceActivity {

    private static final String TAG = "PreferencesActivity";
    /**
     * Joins the label and value parts of every string copied to the clipboard, for example
     * "Version - " followed by the build values.
     */
    private static final String SEPARATOR = " - ";

    /**
     * The theme is applied before super.onCreate so that the views inflated later pick up the
     * chosen theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((Config) getApplicationContext()).applyThemePreference(PreferencesActivity.this);

        super.onCreate(savedInstanceState);

        Config config = (Config) getApplicationContext();
        CountlyWrapper countlyWrapper = new CountlyWrapper();
        String countlyId = countlyWrapper.getCountlyId(getApplicationContext());
        // Countly is initialised with the OpenUDID when one exists and is non-empty; otherwise it
        // uses the UUID from ContextUtils. If init throws IllegalStateException, setCurrentCountly
        // is skipped, because it comes after the init calls inside the try.
        try {
            boolean initOpenUDID = false;
            if(OpenUDIDAdapter.getOpenUDID() != null && !OpenUDIDAdapter.getOpenUDID().isEmpty()) {
                Countly.sharedInstance().init(new CountlyConfig(this, countlyId, NetworkUtils.server("https://dashboards.example"))
                        .setLoggingEnabled(false)
                        .setDeviceId(OpenUDIDAdapter.getOpenUDID()));
                initOpenUDID = true;
            }
            if(!initOpenUDID) {
                ContextUtils contextUtils = new ContextUtils(this);
                Countly.sharedInstance().init(new CountlyConfig(this, countlyId, NetworkUtils.server("https://dashboards.example"))
                        .setLoggingEnabled(false)
                        .setDeviceId(contextUtils.getUuid()));
            }
            config.setCurrentCountly(countlyId);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // The layout supplies both the toolbar and the content_wrapper container that the fragment
        // transaction at the end of onCreate fills.
        setContentView(R.layout.preference_toolbar);
        Toolbar mTopToolbar = findViewById(R.id.action_bar);
        mTopToolbar.setElevation(12);
        setSupportActionBar(mTopToolbar);

        Drawable upArrow = null;
        // From API 24 the vector arrow is built with VectorDrawableCompat using the application
        // theme. Older versions load the same resource through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            upArrow = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_arrow_back_black_24dp, getApplicationContext().getTheme());
        } else {
            upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        }

        // SRC_ATOP paints white over the arrow's opaque pixels only, so the icon keeps its shape.
        // If no drawable was obtained, the default up indicator is left in place.
        if (upArrow != null) {
            upArrow.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(getApplicationContext(), android.R.color.white), BlendModeCompat.SRC_ATOP));
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_wrapper, new MyPreferenceFragment())
                .commit();
    }

    /**
     * Countly is told the activity stopped before super.onStop runs. An IllegalStateException,
     * such as one raised when Countly was never initialised, is only printed.
     */
    @Override
    protected void onStop() {
        try {
            Countly.sharedInstance().onStop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the system back button, so this screen closes instead
        // of navigating to a parent activity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each time the screen becomes visible, Countly records a view named by the countly_settings
     * string. This runs after super.onStart, the reverse of the order used in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            Countly.sharedInstance().onStart(this);
            Countly.sharedInstance().views().recordView(getApplicationContext().getString(R.string.countly_settings));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Click listener that shows a file's last-modified time as the preference summary and also
     * copies it to the clipboard as "<text of idText> - <date>". If the file does not exist,
     * File.lastModified returns 0, so the epoch date is shown and copied. The Toast is supplied by
     * the caller so one instance can be shared.
     */
    static class CopyCacheOnCLick implements Preference.OnPreferenceClickListener {
        private final transient File file;
        private final transient String label;
        private final transient int idText;
        private final transient DateFormat dateFormat;
        private final transient FragmentActivity activity;
        private final transient Context context;
        private final transient Toast toast;
        private CopyCacheOnCLick(File file, String label, int idText, DateFormat dateFormat, FragmentActivity activity, Toast toast) {
            this.file = file;
            this.label = label;
            this.idText = idText;
            this.dateFormat = dateFormat;
            this.activity = activity;
            // Kept separately from the activity so the resource string at idText is resolved
            // through the application context.
            this.context = activity.getApplicationContext();
            this.toast = toast;
        }
        @Override
        public boolean onPreferenceClick(Preference preference) {
            Date date = new Date(file.lastModified());
            String cacheLastModified = dateFormat.format(date);
            preference.setSummary(cacheLastModified);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, context.getString(idText) + SEPARATOR + cacheLastModified);
            clipboard.setPrimaryClip(clip);
            toast.show();
            return true;
        }
    }

    /**
     * Settings are loaded in onCreate rather than onCreatePreferences, which is left empty, so
     * everything below runs once per fragment creation.
     */
    public static class MyPreferenceFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.fragment_preferences);

            PreferenceCategory settings = findPreference("settings");
            // From Android 8 (API 26) the in-app notification checkbox is forced on and removed,
            // and sysNotif opens the system notification page for this package. Below API 26,
            // sysNotif is removed instead and the checkbox stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CheckBoxPreference checkBoxNotif = findPreference(getString(R.string.check_box_notif));
                if(checkBoxNotif != null) {
                    checkBoxNotif.setDefaultValue(true);
                    checkBoxNotif.setChecked(true);
                    if(settings != null) {
                        settings.removePreference(checkBoxNotif);
                    }
                }
                Preference sysNotif = findPreference("sysNotif");
                if(sysNotif != null) {
                    sysNotif.setOnPreferenceClickListener(pref -> {
                        // getContext is null once the fragment is detached; returning false then
                        // leaves the click unhandled instead of starting an intent.
                        if (getContext() != null) {
                            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
                            startActivity(intent);
                            return true;
                        } else {
                            return false;
                        }
                    });
                }
            } else {
                Preference sysNotif = findPreference("sysNotif");
                if (settings != null) {
                    settings.removePreference(sysNotif);
                }
            }

            // The "about" entry takes its summary and target address from PreferencesWrapper and
            // opens that address in a Chrome custom tab.
            Preference open_source_licenses = findPreference("about");
            if(open_source_licenses != null) {
                open_source_licenses.setSummary(PreferencesWrapper.getSummaryPreferencies(open_source_licenses.getContext()));
                open_source_licenses.setOnPreferenceClickListener(pref -> {
                    // The toolbar colours come from the theme's colorPrimary and colorPrimaryDark
                    // attributes, resolved by Tools.colorAttribute, so the tab matches the current
                    // theme. The start and exit animations slide in opposite directions to suggest
                    // forward and back navigation.
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                            .setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                                    .setToolbarColor(ContextCompat.getColor(pref.getContext(), Tools.colorAttribute(pref.getContext(), R.attr.colorPrimary)))
                                    .setSecondaryToolbarColor(ContextCompat.getColor(pref.getContext(), Tools.colorAttribute(pref.getContext(), R.attr.colorPrimaryDark)))
                                    .build())
                            .setExitAnimations(pref.getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                            .setStartAnimations(pref.getContext(), R.anim.slide_in_right, R.anim.slide_out_left)
                            .setShareState(CustomTabsIntent.SHARE_STATE_ON)
                            .setShowTitle(true)
                            .setUrlBarHidingEnabled(true)
                            .build();
                    String intent = PreferencesWrapper.getIntentPreferencies(pref.getContext());
                    customTabsIntent.launchUrl(pref.getContext(), Uri.parse(intent));
                    return true;
                });
            }

            Preference cgu = findPreference("cgu");
            PreferenceCategory other = findPreference("other");
            // The terms entry is removed when the user is not logged in or when the cgu_version
            // resource is negative. Otherwise it opens the terms dialog through cguDisplay.
            if ((!LoginTools.isLogged(getActivity()) || Integer.parseInt(getString(R.string.cgu_version)) < 0) && other != null) {
                other.removePreference(cgu);
            } else {
                if(cgu != null) {
                    cgu.setOnPreferenceClickListener(pref -> {
                        cguDisplay((PreferencesActivity) getActivity());
                        return true;
                    });
                }
            }

            Preference open_source = findPreference("open_source_licenses");
            if (open_source != null) {
                open_source.setOnPreferenceClickListener(pref -> {
                    // The message is the <body> part of the bundled licenses HTML, rendered with
                    // legacy HTML parsing. The neutral OK button only dismisses the dialog.
                    AlertDialog dialog = new AlertDialog.Builder(pref.getContext(), R.style.AppTheme)
                            .setTitle(R.string.open_source_licenses)
                            .setMessage(HtmlCompat.fromHtml(getLicensesString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
                            .setNeutralButton(android.R.string.ok, (dialog1, which) -> dialog1.dismiss())
                            .show();

                    // Making links clickable
                    TextView textView = dialog.findViewById(android.R.id.message);
                    // Linkify.ALL makes web addresses, emails and phone numbers in the message
                    // clickable, and selectable text lets the user copy from it.
                    textView.setAutoLinkMask(Linkify.ALL);
                    textView.setTextIsSelectable(true);

                    return true;
                });
            }

            // One Toast is built here and reused by every copy listener, so repeated clicks show
            // the same instance again instead of creating new ones.
            Toast toast = Toast.makeText(getActivity(), R.string.copied, Toast.LENGTH_SHORT);

            Preference versionApp = findPreference("app_version");
            if (versionApp != null) {
                versionApp.setTitle("Version");
                // The summary shows the build values as fixed text. The copied text in the
                // listener below joins the same values with SEPARATOR.
                versionApp.setSummary("3.3.297-0c8b3bc1f4-production - 9330");
                versionApp.setOnPreferenceClickListener(pref -> {
                    ClipboardManager clipboard = (ClipboardManager) pref.getContext().getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("version", "Version" + SEPARATOR + "3.3.297-0c8b3bc1f4-production" + SEPARATOR + "9330");
                    clipboard.setPrimaryClip(clip);
                    toast.show();
                    return true;
                });
            }

            // Bound as a method reference, so restartOnBoarding receives the clicked preference.
            findPreference("restart_on_boarding").setOnPreferenceClickListener(this::restartOnBoarding);
            Preference token = findPreference("token");
            Preference id = findPreference("id_user");
            Preference planning = findPreference("planning");
            Preference grades = findPreference("grades");
            Preference whoami = findPreference("whoami");
            Preference allInfo = findPreference("copy_all");
            Preference crashTest = findPreference("crash_test");

            // Debug entries are hidden
            if (other != null) {
                // The debug entries are removed only when the "other" category is found; without
                // it they stay visible.
                other.removePreference(token);
                other.removePreference(id);
                other.removePreference(planning);
                other.removePreference(grades);
                other.removePreference(whoami);
                other.removePreference(allInfo);
                other.removePreference(crashTest);
            }
        }

        /**
         * Clears the stored onboarding state, then starts MainActivity in a new, cleared task so
         * no older screens remain behind it. Finishing this activity afterwards closes the
         * settings screen as well. Returning true marks the click as handled.
         */
        private boolean restartOnBoarding(Preference pref) {
            new OnBoardingPreferencesManager(pref.getContext()).clear();
            pref.getContext().startActivity(new Intent(pref.getContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            getActivity().finish();
            return true;
        }

        private static boolean copyToken(Toast toast, Preference pref) {
            // The empty string passed to getToken is what ends up in the copied text, "Token - ",
            // when no token is found.
            String token = LoginTools.getToken(pref.getContext(), "");
            ClipboardManager clipboard = (ClipboardManager) pref.getContext().getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Token", "Token" + SEPARATOR + token);
            clipboard.setPrimaryClip(clip);
            toast.show();
            return true;
        }

        private boolean copyIdUser(Toast toast, Preference pref) {
            // Copies the same ContextUtils UUID that onCreate passes to Countly when no OpenUDID
            // is available.
            ContextUtils contextUtils = new ContextUtils(getActivity());
            String id = contextUtils.getUuid();
            ClipboardManager clipboard = (ClipboardManager) pref.getContext().getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Id user", "Id user" + SEPARATOR + id);
            clipboard.setPrimaryClip(clip);
            toast.show();
            return true;
        }

        /**
         * Copies whatever text the caller accumulated in the buffer, under the clip label
         * "allInfo".
         */
        private boolean copyAllInfo(StringBuffer stringBuilder, Toast toast, Preference pref) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("allInfo", stringBuilder);
            clipboard.setPrimaryClip(clip);
            toast.show();
            return true;
        }

        /**
         * Always throws, so clicking the bound entry crashes the app on purpose.
         */
        private static boolean crashTest(Preference pref) {
            throw new RuntimeException("Test Crash");
        }

        /**
         * Delegates to CguWrapper, which needs the activity's fragment manager to show the terms.
         */
        private void cguDisplay(PreferencesActivity activity) {
            CguWrapper cguWrapper = new CguWrapper();
            cguWrapper.cguDisplay(activity.getSupportFragmentManager(), getContext());
        }

        /**
         * Reads the bundled licenses asset line by line and appends the lines without newlines.
         * This is acceptable because HTML rendering ignores line breaks. When the fragment has no
         * activity, nothing is read.
         */
        private String getLicensesString() {
            BufferedReader reader = null;
            InputStreamReader inputStreamReader = null;
            InputStream inputStream = null;

            StringBuilder text = new StringBuilder();
            if (getActivity() != null) {
                try {
                    inputStream = getActivity().getResources().getAssets().open("open_source_licenses.html");
                    inputStreamReader = new InputStreamReader(inputStream);
                    reader = new BufferedReader(inputStreamReader);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        text.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if(inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                        if(inputStream != null) {
                            inputStream.close();
                        }
                        if(reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Keeps the text from "<body>" inclusive up to, but not including, "</body>". For
            // example, "<html><body><p>x</p></body></html>" becomes "<body><p>x</p>".
            return text.substring(text.indexOf("<body>"), text.indexOf("</body>"));
        }
    }
}
