/*
 * Retrofit endpoint definitions for the app server: a parameterless GET that checks the version,
 * and a GET that sends action, phone and registration id as query parameters.
 */
package com.GaldaDor.Genesis.apiserver;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GenesisRetrofitService {

    // /apps/version.php
    @GET("apps/version.php")
    Call<ResponseBody> checkVersion();

    // /apps/push.php?action=...&phone=...&reg_id=...
    @GET("apps/push.php")
    Call<ResponseBody> sendPushToken(
            @Query("action") String action,
            @Query("phone") String phone,
            @Query("reg_id") String reg_id
    );
}
