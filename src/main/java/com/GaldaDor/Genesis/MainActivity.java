/*
 * Acts as the launch gate: fetches the current version code from the API server and compares it
 * with BuildConfig.VERSION_CODE. If the server's version is newer, a non-cancelable dialog opens
 * the store listing and this activity finishes. Otherwise the first run goes through GuideActivity
 * and later runs go straight to WebViewActivity, which receives any push URL from the launching
 * intent. The first-start flag is cleared only when the guide returns RESULT_OK.
 */
package com.GaldaDor.Genesis;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.GaldaDor.Genesis.apiserver.GenesisClient;
import com.GaldaDor.Genesis.apiserver.callback.CurrentVersionCallback;
import com.GaldaDor.Genesis.common.PreferenceManager;
import com.GaldaDor.Genesis.fcmservice.FCMMessageService;
import com.GaldaDor.Genesis.webview.WebViewActivity;
import com.google.firebase.iid.FirebaseInstanceId;

public class MainActivity extends AppCompatActivity {
    private final int GUIDE_REQ_CODE = 1001;

    private GenesisClient mGenesisClient;
    private PreferenceManager mPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferenceManager = new PreferenceManager(getApplicationContext());
        checkVersion();
        // Starts retrieval of the Firebase instance ID token at launch.
        FirebaseInstanceId.getInstance().getToken();
    }

    private void checkVersion() {
        mGenesisClient = new GenesisClient();
        mGenesisClient.getVersion(new CurrentVersionCallback() {
            @Override
            public void getVersion(int versionCode) {
                Log.e("asd", "version Code : " + versionCode);
                // Only a strictly greater server value forces an update. With VERSION_CODE 32, a
                // server value of 33 shows the patch dialog, while 32 or lower continues to
                // startView.
                if(versionCode > BuildConfig.VERSION_CODE) {
                    showPatchDialog();
                } else {
                    startView();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(MainActivity.this, "네트워크 상태가 불안정 합니다. 다시 실행해주세요", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showPatchDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Non-cancelable, so back and outside taps cannot dismiss it. The only way out is the
        // button, which opens the store page for this package and finishes this activity.
        alert.setCancelable(false);
        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=com.GaldaDor.Genesis"));
                startActivity(i);
                finish();
            }
        });
        alert.setMessage("해당버전으로는 사용할수없습니다. 업데이트 화면으로 이동합니다.");
        alert.show();
    }

    private void startView() {
        if(mPreferenceManager.isFirstStart()) {
            Intent intent = new Intent(MainActivity.this, GuideActivity.class);
            startActivityForResult(intent, GUIDE_REQ_CODE);
        } else {
            startWebView();
        }
    }

    private void startWebView() {
        // url stays empty unless the launching intent carries FCMMessageService.PUSH_URL.
        // getStringExtra may return null, so the check below rejects both null and empty before
        // the URL is forwarded.
        String url = "";
        Intent prevIntent = getIntent();
        if(prevIntent != null){
            url = prevIntent.getStringExtra(FCMMessageService.PUSH_URL);
        }
        Log.e("asd", "startWebView url : " + url);
        Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
        if(url != null && !url.equals("")) {
            intent.putExtra(FCMMessageService.PUSH_URL, url);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_faster, R.anim.fade_out_faster);
        finish();
        overridePendingTransition(R.anim.fade_in_faster, R.anim.fade_out_faster);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GUIDE_REQ_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        // Cleared only on OK. If the guide is left with back, it returns
                        // RESULT_CANCELED: this activity finishes, and the guide shows again on
                        // the next launch.
                        mPreferenceManager.setFirstStartValue(false);
                        startWebView();
                        break;
                    case RESULT_CANCELED:
                        finish();
                        break;
                }
                break;
        }
    }
}
