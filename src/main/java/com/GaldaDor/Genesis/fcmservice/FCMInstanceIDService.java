/*
 * Reacts to Firebase token refreshes by comparing the new token with the one stored in
 * PreferenceManager. Only when they differ does it send the token with the device phone number
 * through GenesisClient, then store it. The stored copy lets a refresh that yields the same token
 * skip the server call.
 */
package com.GaldaDor.Genesis.fcmservice;

import android.util.Log;

import com.GaldaDor.Genesis.apiserver.GenesisClient;
import com.GaldaDor.Genesis.common.Common;
import com.GaldaDor.Genesis.common.PreferenceManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.e("asd", "onTokenRefresh");

        sendToken(token);
    }

    private void sendToken(String newToken) {
        Log.e("asd", "sendToken");
        PreferenceManager preferenceManager = new PreferenceManager(getApplicationContext());
        String savedToken = preferenceManager.getFcmToken();

        // The stored value defaults to "", so the first non-empty token ever seen always passes
        // this check.
        if (!savedToken.equals(newToken)) {
            GenesisClient genesisClient = new GenesisClient();
            String phoneNumber = Common.getMyPhoneNumber(getApplicationContext());
            // Re-reads the current token instead of using the argument, so the value sent and
            // stored is whatever Firebase holds at this moment.
            newToken = FirebaseInstanceId.getInstance().getToken();
            genesisClient.sendFCMKey(phoneNumber, newToken);

            preferenceManager.setFcmToken(newToken);
        }
    }
}
