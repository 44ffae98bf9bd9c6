/*
 * Wraps one private SharedPreferences file that stores app settings: first-start flag, push
 * consent, auto-login flag and credentials, pincode settings and the FCM token. Each getter
 * supplies its own default when the key is absent, and every setter goes through a private
 * setPreferences overload that writes a single key. Instances cache no values, so separate
 * instances built from the app's contexts read and write the same stored data.
 */
package com.GaldaDor.Genesis.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class PreferenceManager {
    // 파일 이름
    public static final String PREF_FILE_NAME = "pref_file_name";
    public static final String PREF_FIRST_START = "pref_first_start";  // 앱이 처음 시작 되는 부분에 대한 설정
    public static final String PREF_FCM_TOKEN = "pref_fcm_token";  // 파이어베이스 토큰 저장
    public static final String PREF_AUTO_LOGIN = "pref_auto_login"; // 자동 로그인 유무
    public static final String PREF_AUTO_LOGIN_ID = "pref_auto_login_id";
    public static final String PREF_AUTO_LOGIN_PW = "pref_auto_login_pw";
    public static final String PREF_PUSH_AGREE = "pref_push_agree"; // 푸시 받을 지 여부

    public static final String PREF_PINCODE_SETTING = "pref_pincode_setting"; // 핀코드 설정 여부
    public static final String PREF_PINCODE_NUMBER = "pref_pincode_number"; // 핀코드 번호
    public static final String PREF_PINCODE_SETTING_FINGER_PRINT = "pref_pincode_setting_finger_print"; // 지문인식 설정 여부


    /**
     * Fixed at construction and used by every getter and setter.
     */
    private SharedPreferences mPreferences;
    private Context mContext;

    // prefManager 생성자
    public PreferenceManager(@NonNull Context context) {
        mContext = context;
        // MODE_PRIVATE limits the file to this app; every instance opens the same file name.
        mPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    // 앱이 처음 시작 되는 부분에 대한 설정
    public void setFirstStartValue(boolean value) {
        setPreferences(PREF_FIRST_START, value);
    }
    public boolean isFirstStart() {
        // Defaults to true, so a fresh install counts as a first start until
        // setFirstStartValue(false) is written.
        return mPreferences.getBoolean(PREF_FIRST_START, true);
    }

    // 푸쉬 알림 설정
    public void setPushAgree(boolean value) {
        setPreferences(PREF_PUSH_AGREE, value);
    }
    public boolean isPushAgree() {
        // Push is treated as agreed until it is explicitly turned off.
        return mPreferences.getBoolean(PREF_PUSH_AGREE, true);
    }

    // 자동로그인 설정
    public void setAutoLoginOn(boolean value) {
        setPreferences(PREF_AUTO_LOGIN, value);
    }
    public boolean isAutoLogin() {
        // Off by default; Common.getLoginUrl reads this to pick between the auto-login and plain
        // login URLs.
        return mPreferences.getBoolean(PREF_AUTO_LOGIN, false);
    }
    public void setLoginId(String id) {
        setPreferences(PREF_AUTO_LOGIN_ID, id);
    }
    public String getLoginId() {
        // Returns "" when nothing is stored; with auto-login on, getLoginUrl then sends an empty
        // mb_id.
        return mPreferences.getString(PREF_AUTO_LOGIN_ID, "");
    }
    public void setLoginPw(String pw) {
        setPreferences(PREF_AUTO_LOGIN_PW, pw);
    }
    public String getLoginPw() {
        // Returns "" when no password is stored.
        return mPreferences.getString(PREF_AUTO_LOGIN_PW, "");
    }

    // 핀코드 설정 여부
    public void setPincodeSetting(boolean value) {
        setPreferences(PREF_PINCODE_SETTING, value);
    }
    public boolean isPincodeSetting() {
        // Pincode is off until explicitly enabled.
        return mPreferences.getBoolean(PREF_PINCODE_SETTING, false);
    }

    // 핀코드 설정시 지문인식 연동
    public void setPincodeFingerPrintSetting(boolean value) {
        setPreferences(PREF_PINCODE_SETTING_FINGER_PRINT, value);
    }
    public boolean isPincodeFingerPrintSetting() {
        // Unlike the pincode flag itself, fingerprint linkage defaults to on.
        return mPreferences.getBoolean(PREF_PINCODE_SETTING_FINGER_PRINT, true);
    }
    public void setPincodeNumber(String pincode) {
        setPreferences(PREF_PINCODE_NUMBER, pincode);
    }
    public String getPincodeNumber() {
        // "" means no pincode has been stored.
        return mPreferences.getString(PREF_PINCODE_NUMBER, "");
    }

    public void  setFcmToken(String fcmToken) { setPreferences(PREF_FCM_TOKEN, fcmToken); }
    /**
     * The "" default makes the first real token differ from the stored one in
     * FCMInstanceIDService, which triggers a send.
     */
    public String getFcmToken() { return mPreferences.getString(PREF_FCM_TOKEN, ""); }

    // preferences 설정
    private void setPreferences(String key, boolean value) {
        // apply() puts the value into the shared in-memory map at once, so getters on any instance
        // see it immediately.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
        editor.commit();
    }

    private void setPreferences(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
        editor.commit();
    }

    private void setPreferences(String key, String value) {
        // A null value passed to putString removes the key, so the matching getter then returns
        // its "" default.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.apply();
        editor.commit();
    }
}
