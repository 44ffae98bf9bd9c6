/*
 * Shared base for the Robolectric tests. It holds the app's Application and the ApiServer a test
 * may start in mServer. Its helpers read the next started screen, read the URL last loaded into a
 * WebViewActivity, and set the phone line number.
 */
package com.GaldaDor.Genesis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.Objects;

import appserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

// The app, and the API server stand-in that a test starts
abstract class AppTestBase {
    final Application mApp = RuntimeEnvironment.getApplication();
    ApiServer mServer;

    /**
     * Runs after each test whether or not a server was started, and clears the proxy either way.
     */
    @After
    public void stopServer() {
        if (mServer != null) {
            mServer.stop();
        }
        ApiServer.clearProxy();
    }

    // The screen that an activity opens, once the app's server calls have come back
    static Intent nextScreen(final Activity activity) throws InterruptedException {
        // Polls through await so the Retrofit callback that starts the next screen has run.
        // getNextStartedActivity then takes that screen, and a null after the timeout fails with
        // "no next screen".
        GenesisLauncher.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Objects.requireNonNull(shadowOf(activity).getNextStartedActivity(), "no next screen");
    }

    static String loadedUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    void setPhoneNumber(String number) {
        shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
    }
}
