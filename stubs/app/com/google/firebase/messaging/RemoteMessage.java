// Stand-in for Firebase Cloud Messaging's RemoteMessage: the data that a push carries.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> mData = new HashMap<>();

    public RemoteMessage(Bundle data) {
        if (data != null) {
            for (String key : data.keySet()) {
                mData.put(key, data.getString(key));
            }
        }
    }

    public Map<String, String> getData() {
        return mData;
    }
}
