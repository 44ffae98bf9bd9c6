/*
 * Turns incoming Firebase data messages into expanded-text notifications that open MainActivity.
 * onMessageReceived passes the data map to getMessage, which builds the title, URL-decodes the
 * body and calls notificationWithBigText only when a msg entry exists. The notification carries
 * the url entry as an intent extra under PUSH_URL. Every notification uses one id, so a new push
 * replaces the previous one.
 */
package com.GaldaDor.Genesis.fcmservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.GaldaDor.Genesis.MainActivity;
import com.GaldaDor.Genesis.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class FCMMessageService extends FirebaseMessagingService {
    /**
     * Extra key under which the pushed url reaches the activity opened from the notification.
     */
    public static final  String  PUSH_URL = "intent_push_url";

    /**
     * Fixed id, so each notify call updates the existing notification instead of adding another.
     */
    private final int NOTIFICATION_ID = 100;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only the data payload is handled; a message with an empty data map shows nothing here.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> message = remoteMessage.getData();
            getMessage(message);
        }
    }

    private void getMessage(Map<String, String> message) {
        // A missing title entry yields "null 알리미", because string concatenation turns null into
        // "null".
        String title = message.get("title") + " 알리미";
        String url = message.get("url");
        String body = message.get("msg");

        if (body != null) {
            try {
                // Decoding turns escapes back into text, e.g. "hello+world" becomes "hello world";
                // if decoding fails, the body stays encoded.
                body = URLDecoder.decode(body, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // Only a message with msg produces a notification; url may be null and is passed on as
            // is.
            notificationWithBigText(this, title, body, url, MainActivity.class);
        }
    }

    /**
     * 긴 본문 스타일의 알림을 띄운다.<br/>
     * @param applicationContext
     *            컨텍스트
     * @param title
     *            제목
     * @param text
     *            내용
     * @param url
     *            알림 선택 시 인텐트로 전달할 주소
     * @param claz
     *            인텐트를 적용할 클래스
     */

    protected void notificationWithBigText(Context applicationContext, String title,
                                           String text, String url, Class<?> claz) {
        Bitmap bitmapLargeIcon = BitmapFactory.decodeResource(applicationContext.getResources(),
                R.drawable.ic_launcher);
        Intent intent = new Intent(applicationContext, claz);
        intent.putExtra(PUSH_URL, url);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity and
        // replaces its url extra with the latest push's url.
        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(applicationContext)
                .setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(bitmapLargeIcon)
                .setTicker(title).setContentTitle(title).setContentText(text)
                .setAutoCancel(true);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setSummaryText("Genesis 1:31");
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(text);
        notiBuilder.setStyle(bigTextStyle);
        notiBuilder.setContentIntent(pendingIntent);

        // Vibration uses the system default, while sound comes from the device's current
        // notification ringtone on the next line.
        notiBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        notiBuilder.setSound(RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));

        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, in which case no notification is shown.
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notiBuilder.build());
        }
    }
}
