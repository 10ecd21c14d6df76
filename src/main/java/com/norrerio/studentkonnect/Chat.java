/*
 * Shows a web chat page in a WebView for the current user. It reads the stored "MOBILE"
 * preference, splits it on "!~!", and builds the page URL from the intent's "uid" as directory_id
 * and the second token, without "+91", as mobno. InnerWebViewClient keeps link navigation inside
 * the same WebView and hides the spinner once a page finishes loading.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class Chat extends Fragment {

    private WebView mWebView;
    private ProgressBar mProgressBar;

    String StoredNames_Mobile,UID,PIN;
    String[] mobileArray;
    private SharedPreferences myPrefs;
    private final String APP_LIST_SHAREDPREF = "applist";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.job_fragment, container, false);

        myPrefs = getActivity().getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
        StoredNames_Mobile = myPrefs.getString("MOBILE", "");

        // Example: "Name!~!+911234567890" splits into two tokens, and token 1 becomes mobno
        // "1234567890". A value with no separator gives one token, and the index 1 access below
        // throws.
        mobileArray = StoredNames_Mobile.split("!~!");

        mProgressBar = (ProgressBar) root.findViewById(R.id.webview_progressbar);

        UID = getActivity().getIntent().getStringExtra("uid");
        PIN = getActivity().getIntent().getStringExtra("pin");

        mWebView = (WebView) root.findViewById(R.id.notification_webview);

        mWebView.requestFocusFromTouch();

        WebSettings webSettings = mWebView.getSettings();

        mWebView.setWebViewClient(new InnerWebViewClient());

        // These two file-URL settings are only set on API level 16 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.setPadding(10, 10, 10, 10);


        String url = "https://chat-server.example/chat.php?directory_id="+UID+"&mobno="+mobileArray[1].replace("+91","");
        mWebView.loadUrl(url);
        return root;

    }

    public class InnerWebViewClient extends WebViewClient {

        /**
         * Loads each requested link in this same WebView and returns true, so the app handles the
         * navigation itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                view.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);
        }

    }
}
