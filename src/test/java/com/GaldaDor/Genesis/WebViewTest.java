/*
 * Robolectric tests of how WebViewActivity picks its start URL and applies the app lock, plus
 * checks that the open-source and camera screens build. With auto-login on, the stored id and
 * password go into a login-check URL, percent-encoded; otherwise the login page gets only the
 * phone number. With the lock set, nothing loads until PincodeActivity returns RESULT_OK, and a
 * cancel finishes the WebView.
 */
package com.GaldaDor.Genesis;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.GaldaDor.Genesis.camera.CamaraActivity;
import com.GaldaDor.Genesis.common.PreferenceManager;
import com.GaldaDor.Genesis.pincode.PincodeActivity;
import com.GaldaDor.Genesis.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest extends AppTestBase {
    private final PreferenceManager mPreferences = new PreferenceManager(mApp);

    @Test
    public void autoLoginLoadsLoginCheckWithEncodedValues() {
        mPreferences.setAutoLoginOn(true);
        mPreferences.setLoginId("a&b");
        mPreferences.setLoginPw("p=w 1");
        setPhoneNumber("+821012345678");

        // There is no PUSH_URL extra, so loadPage falls back to Common.getLoginUrl.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals("http://app-server.example/mb/bbs/login_check.php?mb_id=a%26b&mb_password=p%3Dw%201&mb_pn=01012345678",
                loadedUrl(web));
    }

    @Test
    public void appLockAsksPincodeBeforeLoading() {
        // A stored pin plus the lock flag make onCreate start PincodeActivity instead of loading a
        // page.
        mPreferences.setPincodeNumber("2580");
        mPreferences.setPincodeSetting(true);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        Intent pinIntent = shadowOf(web).getNextStartedActivity();
        assertEquals(PincodeActivity.class.getName(), pinIntent.getComponent().getClassName());
        // Nothing is loaded while the pin request is pending.
        assertNull(loadedUrl(web));

        // This is built from the intent the WebView started, which has no pincode_init action, so
        // the screen runs in check mode.
        PincodeActivity pin = Robolectric.buildActivity(PincodeActivity.class, pinIntent).setup().get();
        EditText input = pin.findViewById(R.id.pincode_input);
        // A wrong pin shows a toast and leaves the screen open.
        input.setText("0000");
        pin.findViewById(R.id.pincode_confirm).performClick();
        assertEquals("비밀번호가 틀렸습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());
        input.setText("2580");
        pin.findViewById(R.id.pincode_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());

        // Passing RESULT_OK back makes onActivityResult call loadPage.
        shadowOf(web).receiveResult(pinIntent, Activity.RESULT_OK, null);
        // a device without a line number sends none
        assertEquals("http://app-server.example/mb/bbs/login.php?mb_pn=", loadedUrl(web));

        // A second instance also sees the lock, and cancelling its pincode request finishes it.
        WebViewActivity cancelled = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void openSourceAndCameraScreensShow() {
        OpenSoucreActivity openSource = Robolectric.buildActivity(OpenSoucreActivity.class).setup().get();
        assertEquals("http://app-host.example/apps/opensource.html",
                shadowOf((WebView) openSource.findViewById(R.id.open_source_webview)).getLastLoadedUrl());
        CamaraActivity camera = Robolectric.buildActivity(CamaraActivity.class).setup().get();
        // The camera screen is checked only to show that it inflates a single content view.
        assertEquals(1, ((ViewGroup) camera.findViewById(android.R.id.content)).getChildCount());
    }
}
