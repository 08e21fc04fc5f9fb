/*
 * Hosts a WebView for an OAuth authorization flow that is set up entirely by intent extras.
 * onCreate loads the authorize URL. The Client then shows pages whose URL contains one of four
 * keywords and hides other pages behind the refresh spinner. When a loaded resource URL begins
 * with the redirect URI, it starts the class named in EXTRA_CLASS_REDIRECT with that URL, its
 * cookies and every original extra, then finishes. An SSL error once the authorize URL is set ends
 * the flow with a toast.
 */
package com.melvonor.melvonor.login;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Set;

public class WebOauthActivity extends AppCompatActivity {
    private static final String TAG = "WebOauthActivity";
    /**
     * Extra keys shared with callers such as LoginActivity; RESOURCE, URI_ACCESS and URI_REFRESH
     * are not read here but reach the redirect class through putExtras.
     */
    public static final String EXTRA_OAUTH2_CLIENT_ID = "OAUTH2_CLIENT_ID";
    public static final String EXTRA_OAUTH2_RESOURCE = "OAUTH2_RESOURCE";
    public static final String EXTRA_OAUTH2_TYPE = "OAUTH2_TYPE";
    public static final String EXTRA_OAUTH2_URL_AUTHORIZE = "OAUTH2_URL_AUTHORIZE";
    public static final String EXTRA_OAUTH2_URI_ACCESS = "OAUTH2_URI_ACCESS";
    public static final String EXTRA_OAUTH2_URI_REFRESH = "OAUTH2_URI_REFRESH";
    public static final String EXTRA_OAUTH2_URI_REDIRECT = "OAUTH2_URI_REDIRECT";
    public static final String EXTRA_CLASS_REDIRECT = "CLASS_REDIRECT";

    private final String authorize = "authorize";
    private final String reprocess = "reprocess";

    private WebView webView;

    /**
     * Empty until onCreate stores the authorize URL; onReceivedSslError acts only once it is set.
     */
    private String defaultUrl = "";

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs containing authorize, reprocess, login or mbs are shown with the spinner off;
            // any other URL is hidden under the spinner. Returning true after loadUrl keeps
            // navigation inside this WebView.
            if (url.contains(authorize) || url.contains(reprocess) || url.contains("login") || url.contains("mbs")) {
                view.setVisibility(View.VISIBLE);
                swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
            } else {
                view.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
            }
            view.loadUrl(url);
            return true;
        }

        /**
         * Used instead of the String overload from API 24; its else branch only starts the spinner
         * and leaves the view's visibility as it was.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
            if (webResourceRequest.getUrl().toString().contains(authorize) || webResourceRequest.getUrl().toString().contains(reprocess) || webResourceRequest.getUrl().toString().contains("login") || webResourceRequest.getUrl().toString().contains("mbs")) {
                view.setVisibility(View.VISIBLE);
                swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
            } else {
                swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
            }
            view.loadUrl(webResourceRequest.getUrl().toString());
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished page stops the spinner, including one that is hidden.
            swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
        }

        // Once the redirect URI is reached, hands the URL and its cookies to the redirect class.
        @Override
        public void onLoadResource(final WebView view, String url) {
            // Matches when the URL starts with the redirect URI and is longer than it. For a
            // 30-character redirect URI, the first 30 characters must equal it, since contains on
            // equal lengths means equality, so the bare URI alone does not match. This runs for
            // every loaded resource, and a missing redirect extra throws NullPointerException.
            if (url.length() > getIntent().getStringExtra(EXTRA_OAUTH2_URI_REDIRECT).length() && (url.substring(0, getIntent().getStringExtra(EXTRA_OAUTH2_URI_REDIRECT).length()).contains(getIntent().getStringExtra(EXTRA_OAUTH2_URI_REDIRECT)))) {
                try {
                    // The class comes from the caller's extra; a ClassNotFoundException is ignored
                    // and the finally block still closes this screen.
                    Class<?> classToOpen = Class.forName(getIntent().getStringExtra(EXTRA_CLASS_REDIRECT));
                    Intent intent = new Intent(getBaseContext(), classToOpen);
                    intent.putExtra("url", url);
                    intent.putExtra("cookie", cookieManager.getCookie(url));
                    // Added after url and cookie, so original extras with those keys would
                    // overwrite them.
                    intent.putExtras(getIntent().getExtras());
                    // If the target is already running in this task, the activities above it are
                    // cleared.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                } finally {
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    finish();
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Records the error to Crashlytics, cancels the load, shows a toast and closes the
            // screen.
            if (!defaultUrl.isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("SSL error" + error.toString()));
                handler.cancel();
                Toast.makeText(WebOauthActivity.this, R.string.login_issue, Toast.LENGTH_LONG).show();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        }
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private CookieManager cookieManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
        }

        Set<String> keys = getIntent().getExtras().keySet();
        for (String key : keys) {
            if ((getIntent().getExtras().get(EXTRA_OAUTH2_CLIENT_ID) == null) ||
                    (getIntent().getExtras().get(EXTRA_OAUTH2_TYPE) == null) ||
                    (getIntent().getExtras().get(EXTRA_OAUTH2_URL_AUTHORIZE) == null) ||
                    (getIntent().getExtras().get(EXTRA_OAUTH2_URI_REDIRECT) == null)) {
                finish();
            }
        }

        setContentView(R.layout.activity_web_tab);
        swipeRefreshLayout = findViewById(R.id.view);
        // Posted so the spinner is set after the layout is attached; it stays on until a page
        // finishes or a shown URL turns it off.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));

        cookieManager = CookieManager.getInstance();

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is built in code with the application context, given the client and added to
        // the refresh layout before any URL loads.
        webView = new WebView(getApplicationContext());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setLayoutParams(lp);
        webView.setFitsSystemWindows(true);
        webView.setWebViewClient(new Client());

        swipeRefreshLayout.addView(webView);

        // Set before loading, so an SSL error on the first page already takes the closing path.
        defaultUrl = getIntent().getStringExtra(EXTRA_OAUTH2_URL_AUTHORIZE);
        webView.loadUrl(defaultUrl);

        // Pull to refresh reloads whatever URL the WebView currently shows.
        swipeRefreshLayout.setOnRefreshListener(() -> webView.loadUrl(webView.getUrl()));
    }
}
