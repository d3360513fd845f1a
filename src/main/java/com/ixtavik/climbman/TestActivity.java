/*
 * Shows the test layout and locks the screen to portrait; it has no other behavior.
 */
package com.ixtavik.climbman;

import a.b.d.a.l;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.iqiyi.pdztoutiao01.R;

public class TestActivity extends l {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
