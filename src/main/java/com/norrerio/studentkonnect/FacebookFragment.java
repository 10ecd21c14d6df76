/*
 * Shows the page named by the hosting activity's "fblink" intent extra in a WebView, keeps every
 * followed link inside that view, and hides the progress bar when a page finishes. The link is
 * read in onCreate, before onCreateView builds and loads the view. So the fragment must be
 * attached to an activity whose intent carries that extra. The value "NA" marks a missing link and
 * reveals the txt message.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class FacebookFragment extends Fragment {
   String fblink;
    private WebView mWebView;
    private ProgressBar mProgressBar;


    public FacebookFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This uses getActivity(), so it relies on the fragment already being attached when
        // onCreate runs.
        fblink = getActivity().getIntent().getStringExtra("fblink");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view =  inflater.inflate(R.layout.fragment_facebook, container, false);


        mProgressBar = (ProgressBar) view.findViewById(R.id.webview_progressbar);

        mWebView=(WebView)view.findViewById(R.id.notification_webview);
        mWebView.requestFocusFromTouch();
        WebSettings settings = mWebView.getSettings();
        mWebView.setWebViewClient(new InnerWebViewClient());

        settings.setJavaScriptEnabled(true);


        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        // File access is off and content URLs stay allowed. From Jelly Bean on, file pages also
        // cannot reach other origins.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebView.setScrollbarFadingEnabled(false);
        mWebView.setPadding(10, 10, 10, 10);
        TextView txt=(TextView)view.findViewById(R.id.txt);
         // fblink must not be null, because equals is called on it.
         if (fblink.equals("NA"))
        {
            txt.setVisibility(View.VISIBLE);

        }else {

            txt.setVisibility(View.GONE);
        }

        String   url = fblink;
        // The link is loaded even when it is "NA". In that case the txt message is what the user
        // sees as the explanation.
        mWebView.loadUrl(url);




        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public class InnerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {

                // Loading the URL here and returning true keeps navigation inside this fragment's
                // WebView.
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
            // The bar stays hidden for any later pages.
            mProgressBar.setVisibility(View.GONE);

        }
    }

}
