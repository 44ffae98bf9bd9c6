/*
 * Hosts the app's web pages in one JavaScript-enabled WebView, gated by the app lock. onCreate
 * either loads at once or first starts PincodeActivity for a result. onActivityResult loads only
 * on RESULT_OK and finishes otherwise, so no page loads before a correct pincode.
 */
package com.GaldaDor.Genesis.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.GaldaDor.Genesis.R;
import com.GaldaDor.Genesis.common.Common;
import com.GaldaDor.Genesis.common.PreferenceManager;
import com.GaldaDor.Genesis.fcmservice.FCMMessageService;
import com.GaldaDor.Genesis.pincode.PincodeActivity;

public class WebViewActivity extends AppCompatActivity {
    private final int REQCODE_PINCODE = 1;

    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());

        if (new PreferenceManager(getApplicationContext()).isPincodeSetting()) {
            // 앱 잠금이 설정되어 있으면 비밀번호 확인 후 로드
            startActivityForResult(new Intent(this, PincodeActivity.class), REQCODE_PINCODE);
        } else {
            loadPage();
        }
    }

    // 푸시로 받은 주소가 있으면 그 주소, 없으면 로그인 주소
    private void loadPage() {
        String url = getIntent().getStringExtra(FCMMessageService.PUSH_URL);
        // An empty extra counts as missing, so a push without a URL still opens the login page.
        if (url == null || url.equals("")) {
            url = Common.getLoginUrl(this);
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored here.
        if (requestCode == REQCODE_PINCODE) {
            if (resultCode == RESULT_OK) {
                loadPage();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; the activity closes only from the first page of
        // that history.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
