/*
 * Robolectric tests of the first-run path: the guide's flipper pages, the auto-login form and the
 * two-step pincode setup. Each is checked through PreferenceManager and through the result the
 * activity sets. Screens are driven by clicking their views, and activity results are fed back
 * through shadows.
 */
package com.GaldaDor.Genesis;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.GaldaDor.Genesis.common.PreferenceManager;
import com.GaldaDor.Genesis.pincode.PincodeActivity;
import com.GaldaDor.Genesis.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppTestBase {
    /**
     * Reads what the activities wrote, through the same app context.
     */
    private final PreferenceManager mPreferences = new PreferenceManager(mApp);

    /**
     * Finds the page dot whose background was inflated from shape_circle_lb, the drawable that
     * follows the current page, and returns its index. Returns -1 if no dot uses it.
     */
    private static int litIndicator(Activity guide) {
        int[] ids = {R.id.view_guide_indicator1, R.id.view_guide_indicator2, R.id.view_guide_indicator3, R.id.view_guide_indicator4};
        for (int i = 0; i < ids.length; i++) {
            if (shadowOf(guide.findViewById(ids[i]).getBackground()).getCreatedFromResId() == R.drawable.shape_circle_lb) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void firstStartWalksThroughGuideToWebView() throws Exception {
        // The server reports the app's own version, so the version check passes and MainActivity
        // moves on to the guide.
        mServer = new ApiServer(BuildConfig.VERSION_CODE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent guideIntent = nextScreen(main);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewFlipper flipper = guide.findViewById(R.id.flipper_guide);

        // The bottom text moves the guide from page 0 to page 1.
        guide.findViewById(R.id.text_guide_bottom).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        // permissions denied: the message, the page stays
        guide.findViewById(R.id.confirm).performClick();
        assertEquals(guide.getString(R.string.permission_reject), ShadowToast.getTextOfLatestToast());
        assertEquals(1, flipper.getDisplayedChild());
        // With these five granted, TedPermission's check passes, so the same confirm click now
        // advances and lights the third dot (index 2).
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET);
        guide.findViewById(R.id.confirm).performClick();
        assertEquals(2, litIndicator(guide));
        // Cancel steps back one page, and the dot follows to index 1.
        guide.findViewById(R.id.cancel).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(1, litIndicator(guide));
        // Confirms again to reach page 2, where auto-login is offered.
        guide.findViewById(R.id.confirm).performClick();

        guide.findViewById(R.id.auto_login_setting_button).performClick();
        Intent autoLogin = shadowOf(guide).getNextStartedActivity();
        assertEquals(AutoLoginSettingActivity.class.getName(), autoLogin.getComponent().getClassName());
        // A cancelled auto-login keeps the guide on page 2; only RESULT_OK moves it to page 3, the
        // app-lock page.
        shadowOf(guide).receiveResult(autoLogin, Activity.RESULT_CANCELED, null);
        assertEquals(2, flipper.getDisplayedChild());
        shadowOf(guide).receiveResult(autoLogin, Activity.RESULT_OK, null);
        assertEquals(3, flipper.getDisplayedChild());

        guide.findViewById(R.id.applock_setting_button).performClick();
        Intent appLock = shadowOf(guide).getNextStartedActivity();
        // This action opens the pincode screen in setup mode.
        assertEquals("pincode_init", appLock.getAction());
        // A successful lock setup shows the confirmation toast and finishes the guide with
        // RESULT_OK.
        shadowOf(guide).receiveResult(appLock, Activity.RESULT_OK, null);
        assertEquals(guide.getString(R.string.setting_confirm), ShadowToast.getTextOfLatestToast());
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        // Passing that result back to MainActivity clears the first-start flag and opens the
        // WebView.
        shadowOf(main).receiveResult(guideIntent, Activity.RESULT_OK, null);
        assertFalse(mPreferences.isFirstStart());
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoLoginIsStoredAndRefusedWhenEmpty() {
        AutoLoginSettingActivity activity = Robolectric.buildActivity(AutoLoginSettingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.a_login_id)).setText("genesis");
        activity.findViewById(R.id.a_confirm).performClick();
        assertEquals("아이디나 패스워드에 공백을 입력할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(mPreferences.isAutoLogin());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.a_login_pw)).setText("1:31");
        activity.findViewById(R.id.a_confirm).performClick();
        assertTrue(mPreferences.isAutoLogin());
        assertEquals("genesis", mPreferences.getLoginId());
        assertEquals("1:31", mPreferences.getLoginPw());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pincodeIsSetWhenEnteredTwiceAlike() {
        // The pincode_init action selects setup mode.
        PincodeActivity activity = Robolectric.buildActivity(PincodeActivity.class,
                new Intent(mApp, PincodeActivity.class).setAction("pincode_init")).setup().get();
        EditText input = activity.findViewById(R.id.pincode_input);

        // Two digits fail the four-digit check before any entry is kept.
        input.setText("12");
        activity.findViewById(R.id.pincode_confirm).performClick();
        assertEquals("비밀번호는 숫자 4자리입니다.", ShadowToast.getTextOfLatestToast());
        // 1234 then 5678 differ, so the first entry is dropped, nothing is stored and the number
        // stays the empty default.
        input.setText("1234");
        activity.findViewById(R.id.pincode_confirm).performClick();
        input.setText("5678");
        activity.findViewById(R.id.pincode_confirm).performClick();
        assertEquals("비밀번호가 일치하지 않습니다. 다시 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(mPreferences.isPincodeSetting());
        assertEquals("", mPreferences.getPincodeNumber());
        assertFalse(activity.isFinishing());

        // The next two equal entries form a fresh pair and are saved together with the lock flag.
        input.setText("5678");
        activity.findViewById(R.id.pincode_confirm).performClick();
        input.setText("5678");
        activity.findViewById(R.id.pincode_confirm).performClick();
        assertTrue(mPreferences.isPincodeSetting());
        assertEquals("5678", mPreferences.getPincodeNumber());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
