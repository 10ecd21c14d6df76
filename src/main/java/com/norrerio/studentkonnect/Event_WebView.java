/*
 * Loads the URL from the "notification_url" extra in an in-app WebView and hides the progress bar
 * once a page finishes. Every link the page follows loads in the same view. When the page raises a
 * JavaScript alert whose text is "1", the activity stores that text in Constants.Event_msg, opens
 * Event_Alert with the directory, ids and venue it received, and closes itself. The dir_name,
 * dir_id, venue and noti_id fields are filled in onCreate and read later by the alert handler.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class Event_WebView extends AppCompatActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    String dir_name,dir_id,noti_id,msg,venue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadwebviewfornotifications);


        String url= getIntent().getStringExtra("notification_url");
        // The value is read under the key "dir_name" here and forwarded to Event_Alert under
        // "directory".
        dir_name= getIntent().getStringExtra("dir_name");
        dir_id= getIntent().getStringExtra("dir_id");
        venue= getIntent().getStringExtra("notification_venue");
        noti_id= getIntent().getStringExtra("noti_id");

        mWebView=(WebView)findViewById(R.id.notification_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        mWebView.requestFocusFromTouch();
        WebSettings settings = mWebView.getSettings();
        mWebView.setWebViewClient(new InnerWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());

        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebView.setScrollbarFadingEnabled(false);
        mWebView.setPadding(10, 10, 10, 10);
        // The "notification_url" extra must be present. trim removes stray spaces around it, so "
        // x " loads as "x".
        mWebView.loadUrl(url.trim());
    }

    final class MyWebChromeClient extends WebChromeClient {
        // A page alert with the text "1" opens the event alert screen
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert text is kept in the shared msg field, which is also sent on as the "msg"
            // extra.
            msg = message;
            // Confirming the result completes the page's alert call, and returning true below
            // tells the WebView the alert is handled, so no native dialog appears.
            result.confirm();

            if (msg.equals("1"))
            {


                Intent i = new Intent(Event_WebView.this, Event_Alert.class);
                i.putExtra("msg", msg);
                i.putExtra("directory",dir_name);
                i.putExtra("dir_id",dir_id);
                i.putExtra("noti_id",noti_id);
                i.putExtra("notification_venue",venue);

                Constants.Event_msg = msg;
                startActivity(i);
                // Closing here means Back from Event_Alert skips this page.
                finish();

            }

            return true;
        }
    }

    public class InnerWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // The URL is loaded here and true is returned, so navigation stays in this WebView
                // instead of passing to another app.
                view.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden after the first finished page and is not shown again for later
            // navigations.
            mProgressBar.setVisibility(View.GONE);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
