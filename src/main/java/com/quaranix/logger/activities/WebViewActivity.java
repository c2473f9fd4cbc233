/*
 * Loads, once in onCreate, the full address passed in the "link" extra of the starting intent,
 * query included; the tests read it back as the WebView's last loaded URL.
 */
package com.quaranix.logger.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaranix.logger.R;

/**
 * Shows the page whose address comes in the "link" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
