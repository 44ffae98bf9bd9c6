/*
 * Drives a four-page first-run guide held in a ViewFlipper, stepping forward or back on taps and
 * redrawing the page indicators and bottom bars for the new position. Confirming on page 1 first
 * requests runtime permissions. The auto-login and app-lock buttons launch
 * AutoLoginSettingActivity and PincodeActivity for results: one advances the guide and the other
 * ends it. Ending sets RESULT_OK and closes the activity. The current page is read back from the
 * flipper's displayed child each time rather than kept in a field.
 */
package com.GaldaDor.Genesis;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.GaldaDor.Genesis.pincode.PincodeActivity;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes tell the two child activities apart in onActivityResult, so they must differ.
     */
    private final int REQCODE_AUTO_LOGIN = 1;
    private final int REQCODE_APPLOCK = 2;

    /**
     * Two alternative bottom bars. movePage shows one and hides the other with INVISIBLE, so the
     * hidden bar still keeps its space in the layout.
     */
    private RelativeLayout mBottomView;
    private LinearLayout mNextBottomView;

    private Button mAutoLoginSettingButton;
    private Button mAppLockSettingButton;

    private TextView mCancel, mConfirm, mFlipperBtnText;
    private ViewFlipper mFlipper;
    private View mIndicator1, mIndicator2, mIndicator3, mIndicator4;
    private ImageView mArrow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window and layout are
        // created.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initObject();
    }

    private void initObject() {
        mBottomView = findViewById(R.id.layout_guide_bottom);
        mNextBottomView = findViewById(R.id.layout_guide_bottom02);

        mCancel = findViewById(R.id.cancel);
        mConfirm = findViewById(R.id.confirm);

        // These views are null-checked, but the two setting buttons below are not, so the layout
        // must contain those buttons.
        if(mCancel != null) {
            mCancel.setOnClickListener(this);
        }
        if(mConfirm != null) {
            mConfirm.setOnClickListener(this);
        }

        mFlipper = findViewById(R.id.flipper_guide);
        if (mFlipper != null) {
            // Both directions share these animations, so showPrevious also slides the page in from
            // the right.
            mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right));
            mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left));
        }

        mFlipperBtnText = findViewById(R.id.text_guide_bottom);
        if(mFlipperBtnText != null) {
            mFlipperBtnText.setOnClickListener(this);
        }

        mIndicator1 = findViewById(R.id.view_guide_indicator1);
        mIndicator2 = findViewById(R.id.view_guide_indicator2);
        mIndicator3 = findViewById(R.id.view_guide_indicator3);
        mIndicator4 = findViewById(R.id.view_guide_indicator4);

        mArrow = findViewById(R.id.image_guide_arrow);

        mAutoLoginSettingButton = findViewById(R.id.auto_login_setting_button);
        mAutoLoginSettingButton.setOnClickListener(this);
        mAppLockSettingButton = findViewById(R.id.applock_setting_button);
        mAppLockSettingButton.setOnClickListener(this);
    }

    /**
     * Reads the index before showNext and passes index + 1 to movePage. For example, from page 1
     * the flipper moves to child 2 and indicator 3 is highlighted.
     */
    private void nextPage() {
        int index = mFlipper.getDisplayedChild();
        mFlipper.showNext();
        movePage(++index);
    }
    /**
     * Mirror of nextPage: it reads the index first, steps back, and passes index - 1.
     */
    private void prevPage() {
        int index = mFlipper.getDisplayedChild();
        mFlipper.showPrevious();
        movePage(--index);
    }

    /**
     * setResult comes before the activity closes, because a result set after finishing is not
     * delivered. The overridden onBackPressed just calls the default, which finishes the activity.
     */
    private void endPage() {
        Toast.makeText(getApplicationContext(), getString(R.string.setting_confirm), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        onBackPressed();
    }

    /**
     * Highlights one of the four indicators with shape_circle_lb and dims the rest with
     * shape_circle_ld. Only positions 0 and 1 change the arrow, the bottom text and the bottom
     * bars, so pages 2 and 3 keep what page 1 set. A position outside 0 to 3 changes nothing.
     */
    private void movePage(int nowPosition) {
        switch (nowPosition) {
            case 0:
                mIndicator1.setBackgroundResource(R.drawable.shape_circle_lb);
                mIndicator2.setBackgroundResource(R.drawable.shape_circle_ld);
                mIndicator3.setBackgroundResource(R.drawable.shape_circle_ld);
                mIndicator4.setBackgroundResource(R.drawable.shape_circle_ld);

                mArrow.setVisibility(View.VISIBLE);
                mFlipperBtnText.setVisibility(View.VISIBLE);

                mBottomView.setVisibility(View.VISIBLE);
                mNextBottomView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mIndicator1.setBackgroundResource(R.drawable.shape_circle_ld);
                mIndicator2.setBackgroundResource(R.drawable.shape_circle_lb);
                mIndicator3.setBackgroundResource(R.drawable.shape_circle_ld);
                mIndicator4.setBackgroundResource(R.drawable.shape_circle_ld);

                mArrow.setVisibility(View.GONE);
                mFlipperBtnText.setVisibility(View.GONE);

                mBottomView.setVisibility(View.INVISIBLE);
                mNextBottomView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mIndicator1.setBackgroundResource(R.drawable.shape_circle_ld);
                mIndicator2.setBackgroundResource(R.drawable.shape_circle_ld);
                mIndicator3.setBackgroundResource(R.drawable.shape_circle_lb);
                mIndicator4.setBackgroundResource(R.drawable.shape_circle_ld);
                break;
            case 3:
                mIndicator1.setBackgroundResource(R.drawable.shape_circle_ld);
                mIndicator2.setBackgroundResource(R.drawable.shape_circle_ld);
                mIndicator3.setBackgroundResource(R.drawable.shape_circle_ld);
                mIndicator4.setBackgroundResource(R.drawable.shape_circle_lb);
                break;
        }
    }

    /**
     * On API 23 and up, the page advances only from TedPermission's grant callback, so it moves
     * once all the listed permissions are granted. On denial the guide stays on the current page,
     * and setDeniedMessage hands the permission_reject text to the library. Below API 23,
     * permissions are granted at install time, so the guide advances at once.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new TedPermission(this)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            nextPage();
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                        }
                    })
                    .setDeniedMessage(getString(R.string.permission_reject))
                    .setPermissions(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.ACCESS_WIFI_STATE,
                            android.Manifest.permission.INTERNET
                    )
                    .check();
        } else {
            nextPage();
        }
    }

    @Override
    public void onClick(View v) {
        // The index is read before any page change, so the nested switches act on the page where
        // the tap happened.
        int index = mFlipper.getDisplayedChild();
        Log.e("asd", "click : " + index);
        switch (v.getId()) {
            case R.id.cancel:
                prevPage();
                break;
            // Confirm depends on the page: on 0 and 2 it advances, on 1 it runs the permission
            // check first, and on 3 it ends the guide.
            case R.id.confirm:
                switch (index){
                    case 0:
                        nextPage();
                        break;
                    case 1:
                        checkPermission();
                        break;
                    case 2:
                        nextPage();
                        break;
                    case 3:
                        endPage();
                        break;
                }
                break;
            // The bottom text acts only on page 0; movePage hides it from page 1 on.
            case R.id.text_guide_bottom:
                switch (index){
                    case 0:
                        nextPage();
                        break;
                }
                break;
            case R.id.auto_login_setting_button:
                Intent autoLoginSettingIntent = new Intent(GuideActivity.this, AutoLoginSettingActivity.class);
                startActivityForResult(autoLoginSettingIntent, REQCODE_AUTO_LOGIN);
                break;
            case R.id.applock_setting_button:
                Intent applockIntent = new Intent(GuideActivity.this, PincodeActivity.class);
                // The pincode_init action string is the only data this intent carries to
                // PincodeActivity.
                applockIntent.setAction("pincode_init");
                startActivityForResult(applockIntent, REQCODE_APPLOCK);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQCODE_AUTO_LOGIN:
                switch (resultCode) {
                    case RESULT_OK:
                        nextPage();
                        break;
                    case RESULT_CANCELED:
                        break;
                }
                break;
            case REQCODE_APPLOCK:
                switch (resultCode) {
                    case RESULT_OK:
                        endPage();
                        break;
                    case RESULT_CANCELED:
                        break;
                }
                break;

        }
    }
}
