/*
 * Shows the FAQ layout under the shared action bar with its title, and closes when the back area
 * is touched.
 */
package com.xiaomi.miclick.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.miclickbaidu.R;

public class FaqActivity extends BaseActionBarActivity implements View.OnTouchListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.faq);

        backArea.setOnTouchListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        gestureText.setText(R.string.faq_title);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch event on the back area finishes the activity, including the initial down.
        // Returning true consumes every touch.
        if (view == backArea) finish();
        return true;
    }
}
