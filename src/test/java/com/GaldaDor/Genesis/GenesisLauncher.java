// The start, not a test: does what the Android launcher does. It starts the API server stand-in with
// the app's version code, which points the app at it, launches MainActivity under Robolectric and
// prints the screen that opens: the activity, a dialog's or toast's text, the URL a WebView loads.
package com.GaldaDor.Genesis;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.GaldaDor.Genesis.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import appserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GenesisLauncher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(GenesisLauncher.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    // Runs the main looper, where the app's Retrofit callbacks land, until done holds (10 s at most)
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void launch() throws Exception {
        ApiServer server = new ApiServer(BuildConfig.VERSION_CODE);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shadowOf(main).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null);
        server.stop();

        Intent next = shadowOf(main).getNextStartedActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (next != null) {
            System.out.println("화면: " + next.getComponent().getClassName());
            if (next.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
                WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
                System.out.println("WebView: " + AppTestBase.loadedUrl(web));
            }
        } else if (dialog != null) {
            System.out.println("대화상자: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        } else {
            System.out.println("토스트: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
