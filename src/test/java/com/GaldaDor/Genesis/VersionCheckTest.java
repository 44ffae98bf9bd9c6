/*
 * Robolectric tests of MainActivity's start-up version check against an ApiServer started with a
 * chosen version code. An equal version leads to the WebView login page. A higher server version
 * shows a dialog that leads to the store, and an unreachable server shows a toast.
 */
package com.GaldaDor.Genesis;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.GaldaDor.Genesis.common.PreferenceManager;
import com.GaldaDor.Genesis.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.ApiServer;

import static com.GaldaDor.Genesis.GenesisLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest extends AppTestBase {

    @Test
    public void laterStartOpensLoginPageWithPhoneNumber() throws Exception {
        // This is not a first start, so the guide is skipped, and the line number is set so the
        // login URL can carry it.
        new PreferenceManager(mApp).setFirstStartValue(false);
        setPhoneNumber("+821012345678");

        mServer = new ApiServer(BuildConfig.VERSION_CODE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, nextScreen(main)).setup().get();
        // The +82 number appears in mb_pn with a leading 0 instead.
        assertEquals("http://app-server.example/mb/bbs/login.php?mb_pn=01012345678", loadedUrl(web));
    }

    @Test
    public void newerServerVersionSendsToStore() throws Exception {
        // A server version one above the app's own code makes the app treat itself as outdated.
        mServer = new ApiServer(BuildConfig.VERSION_CODE + 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("해당버전으로는 사용할수없습니다. 업데이트 화면으로 이동합니다.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button should start the market details page for the app's package and
        // finish MainActivity. idle() drains the main looper before these are checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.GaldaDor.Genesis", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void unreachableServerShowsToast() throws Exception {
        mServer = new ApiServer(BuildConfig.VERSION_CODE);
        // The server is stopped before launch, so the version call fails and GenesisClient reports
        // onFailure, which shows the network toast.
        mServer.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("네트워크 상태가 불안정 합니다. 다시 실행해주세요", ShadowToast.getTextOfLatestToast());
    }
}
