/*
 * Shows a full-screen WebView that loads the starting intent's "url" extra, with the "type" extra
 * as the title.
 */
package com.jalrolio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A web page screen: it loads the url extra, titled by the type extra.
 */
public class JzUserinfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from the starting intent, so whoever starts this screen must put them
        // there.
        setTitle(getIntent().getStringExtra("type"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
