/*
 * Collects an ID and password from two text fields and, when both are non-empty, stores them with
 * the auto-login flag through PreferenceManager, then finishes with RESULT_OK. The cancel button
 * finishes with RESULT_CANCELED instead. The launching activity reads that code, so each exit path
 * sets it before finish().
 */
package com.GaldaDor.Genesis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.GaldaDor.Genesis.common.PreferenceManager;

public class AutoLoginSettingActivity extends AppCompatActivity implements View.OnClickListener {
    EditText mLoginId, mLoginPw;
    Button mConfirmButton, mCancelButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_login_setting);

        init();
    }

    /**
     * Must run after setContentView, because findViewById looks up views in the inflated layout.
     * The activity itself listens to both buttons and onClick tells them apart by view ID.
     */
    private void init(){
        mLoginId = findViewById(R.id.a_login_id);
        mLoginPw = findViewById(R.id.a_login_pw);
        mConfirmButton = findViewById(R.id.a_confirm);
        mCancelButton = findViewById(R.id.a_cancle);

        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.a_confirm:
                String id, pw;
                id = mLoginId.getText().toString();
                pw = mLoginPw.getText().toString();
                // The check compares against the exact empty string with no trimming, so input
                // made only of spaces, such as "  ", passes and is saved as typed.
                if(!id.equals("") && !pw.equals("")) {
                    //아이디 패스워드 저장
                    saveLoginData(id, pw);
                    //저장완료 토스트
                    Toast.makeText(this, "자동로그인설정이 완료되었습니다", Toast.LENGTH_SHORT).show();
                    //엑티비티 결과전달
                    setResult(RESULT_OK);
                    //액티비티 종료
                    finish();
                }else{
                    Toast.makeText(this, "아이디나 패스워드에 공백을 입력할 수 없습니다.", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.a_cancle:
                //취소한 것에 대한 토스트 남기기
                Toast.makeText(this, "자동로그인설정이 취소되었습니다.", Toast.LENGTH_SHORT).show();
                //엑티비티 결과전달
                setResult(RESULT_CANCELED);
                //액티비티 종료
                finish();
                break;
        }
    }

    /**
     * Turns auto-login on, then writes the ID and the password. PreferenceManager is built on the
     * application context rather than on this activity, which finishes right after.
     */
    private void saveLoginData(String id, String pw){
        PreferenceManager preferenceManager = new PreferenceManager(getApplicationContext());
        preferenceManager.setAutoLoginOn(true);
        preferenceManager.setLoginId(id);
        preferenceManager.setLoginPw(pw);
    }

}
