/*
 * Wraps the app's Retrofit service for the API server. The constructor builds Retrofit on
 * Common.BASE_URL and creates the GenesisRetrofitService proxy, which both calls then use
 * asynchronously. getVersion parses the version-check body with Gson into ResultData and passes
 * resultData.data to the callback. A non-2xx response, an unreadable or unparsable body, or a
 * transport failure goes to callback.onFailure instead. sendFCMKey sends the phone and push token
 * with the "register" action and does not look at the outcome.
 */
package com.GaldaDor.Genesis.apiserver;

import com.GaldaDor.Genesis.apiserver.callback.CurrentVersionCallback;
import com.GaldaDor.Genesis.apiserver.data.ResultData;
import com.GaldaDor.Genesis.common.Common;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GenesisClient {
    /**
     * Set once in the constructor. No converter factory is added, so calls return a raw
     * ResponseBody and the JSON is parsed by hand below.
     */
    private GenesisRetrofitService mService;

    public GenesisClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Common.BASE_URL)
                .build();
        mService = retrofit.create(GenesisRetrofitService.class);
    }

    // 서버의 현재 버전 확인
    public void getVersion(final CurrentVersionCallback callback) {
        mService.checkVersion().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays null unless a 2xx body parses, and null selects onFailure below; fromJson
                // also gives null for an empty body.
                ResultData resultData = null;
                try {
                    if (response.isSuccessful()) {
                        // string() reads and closes the body, so it can be read only this once.
                        resultData = new Gson().fromJson(response.body().string(), ResultData.class);
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                }

                if (resultData != null) {
                    callback.getVersion(resultData.data);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    // 푸시 토큰 등록
    public void sendFCMKey(String phone, String token) {
        // Both callbacks are empty, so neither success nor failure of the registration reaches the
        // caller.
        mService.sendPushToken("register", phone, token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
