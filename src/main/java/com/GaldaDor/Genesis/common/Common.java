/*
 * Static helpers shared across the app: server URL constants, building the login address, reading
 * the device phone number, and checking network and battery-optimization state. getLoginUrl reads
 * the auto-login flag and credentials from PreferenceManager and appends the number from
 * getMyPhoneNumber, so the phone lookup feeds every login URL. No method keeps state between
 * calls.
 */
package com.GaldaDor.Genesis.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

public class Common {
    public static final int     VERSION_CODE = 7;
    public static final String  BASE_URL = "http://app-server.example/";
    public static final String  MOBILE_BASE_URL = "http://app-server.example/mb/";
    public static final String  MOBILE_BASE_URL_INDEX = MOBILE_BASE_URL + "index.php";
    public static final String  LOGIN_BASE_URL = MOBILE_BASE_URL + "bbs/login.php";
    /**
     * %2F is the percent-encoded slash, so the url query value here is /mb/.
     */
    public static final String  LOGIN_BASE_URL2 = LOGIN_BASE_URL + "?url=%2Fmb%2F";
    public static final String  AUTOLOGIN_URL = MOBILE_BASE_URL + "bbs/login_check.php";

    public static final String  NUMBER_QUERY = "mb_pn=";
    public static final String  AUTO_LOGIN_ID_QUERY = "mb_id=";
    public static final String  AUTO_LOGIN_PW_QUERY = "mb_password=";

    // 자동 로그인 셋팅 시 링크 만들어 주는 함수
    public static String getLoginUrl(@NonNull Context context) {
        PreferenceManager preferenceManager = new PreferenceManager(context);

        boolean isAutoLoginOn = preferenceManager.isAutoLogin();
        String loginUrl;
        // Read for both branches; when the number can't be read it is "", so the URL ends with an
        // empty mb_pn= parameter.
        String mb_pn = getMyPhoneNumber(context);

        // Example with auto-login on and id a&b:
        // login_check.php?mb_id=a%26b&mb_password=...&mb_pn=010...; with it off:
        // bbs/login.php?mb_pn=010...
        if (isAutoLoginOn) {
            String mb_id    = preferenceManager.getLoginId();
            String mb_pw    = preferenceManager.getLoginPw();

            // 아이디/비밀번호의 특수문자가 쿼리를 깨지 않도록 인코딩
            loginUrl = AUTOLOGIN_URL
                    + "?" + AUTO_LOGIN_ID_QUERY + Uri.encode(mb_id)
                    + "&" + AUTO_LOGIN_PW_QUERY + Uri.encode(mb_pw)
                    + "&" + NUMBER_QUERY + mb_pn;
        } else {
            loginUrl = LOGIN_BASE_URL
                    + "?" + NUMBER_QUERY + mb_pn;
        }

        return loginUrl;
    }

    // 폰 번호 가져오기
    public static String getMyPhoneNumber(Context context){
        // getSystemService can return null here, which the check below handles by keeping "".
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String myNumber = "";

        if (telephonyManager != null) {
            // getLine1Number can throw, for example a SecurityException without phone permission;
            // the exception is swallowed and the number stays "".
            try {
                myNumber = telephonyManager.getLine1Number();
            } catch (Exception e) {

            }
        }

        // getLine1Number returns null when the number is unknown, so null is normalized to ""
        // before startsWith.
        if (myNumber == null) {
            myNumber = "";
        }

        // Converts the Korean international prefix to the domestic form, e.g. +821012345678
        // becomes 01012345678.
        if (myNumber.startsWith("+82")) {
            myNumber = myNumber.substring(3, myNumber.length());
            myNumber = "0" + myNumber;
        }

        return myNumber;
    }

    // 네트워크 상태 체크
    public static boolean isNetworkEnable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as not connected.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isBetteryWhiteList(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Defaults to true so devices below Android M, which have no battery-optimization setting,
        // count as whitelisted.
        boolean isWhiteListing = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager != null) {
            isWhiteListing = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return isWhiteListing;
    }
}
