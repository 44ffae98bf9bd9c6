/*
 * Four-digit app-lock screen with two modes, chosen by the launching Intent's action. In check
 * mode each entry is compared with the stored pincode, and a match returns RESULT_OK. In setup
 * mode the first valid entry is held in mFirstPincode, and a second entry must equal it before the
 * number and the lock flag are saved. The input is cleared on every press, and anything that is
 * not exactly four digits is rejected before either mode sees it.
 */
package com.GaldaDor.Genesis.pincode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.GaldaDor.Genesis.R;
import com.GaldaDor.Genesis.common.PreferenceManager;

// 앱 잠금 비밀번호: "pincode_init" 으로 시작하면 설정, 아니면 확인
public class PincodeActivity extends AppCompatActivity {
    private PreferenceManager mPreferenceManager;
    private TextView mTitle;
    private EditText mPincodeInput;
    private boolean mIsInit;
    /**
     * Null until the first valid entry in setup mode. It is reset to null on a mismatch, so the
     * next entry starts a new pair.
     */
    private String mFirstPincode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode);

        mPreferenceManager = new PreferenceManager(getApplicationContext());
        mIsInit = "pincode_init".equals(getIntent().getAction());

        mTitle = findViewById(R.id.pincode_title);
        mTitle.setText(mIsInit ? "사용할 비밀번호 4자리를 입력해주세요" : "비밀번호 4자리를 입력해주세요");
        mPincodeInput = findViewById(R.id.pincode_input);
        findViewById(R.id.pincode_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pincode = mPincodeInput.getText().toString();
                mPincodeInput.setText("");
                // matches() needs the whole string to match, so "12" and "12345" both fail while
                // "0042" passes.
                if (!pincode.matches("[0-9]{4}")) {
                    Toast.makeText(PincodeActivity.this, "비밀번호는 숫자 4자리입니다.", Toast.LENGTH_SHORT).show();
                } else if (!mIsInit) {
                    checkPincode(pincode);
                } else if (mFirstPincode == null) {
                    mFirstPincode = pincode;
                    mTitle.setText("확인을 위해 한번 더 입력해주세요");
                } else {
                    savePincode(pincode);
                }
            }
        });
    }

    private void checkPincode(String pincode) {
        // A wrong entry only shows a toast and the screen stays open. Leaving it returns the
        // default RESULT_CANCELED, which the caller treats as a failed unlock.
        if (pincode.equals(mPreferenceManager.getPincodeNumber())) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, "비밀번호가 틀렸습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    private void savePincode(String pincode) {
        // For example, 1234 then 5678 clears mFirstPincode and stores nothing, while 5678 twice
        // stores 5678 and sets the lock flag.
        if (pincode.equals(mFirstPincode)) {
            mPreferenceManager.setPincodeNumber(pincode);
            mPreferenceManager.setPincodeSetting(true);
            setResult(RESULT_OK);
            finish();
        } else {
            mFirstPincode = null;
            mTitle.setText("사용할 비밀번호 4자리를 입력해주세요");
            Toast.makeText(this, "비밀번호가 일치하지 않습니다. 다시 입력해주세요.", Toast.LENGTH_SHORT).show();
        }
    }
}
