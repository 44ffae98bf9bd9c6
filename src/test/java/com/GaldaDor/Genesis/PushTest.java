/*
 * Robolectric tests of push handling. FCMMessageService turns a MESSAGING_EVENT's extras into a
 * notification whose tap opens the pushed URL. FCMInstanceIDService sends a new token with the
 * phone number to the ApiServer, but not the same token twice. A push is delivered by starting the
 * service with the data as intent extras.
 */
package com.GaldaDor.Genesis;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.GaldaDor.Genesis.common.PreferenceManager;
import com.GaldaDor.Genesis.fcmservice.FCMInstanceIDService;
import com.GaldaDor.Genesis.fcmservice.FCMMessageService;
import com.GaldaDor.Genesis.webview.WebViewActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import appserver.ApiServer;

import static com.GaldaDor.Genesis.GenesisLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {
    private static final String URL = "http://app-server.example/mb/bbs/board.php?bo_table=notice&wr_id=7";

    private final NotificationManager mNotificationManager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);

    private static void push(Intent data) {
        // create() then startCommand runs onStartCommand, which hands the extras to
        // onMessageReceived at once. The notification therefore already exists when push returns.
        Robolectric.buildService(FCMMessageService.class, data.setAction("com.google.firebase.MESSAGING_EVENT")).create().startCommand(0, 1);
    }

    @Test
    public void pushPostsNotificationThatOpensPushedPage() throws Exception {
        // msg arrives form-encoded, with + for a space. The assertions below expect it decoded in
        // the title's companion texts.
        push(new Intent().putExtra("title", "창세기").putExtra("url", URL).putExtra("msg", "%EC%83%88+%EA%B8%80+1%3A31"));
        Notification notification = shadowOf(mNotificationManager).getAllNotifications().get(0);
        assertEquals("창세기 알리미", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("새 글 1:31", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("새 글 1:31", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Genesis 1:31", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());

        // tapped, after the first start
        new PreferenceManager(mApp).setFirstStartValue(false);
        mServer = new ApiServer(BuildConfig.VERSION_CODE);
        // getSavedIntent recovers the Intent inside the notification's PendingIntent, which is
        // what a tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, nextScreen(main)).setup().get();
        assertEquals(URL, loadedUrl(web));
    }

    @Test
    public void pushWithoutMessagePostsNothing() {
        // Without msg no notification is posted, even with title and url present.
        push(new Intent().putExtra("title", "창세기").putExtra("url", URL));
        assertTrue(shadowOf(mNotificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenIsRegisteredOnce() throws Exception {
        mServer = new ApiServer(BuildConfig.VERSION_CODE);
        // The registered phone is expected with the +82 prefix replaced by a leading 0:
        // +821012345678 becomes 01012345678.
        setPhoneNumber("+821012345678");
        // The first call creates the token; later calls return the same value, which the service
        // reads.
        String token = FirebaseInstanceId.getInstance().getToken();

        ServiceController<FCMInstanceIDService> service = Robolectric.buildService(FCMInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // Registration goes out through Retrofit asynchronously, so the main looper is run until
        // the server has recorded one.
        await(() -> !mServer.registrations.isEmpty());
        Map<String, String> registration = mServer.registrations.get(0);
        assertEquals("01012345678", registration.get("phone"));
        assertEquals(token, registration.get("reg_id"));
        assertEquals(token, new PreferenceManager(mApp).getFcmToken());

        // the same token again is not sent
        service.startCommand(0, 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mServer.registrations.size());
    }
}
