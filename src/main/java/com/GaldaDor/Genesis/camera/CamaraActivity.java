/*
 * Activity that only inflates its layout when it is created and has no other behaviour.
 */
package com.GaldaDor.Genesis.camera;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.GaldaDor.Genesis.R;

public class CamaraActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camara);
    }
}
