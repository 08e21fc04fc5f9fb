/*
 * Login screen. onCreate styles the status bar and starts Countly analytics with a device id. It
 * wires the login button to open WebOauthActivity with the OAuth settings as extras and fills the
 * domain into the intro text. It shows the CGU fragment when a CGU version is configured but not
 * yet accepted. disableLogin and enableLogin toggle that same button, and cguDisplay disables it
 * before adding the fragment. onStart and onStop open and close the Countly session.
 */
package com.melvonor.melvonor.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.cgu.CguFragment;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.ContextUtils;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.OpenUDIDAdapter;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        if (new LoginWrapper().changeStatusBar()) {
            Window window = getWindow();
            // When the login background matches the primary theme colour, API 23 and later get
            // dark status-bar icons through the light-status-bar flag. That flag does not exist
            // earlier, so older versions fall back to a semi-transparent bar.
            if (sameColorWithBgContent()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.semi_transparent));
                }
            } else {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAppThemePrimaryDark));
            }
        }

        // The application object must be a Config, or this cast throws ClassCastException.
        Config app = (Config) getApplicationContext();
        String countlyUrl = NetworkUtils.server("https://dashboards.campus-app.example");
        String countlyKey = new CountlyWrapper().getCountlyId(getApplicationContext());
        try {
            boolean isOpenUDIDAvailable = false;
            // The OpenUDID becomes the Countly device id only when it is non-null and non-empty;
            // otherwise the id from ContextUtils is used.
            if (OpenUDIDAdapter.getOpenUDID() != null) {
                if (OpenUDIDAdapter.getOpenUDID() != null && !OpenUDIDAdapter.getOpenUDID().isEmpty()) {
                    isOpenUDIDAvailable = true;
                    Countly.sharedInstance().init(this, countlyUrl, countlyKey, OpenUDIDAdapter.getOpenUDID());
                }
            }

            if (!isOpenUDIDAvailable) {
                Countly.sharedInstance().init(this, countlyUrl, countlyKey, new ContextUtils(this).getUuid());
            }

            // Stored only when init did not throw; an IllegalStateException from Countly is
            // printed and the screen still loads.
            app.setCurrentCountly(countlyKey);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        Countly.sharedInstance().setLoggingEnabled(false);

        LinearLayoutCompat mainContent = findViewById(R.id.linear_login);
        AppCompatButton buttonLogin = findViewById(R.id.button);
        buttonLogin.setOnClickListener(v -> {
            Countly.sharedInstance().events().recordEvent(getApplicationContext().getString(R.string.countly_login_button));
            Intent authorize = new Intent(getApplicationContext(), WebOauthActivity.class);
            // WebOauthActivity opens this class by name, through reflection, once the redirect URI
            // loads, and forwards all these extras to it.
            authorize.putExtra(WebOauthActivity.EXTRA_CLASS_REDIRECT, OAuthCallBackActivity.class.getName());
            authorize.putExtra(WebOauthActivity.EXTRA_OAUTH2_CLIENT_ID, "YOUR_OAUTH2_CLIENT_ID");
            authorize.putExtra(WebOauthActivity.EXTRA_OAUTH2_TYPE, "code");
            authorize.putExtra(WebOauthActivity.EXTRA_OAUTH2_RESOURCE, "https://graph.microsoft.com");
            authorize.putExtra(WebOauthActivity.EXTRA_OAUTH2_URL_AUTHORIZE, NetworkUtils.server("https://login.windows.net/common/oauth2/authorize?response_type=code&client_id=YOUR_OAUTH2_CLIENT_ID&redirect_uri=https://mbs.callback.oauth.campus-app.example&resource=https://graph.microsoft.com"));
            authorize.putExtra(WebOauthActivity.EXTRA_OAUTH2_URI_ACCESS, NetworkUtils.server("https://api.campus-app.example/mbs/oauth"));
            authorize.putExtra(WebOauthActivity.EXTRA_OAUTH2_URI_REFRESH, NetworkUtils.server("https://api.campus-app.example/mbs/oauth"));
            authorize.putExtra(WebOauthActivity.EXTRA_OAUTH2_URI_REDIRECT, "https://mbs.callback.oauth.campus-app.example");
            authorize.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(authorize);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });

        AppCompatTextView textView = findViewById(R.id.text_login);
        // The cast assumes the view holds a plain String; a styled CharSequence would throw
        // ClassCastException.
        String currentText = (String) textView.getText();
        String domain = getString(R.string.domain);
        // String.replace changes every occurrence, so text with two $$domain$$ markers gets the
        // domain in both places.
        String res = currentText.replace("$$domain$$", domain);
        textView.setText(res);

        // A non-numeric resource throws NumberFormatException; a version of 0 or less turns the
        // CGU check off.
        int cgu = Integer.parseInt(getString(R.string.cgu_version));
        if (cgu > 0) {
            cguDisplay();
        }
    }

    public void disableLogin() {
        findViewById(R.id.button).setEnabled(false);
    }

    public void enableLogin() {
        findViewById(R.id.button).setEnabled(true);
    }

    /**
     * Adds CguFragment only when the version stored by LoginTools differs from the resource
     * version; login stays disabled until the terms are accepted.
     */
    public void cguDisplay() {
        int cguVersion = Integer.valueOf(getString(R.string.cgu_version));
        if (cguVersion != LoginTools.getCgu(this)) {
            disableLogin();
            // The fragment is added by tag alone, with no container view.
            getSupportFragmentManager().beginTransaction().add(CguFragment.Companion.newInstance(), "CguFragment").commit();
        }
    }

    /**
     * Returns true only when the login layout's background is a ColorDrawable whose colour equals
     * the one resolved through Tools.colorAttribute; a missing view or background ends in the
     * caught NullPointerException and gives false.
     */
    private boolean sameColorWithBgContent() {

        int color;
        boolean sameColor = false;

        try {
            View bgLayout = findViewById(R.id.linear_login);
            ColorDrawable viewColor = (ColorDrawable) bgLayout.getBackground();
            color = viewColor.getColor();

            // Context.getColor(int) exists from API 23; older versions use the Resources method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sameColor = color == getColor(Tools.colorAttribute(this, R.color.colorAppThemePrimary));
            } else {
                sameColor = color == getResources().getColor(Tools.colorAttribute(this, R.color.colorAppThemePrimary));
            }

        } catch (NullPointerException ignore) {
        }

        return sameColor;
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The catch keeps an IllegalStateException from Countly from stopping the activity.
            Countly.sharedInstance().onStart(this);
            Countly.sharedInstance().views().recordView(getApplicationContext().getString(R.string.countly_login));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            // Countly stops before super.onStop, mirroring onStart, where it starts after
            // super.onStart.
            Countly.sharedInstance().onStop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        super.onStop();
    }
}
