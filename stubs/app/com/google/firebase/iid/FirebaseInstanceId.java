// Stand-in for Firebase Cloud Messaging's FirebaseInstanceId (a push service with Google Play services
// behind it, not to be had here): it issues this install's token once and tells the app's
// INSTANCE_ID_EVENT service, as Firebase does when a token is made.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId sInstance;
    private String mToken;

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public synchronized String getToken() {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
            Context context = ActivityThread.currentApplication();
            context.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName()));
        }
        return mToken;
    }
}
