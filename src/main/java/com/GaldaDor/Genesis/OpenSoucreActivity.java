/*
 * Shows a WebView that loads the open-source notice page from a fixed URL.
 */
package com.GaldaDor.Genesis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class OpenSoucreActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opensource);

        WebView webView = findViewById(R.id.open_source_webview);
        // The WebView keeps default settings, so the page loads with JavaScript disabled.
        webView.loadUrl("http://app-host.example/apps/opensource.html");
    }
}
